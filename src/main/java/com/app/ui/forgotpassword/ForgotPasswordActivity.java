/*
 * Reads a mobile number and checks it. It then posts the number through the web request helper
 * while a progress bar is shown. The reply comes back through onWebRequestResponse. That method
 * hides the progress bar and, by request id, passes the reply to the handler. The handler either
 * opens the verify screen or shows the server's message.
 */
package com.app.ui.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.ForgotPasswordRequestModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * First forgot-password step: sends the mobile number (request id 5) and, when the server names
 * the user in data.user_id, opens ForgotPasswordVerifyActivity with "DATA" and "id" set to that
 * user id and "DATA2" to the mobile number. On failure the server's message is shown.
 */
public class ForgotPasswordActivity extends AppBaseActivity {

    EditText et_mobile_number;
    Button btn_send_otp;
    TextView tv_back_login;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_mobile_number = findViewById(R.id.et_mobile_number);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        tv_back_login = findViewById(R.id.tv_back_login);
        btn_send_otp.setOnClickListener(this);
        tv_back_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send_otp) {
            callForgotPasswordOtp();
        } else if (id == R.id.tv_back_login) {
            finish();
        }
    }

    private void callForgotPasswordOtp() {
        String mobile = et_mobile_number.getText().toString().trim();
        // The empty check runs first, so an empty field gets this message and never reaches the
        // validator.
        if (TextUtils.isEmpty(mobile)) {
            showErrorMsg("Please enter mobile number.");
            return;
        }
        // When the validator rejects the number, nothing is sent.
        if (!getValidate().validMobileNumber(et_mobile_number)) {
            return;
        }

        ForgotPasswordRequestModel requestModel = new ForgotPasswordRequestModel();
        requestModel.mobile = mobile;
        // Without a helper nothing is sent and no progress bar appears.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().forgotPasswordOtpSendUrl(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is hidden for every reply, whatever its request id.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_FORGET_PASSOWRD_OTP:
                handleForgotPasswordOtpResponse(webRequest);
                break;
        }
    }

    private void handleForgotPasswordOtpResponse(WebRequest webRequest) {
        RegisterResponseModel responsePojo =
                webRequest.getResponsePojo(RegisterResponseModel.class);
        // With no parsed reply, or with the activity already finishing, nothing is shown and no
        // screen is opened.
        if (responsePojo == null || isFinishing()) {
            return;
        }
        // Success needs both status true and a non-empty user id. A true status without a user id
        // falls to the else branch, and its message is shown as an error.
        if (responsePojo.isStatus() && responsePojo.getData() != null
                && isValidString(responsePojo.getData().getUser_id())) {
            if (isValidString(responsePojo.getMessage())) {
                showCustomToast(responsePojo.getMessage());
            }
            String userId = responsePojo.getData().getUser_id();
            Bundle bundle = new Bundle();
            bundle.putString(WebRequestConstants.DATA, userId);
            // The number is read again from the field when the reply arrives, not kept from the
            // request.
            bundle.putString(WebRequestConstants.DATA2, et_mobile_number.getText().toString().trim());
            // The same user id goes under both DATA and "id", for readers of either key.
            bundle.putString("id", userId);
            Intent intent = new Intent(this, ForgotPasswordVerifyActivity.class);
            intent.putExtras(bundle);
            // This activity is not finished, so leaving the verify screen returns here.
            startActivity(intent);
        } else {
            String message = responsePojo.getMessage();
            // An empty message shows nothing, so the user gets no feedback.
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }
}
