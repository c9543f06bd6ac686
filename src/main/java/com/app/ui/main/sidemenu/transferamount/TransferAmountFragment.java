/*
 * Sends a coin transfer from the signed-in user to another mobile number. It checks the two form
 * fields, posts them with the user's id, and handles the single ID_TANSFER_AMOUNT reply. On
 * success it shows the server message and clears the form; on failure it shows the server message
 * in an error dialog.
 */
package com.app.ui.main.sidemenu.transferamount;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.TransferAmountRequestModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class TransferAmountFragment extends AppBaseFragment
{
    EditText et_amount, et_mobile;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_transfer_amount;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        et_amount = getView().findViewById(R.id.et_amount);
        et_mobile = getView().findViewById(R.id.et_mobile);
        tv_submit = getView().findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_submit:
                callApiTransferCoin();
                break;
        }
    }

    private void callApiTransferCoin()
    {
        String mobile_no = et_mobile.getText().toString();
        String amount = et_amount.getText().toString();
        // The number is not trimmed or checked for digits. Any text of at least 10 characters
        // passes, and so do spaces.
        if(mobile_no.isEmpty() || mobile_no.length() < 10)
        {
            showErrorMsg("Please enter valid mobile number");
            return;
        }
        // The amount is only checked for being non-empty. Its format is left to the server.
        if(amount.isEmpty())
        {
            showErrorMsg("Please enter amount");
            return;
        }

        if (getWebRequestHelper() != null)
        {
            displayProgressBar(false);
            TransferAmountRequestModel requestModel = new TransferAmountRequestModel();
            requestModel.transfer_mobile_no = mobile_no;
            requestModel.transfer_amount = amount;
            requestModel.user_id = "" + getUserModel().getId();
            getWebRequestHelper().transferAmountUrl(requestModel, this);
        }
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The progress bar is dismissed before the id is checked, so it is dismissed for every
        // reply.
        dismissProgressBar();
        switch (webRequest.getWebRequestId())
        {
            // transfer amount
            case WebRequestConstants.ID_TANSFER_AMOUNT:
                handelresponse(webRequest);
                break;
        }
    }

    private void handelresponse(WebRequest webRequest)
    {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.isStatus())
        {
            showCustomToast(responseModel.getMessage());
            // Both fields are cleared only on success, so a failed transfer keeps its input for a
            // retry.
            et_mobile.setText("");
            et_amount.setText("");
        }
        else
        {
            String message = responseModel.getMessage();
            if (isValidString(message))
                ErrorDialog(message);
        }
    }
}
