/*
 * Changes the user's password from a form of old, new and confirm fields. Submit checks the fields
 * in order and shows the first problem. When all pass, it sends the user id with the trimmed old
 * and new passwords. The reply comes back through onWebRequestResponse; on success it shows the
 * server message and goes back, otherwise it shows a non-empty server message as an error.
 */
package com.app.ui.main.sidemenu.myaccount.changepassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webrequestmodel.ChangesPasswordRequestModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class ChangePasswordFragment extends AppBaseFragment {
    EditText et_password,et_newpassword,et_cnewpassword;
    TextView tv_submit;
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_changes_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        et_password = getView().findViewById(R.id.et_password);
        et_newpassword = getView().findViewById(R.id.et_newpassword);
        et_cnewpassword = getView().findViewById(R.id.et_cnewpassword);

        tv_submit= getView().findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                changePasswordUrl();
                break;
        }
    }
    private void changePasswordUrl() {
        // The old password is tested for emptiness without trimming, so spaces alone pass this
        // check, while the new and confirm fields are trimmed before their checks.
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            showErrorMsg("Please enter old password");
        } else if (TextUtils.isEmpty(et_newpassword.getText().toString().trim())) {
            showErrorMsg("Please enter new password");
        }
        else if (TextUtils.isEmpty(et_cnewpassword.getText().toString().trim())) {
            showErrorMsg("Please enter confirm password");
        }else if(!et_newpassword.getText().toString().equals(et_cnewpassword.getText().toString())){
            showErrorMsg("New password and confirm password must be same");
        }
        else {
            // With no web request helper the request is skipped and nothing is shown.
            if (getWebRequestHelper() != null) {
                displayProgressBar(false);
                ChangesPasswordRequestModel requestModel = new ChangesPasswordRequestModel();

                requestModel.user_id = ""+getUserModel().getId();
                requestModel.old_password = et_password.getText().toString().trim();
                requestModel.password = et_newpassword.getText().toString().trim();

                getWebRequestHelper().changePasswordUrl(requestModel, this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CHANGE_PASSWORD:
                handleChangePasswordResponse(webRequest);
                break;
        }
    }
    private void handleChangePasswordResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        // A response that cannot be parsed leaves the screen as it is, with the progress bar
        // already dismissed.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isStatus()) {

            showCustomToast(responseModel.getMessage());
            getActivity().onBackPressed();
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }
}
