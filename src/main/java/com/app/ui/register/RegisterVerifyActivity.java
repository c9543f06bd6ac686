/*
 * Verifies a just-registered user's mobile number with a 4-digit OTP, reading the user id from the
 * extras RegisterActivity put in the intent. A 60-second countdown keeps the resend control
 * disabled; when it ends the control becomes tappable, and a successful resend restarts it. The
 * OTP can be typed into the OtpView or filled in from an incoming SMS via the base class's SMS
 * listener, but verifying always waits for the user's tap. A verified OTP leads to a success
 * dialog whose done button opens the login screen on a cleared task.
 */
package com.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.UserOtpRequestModel;
import com.app.model.webresponsemodel.AppBaseResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.InfoDialog;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.customviews.OtpView;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class RegisterVerifyActivity extends AppBaseActivity {
    TextView tv_header_name, tv_verify_mobile, tv_resend;
    ImageView iv_back, iv_menu;
    RelativeLayout rl_notification;
    /**
     * Holds the most recent timer so onDestroy can cancel it; each startCounter call replaces the
     * reference.
     */
    CountDownTimer countDownTimer;

    /**
     * The three getters re-read the intent extras on every call. They return "" only when there
     * are no extras at all; otherwise they return whatever getString yields for the key.
     */
    private String getRegisteredUserId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString(WebRequestConstants.DATA);
        }
        return "";
    }

    private String getPassword() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString(WebRequestConstants.DATA1);
        }
        return "";
    }

    private String getotp() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString(WebRequestConstants.DATA2);
        }
        return "";
    }

    OtpView otp_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_register_verify;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_header_name = findViewById(R.id.tv_header_name);
        iv_back = findViewById(R.id.iv_back);
        rl_notification = findViewById(R.id.rl_notification);
        iv_menu = findViewById(R.id.iv_menu);
        otp_view = findViewById(R.id.otp_view);
        tv_resend = findViewById(R.id.tv_resend);
        tv_verify_mobile = findViewById(R.id.tv_verify_mobile);
        iv_back.setVisibility(View.VISIBLE);
        iv_menu.setVisibility(View.GONE);
        rl_notification.setVisibility(View.GONE);
        tv_header_name.setText("Verify");
        tv_resend.setOnClickListener(this);
        tv_verify_mobile.setOnClickListener(this);
        startCounter(60000L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_resend) {
            callResendOtp();
        } else if (id == R.id.tv_verify_mobile) {
            callVerifyOtp();
        }
    }

    private void callResendOtp() {
        UserOtpRequestModel requestModel = new UserOtpRequestModel();
        // user_id is left unset when the stored id fails isValidString, and the request is still
        // sent without it.
        if (isValidString(getRegisteredUserId())) {
            requestModel.user_id = getRegisteredUserId();
        }
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().UserResendOtp(requestModel, this);
    }


    private void callVerifyOtp() {
        String otp = otp_view.getOTP();
        // The OTP must be exactly 4 characters after trimming. For example, " 123 " trims to
        // length 3 and fails, while "1234" passes. The untrimmed value is what gets sent.
        if (otp == null || otp.trim().isEmpty() || !(otp.trim().length() == 4)) {
            showErrorMsg("Please enter valid otp.");
            return;
        }
        UserOtpRequestModel requestModel = new UserOtpRequestModel();
        if (isValidString(getRegisteredUserId())) {
            requestModel.user_id = getRegisteredUserId();
        }
        requestModel.otp = otp;
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().UserVerifyOtp(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Only the verify and resend ids are handled here; other ids reach only the base handler.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_OTPVERIFY:
                handleVerifyOtpResponse(webRequest);
                break;
            case WebRequestConstants.ID_OTPRESEND:
                handleResendOtpResponse(webRequest);
                break;
        }
    }

    private void handleResendOtpResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Resend failure is decided by isError, while verification checks isStatus. Only a
        // non-error resend restarts the 60-second lockout.
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else {
            startCounter(60000L);
        }
    }

    private void handleVerifyOtpResponse(WebRequest webRequest) {

        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Failure messages that fail isValidString are dropped silently.
        if (responseModel.isStatus()) {
            ShowDialog();
        } else {
            String message = responseModel.getMessage();
            if (isValidString(message)) {
                showErrorMsg(message);
            }
        }
    }

    private void goToDashboardActivity(Bundle bundle) {
        Intent intent = new Intent(RegisterVerifyActivity.this, DashboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK together with NEW_TASK empties the current task before starting the target,
        // so back cannot return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void ShowDialog() {
        Bundle bundle = new Bundle();
        // An empty bundle is passed in; the dialog text is set afterwards through setdata.
        final InfoDialog dialog = InfoDialog.getInstance(bundle);
        dialog.setdata("Register Successfully");
        dialog.setOnClickListener(new InfoDialog.OnClickListener() {
            @Override
            public void OnclickButton(View v) {
                if (v.getId() == R.id.tv_done) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Login is opened with a null bundle, so no extras are passed on.
                    goToLoginActivity(null);
                }
            }

        });
        dialog.show(getSupportFragmentManager(), "FeedbackDialog");
    }

    private void goToLoginActivity(Bundle bundle) {
        Intent intent = new Intent(RegisterVerifyActivity.this, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the same task-clearing flags as the dashboard route, so once login opens, the
        // registration and verification screens are gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Minutes and seconds come from whole-millisecond division. For 60000, minutes are 1 and
     * seconds are (60000 − 60000)/1000 = 0, shown as "01:00"; for 59000, minutes are 0 and seconds
     * 59, shown as "00:59". The resend listener is removed and the control dimmed to half alpha
     * for the whole count, so resend cannot be tapped until onFinish re-attaches the listener.
     */
    public void startCounter(long millisecond) {
        long remainMin = millisecond / (60 * 1000);
        long remainSec = (millisecond - (remainMin * 60 * 1000)) / (1000);
        tv_resend.setText(String.format("%02d:%02d", remainMin,
                remainSec));
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(0.5f);
        // Ticks every 1000 ms; both callbacks return early once the activity is finishing, so they
        // leave a closing screen's views alone.
        countDownTimer = new CountDownTimer(millisecond, 1000) {
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(0.5f);
                long remainMin = millisUntilFinished / (60 * 1000);
                long remainSec = (millisUntilFinished - (remainMin * 60 * 1000)) / (1000);
                tv_resend.setText(String.format("%02d:%02d", remainMin,
                        remainSec));
            }

            public void onFinish() {
                if (isFinishing()) {
                    return;
                }
                tv_resend.setText("Resend code");
                tv_resend.setOnClickListener(RegisterVerifyActivity.this);
                tv_resend.setAlpha(1.0f);
            }

        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume, so the listener is set up again each time the screen returns to
        // the foreground.
        startSMSListener();
    }

    @Override
    public void onOTPReceived(String message) {
        // The OTP is taken from a fixed position: the characters at indexes 4 to 7, four in all,
        // so a message shorter than 8 characters is ignored. For example, "abcd5678 rest" yields
        // "5678".
        if (message.length() < 8) {
            return;
        }
        String otp = message.substring(4, 8);
        MyApplication.getInstance().printLog("parseOtp: ", otp);
        // Only an all-digit slice fills the OtpView, and filling it does not start verification.
        if (TextUtils.isDigitsOnly(otp)) {
            otp_view.setOTP(otp);
        }
    }

    @Override
    public void onOTPTimeOut() {

    }

    @Override
    public void onOTPReceivedError(String error) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from firing after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The base class's SMS receiver, when present, is unregistered from the local broadcast
        // manager.
        if (getSmsReceiver() != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
        }
    }
}
