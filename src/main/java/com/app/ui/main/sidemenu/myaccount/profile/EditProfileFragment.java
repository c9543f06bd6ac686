/*
 * Lets the user edit their name and payment details, with saving gated by an OTP. On setup the
 * inputs are filled from the cached user model. The verify button asks VerifyPresenter to send an
 * OTP for the user id, and a successful reply starts a two-minute countdown that keeps the button
 * hidden until it ends. Submit checks the name and OTP, then sends the payment-details request
 * and, right after it, the name-update request through the web request helper. The timerStarted
 * flag is shared by onSuccess, the countdown and onDestroyView, and stops a second countdown from
 * starting while one is running.
 */
package com.app.ui.main.sidemenu.myaccount.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.app.api_presnter.VerifyPresenter;
import com.app.appbase.AppBaseFragment;
import com.app.model.ModelPayment;
import com.app.model.UserAccountDetails;
import com.app.model.webrequestmodel.UpdatePaymentDetailsRequestModel;
import com.app.model.webrequestmodel.UpdateUserNameRequestModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.view.IBasicView;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.HashMap;
import java.util.Map;

public class EditProfileFragment extends AppBaseFragment implements IBasicView {
    /**
     * Input and button references are bound in initializeComponent and are null before it runs.
     */
    EditText et_name,upi_no, et_ifsc_code, et_account_number, et_account_holder_name, et_phone_pay, et_paytm_number,et_upi_id;
    EditText et_whatapp, et_google_pay,et_bank_name,etOTP;
    TextView btnVarify;
    TextView tv_submit,txtCounter;
    VerifyPresenter presenter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_edit_profile;

    }

    /**
     * Holds the running countdown so onDestroyView can cancel it; timerStarted is true from the
     * moment a countdown starts until it finishes or the view is destroyed.
     */
    private CountDownTimer countDownTimer;
    private boolean timerStarted = false;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_name = getView().findViewById(R.id.et_name);
        et_bank_name = getView().findViewById(R.id.et_bank_name);
        upi_no = getView().findViewById(R.id.upi_no);
        et_account_holder_name = getView().findViewById(R.id.et_account_holder_name);
        et_account_number = getView().findViewById(R.id.et_account_number);
        et_ifsc_code = getView().findViewById(R.id.et_ifsc_code);
        etOTP = getView().findViewById(R.id.etOTP);
        et_whatapp = getView().findViewById(R.id.et_whatapp);
        et_google_pay = getView().findViewById(R.id.et_google_pay);
        txtCounter =getView().findViewById(R.id.txtCounter);
        et_phone_pay = getView().findViewById(R.id.et_phone_pay);
        et_paytm_number = getView().findViewById(R.id.et_paytm_number);
        et_upi_id = getView().findViewById(R.id.et_upi_id);
        tv_submit = getView().findViewById(R.id.tv_submit);
        btnVarify = getView().findViewById(R.id.btnVarify);
        tv_submit.setOnClickListener(this);
        btnVarify.setOnClickListener(this);
        presenter = new VerifyPresenter();
        presenter.setView(this);
        setdata();
    }

    /**
     * Fills the inputs from the cached user model. With no model every field stays as inflated.
     * With no account details only the name is filled. The UPI number is cleared explicitly, so
     * both null and "" show an empty field.
     */
    private void setdata() {
        if (getUserModel() == null) {
            return;
        }
        et_name.setText(getUserModel().getName());


        if (getUserModel().getUser_detail() == null) {
            return;
        }
        UserAccountDetails user_detail = getUserModel().getUser_detail();
        Log.e("user_detail",""+user_detail.getUpi_id());
        et_bank_name.setText(user_detail.getBank_name());
        et_account_holder_name.setText(user_detail.getAccount_holder_name());
        et_account_number.setText(user_detail.getAccount_no());
        et_ifsc_code.setText(user_detail.getIfsc());
        et_google_pay.setText(user_detail.getGoogle_pay());
        et_phone_pay.setText(user_detail.getPhone_pay());
        et_paytm_number.setText(user_detail.getPaytm_no());
        et_whatapp.setText(user_detail.getWhatsapp_no());
        et_upi_id.setText(user_detail.getUpi_id());
        if(!TextUtils.isEmpty(user_detail.getUpi_no())){
            upi_no.setText(user_detail.getUpi_no());
        }else{
            upi_no.setText("");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                updatePaymentDetails();
                break;
            case R.id.btnVarify:
                callVarify();
                break;

        }
    }

    /**
     * The button is hidden so one tap sends one request. It comes back through onSuccess, onError
     * or the end of the countdown. The request map carries only the user id.
     */
    private void callVarify() {
        btnVarify.setVisibility(View.GONE);
        Map<String,Object> map=new HashMap<>();
        map.put("user_id",getUserModel().getId());
        presenter.Verify(getActivity(),map);
    }

    /**
     * Checks run in order and each failure returns before any request is sent: helper present,
     * trimmed name not empty, name at least 5 characters, OTP not empty. For example, "  Ann "
     * trims to "Ann", length 3 < 5, so the length error is shown. Name errors use showErrorMsg
     * while the OTP error uses the dialog below.
     */
    private void updatePaymentDetails() {
        if (getWebRequestHelper() == null) {
            return;
        }
        String name = et_name.getText().toString().trim();
        if (name.isEmpty()) {
            showErrorMsg("Please enter name ");
            return;
        }
        if (name.length() < 5) {
            showErrorMsg("Name must be at least minimum 5 character ");
            return;
        }
      if(TextUtils.isEmpty(etOTP.getText().toString().trim())){
          showErrorPopup("Please enter otp");
          return;
      }
        // The progress bar is shown once for both requests; onWebRequestResponse dismisses it on
        // every response, so the first reply to arrive hides it.
        displayProgressBar(false);
        UpdatePaymentDetailsRequestModel requestModel = new UpdatePaymentDetailsRequestModel();
        // The numeric id becomes a string through concatenation, e.g. 42 becomes "42".
        requestModel.user_id = "" + getUserModel().getId();
        requestModel.account_holder_name = et_account_holder_name.getText().toString().trim();
        requestModel.account_no = et_account_number.getText().toString().trim();
        requestModel.bank_name = et_bank_name.getText().toString().trim();
        requestModel.ifsc = et_ifsc_code.getText().toString().trim();
        requestModel.paytm_no = et_paytm_number.getText().toString().trim();
        requestModel.phone_pay = et_phone_pay.getText().toString().trim();
        requestModel.google_pay = et_google_pay.getText().toString().trim();
        requestModel.whatsapp_no = et_whatapp.getText().toString().trim();
        requestModel.upi_id = et_upi_id.getText().toString().trim();
        requestModel.upi_no = upi_no.getText().toString().trim();
        requestModel.otp = etOTP.getText().toString().trim();
        getWebRequestHelper().UpdatePaymentDetails(requestModel,this);

        // Sent immediately without waiting for the payment result. Its response matches no case in
        // onWebRequestResponse, so here it only dismisses the progress bar and goes through the
        // base class handling.
        updateUserName();
    }

    /**
     * Shows a non-cancelable dialog with the error icon and red text; only the done button closes
     * it, and the user stays on this screen.
     */
    private void showErrorPopup(String text) {
        final Dialog dialogBuilder = new Dialog(getActivity());
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);
        TextView message = dialogView.findViewById(R.id.tv_message);
        TextView tv_done = dialogView.findViewById(R.id.tv_done);

        ImageView ivDone = dialogView.findViewById(R.id.ivDone);
        ivDone.setImageDrawable(getActivity().getDrawable(R.drawable.error));
        message.setText(text);
        message.setTextColor(getActivity().getColor(R.color.color_red));
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.setCancelable(false);
        tv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.show();
    }

    private void updateUserName() {
        if (getWebRequestHelper() == null) {
            return;
        }
        UpdateUserNameRequestModel requestModel = new UpdateUserNameRequestModel();
        requestModel.name = et_name.getText().toString().trim();
        requestModel.user_id = "" + getUserModel().getId();
        getWebRequestHelper().UpdateUserName(requestModel,this);
    }
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_UPDATE_PAYMENT_DETAILS:
                handleUpdatePaymentDetailsResponse(webRequest);
                break;
        }
    }

    /**
     * A response that cannot be parsed shows nothing. On success a green, non-cancelable dialog
     * shows the server message, and its done button closes the dialog and then calls onBackPressed
     * to leave this screen. On failure the server message is shown in the error dialog, but only
     * if isValidString accepts it; otherwise nothing is shown.
     */
    private void handleUpdatePaymentDetailsResponse(WebRequest webRequest) {
        AppBaseResponseModel responsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus()) {

            final Dialog dialogBuilder = new Dialog(getActivity());
            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);
            TextView message = dialogView.findViewById(R.id.tv_message);
            TextView tv_done = dialogView.findViewById(R.id.tv_done);

            ImageView ivDone = dialogView.findViewById(R.id.ivDone);
            ivDone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
            message.setText(responsePojo.getMessage());
            message.setTextColor(getActivity().getColor(R.color.colorGreen));
            dialogBuilder.setContentView(dialogView);
            dialogBuilder.setCancelable(false);
            tv_done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    getActivity().onBackPressed();
                }
            });
            dialogBuilder.show();

        } else {
            String message = responsePojo.getMessage();
            if (isValidString(message)) {
                showErrorPopup(message);
            }
        }
    }
    /**
     * Same dialog as the success case, but the done button finishes the whole activity instead of
     * dismissing the dialog.
     */
    private void showPopup(String text) {
        final Dialog dialogBuilder = new Dialog(getActivity());
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);
        TextView message = dialogView.findViewById(R.id.tv_message);
        TextView tv_done = dialogView.findViewById(R.id.tv_done);

        ImageView ivDone = dialogView.findViewById(R.id.ivDone);
        ivDone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
        message.setText(text);
        message.setTextColor(getActivity().getColor(R.color.colorGreen));
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.setCancelable(false);
        tv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        dialogBuilder.show();
    }

    @Override
    public void enableLoadingBar(Context context, boolean enable, String message) {

    }

    @Override
    public void onSuccess(ModelPayment body) {
        if (getActivity() == null) {
            return;
        }
        if (body.status == 1) {
            btnVarify.setVisibility(View.VISIBLE);
            if (!timerStarted) {
                txtCounter.setVisibility(View.VISIBLE);
                btnVarify.setVisibility(View.GONE);
                etOTP.setText("");
                startTimer();
                timerStarted = true;
            }
            final Dialog dialogBuilder = new Dialog(getActivity());
            dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogView = inflater.inflate(R.layout.dialog_bat_placed, null);
            TextView message = dialogView.findViewById(R.id.tv_message);
            TextView tv_done = dialogView.findViewById(R.id.tv_done);

            ImageView ivDone = dialogView.findViewById(R.id.ivDone);
            ivDone.setImageDrawable(getActivity().getDrawable(R.drawable.ic_baseline_check_circle_outline_24));
            message.setText(body.message);
            message.setTextColor(getActivity().getColor(R.color.colorGreen));
            dialogBuilder.setContentView(dialogView);
            dialogBuilder.setCancelable(false);
            tv_done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            });
            dialogBuilder.show();

        }else{
            Toast.makeText(getActivity(), ""+body.message, Toast.LENGTH_SHORT).show();
            btnVarify.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ticks come every second for 120000 ms. The seconds shown come from integer division, e.g.
     * 119400 / 1000 = 119 gives "Resend otp after 119Sec".
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(120000, 1000) { // Timer set to 2 minutes (120000ms) and interval of 1 second (1000ms)
            @Override
            public void onTick(long millisUntilFinished) {
                // Calculate the remaining time in seconds
                long secondsLeft = millisUntilFinished / 1000;
                // Format the time as needed, in this case, just showing the seconds left
                String timeLeftFormatted = "Resend otp after " + secondsLeft + "Sec";
                txtCounter.setText(timeLeftFormatted);
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets the next successful reply start a fresh countdown, and
                // the button comes back so the user can ask for another OTP.
                timerStarted = false;
                btnVarify.setVisibility(View.VISIBLE);
                txtCounter.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * A failed request shows the reason and brings the button back so the user can try again.
     */
    @Override
    public void onError(String reason) {
        Log.e("error",""+reason);
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), ""+reason, Toast.LENGTH_SHORT).show();
        btnVarify.setVisibility(View.VISIBLE);
    }

    /**
     * The countdown stops with the view; the next OTP request starts a new one.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The flag is reset only when a countdown exists, which matches the only place it is
            // set.
            timerStarted = false;
        }
        super.onDestroyView();
    }
}
