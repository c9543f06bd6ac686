/*
 * Drives a two-step password reset screen. First the user enters a 4-digit OTP, which is posted
 * with the user id to forgot_otp; on a success status the OTP panel is swapped for a password
 * panel. The second step posts the new password to reset_password and, on success, opens
 * LoginActivity on a cleared task. The `step` field records which panel is active and decides what
 * the verify button does. A 60-second CountDownTimer keeps the resend link disabled; resend goes
 * through the base class web request helper, and its reply arrives in onWebRequestResponse, which
 * restarts the timer.
 */
package com.app.ui.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ModelForgot;
import com.app.model.webrequestmodel.UserOtpRequestModel;
import com.app.retrofit.RetrofitAPI;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.customviews.OtpView;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ForgotPasswordVerifyActivity extends AppBaseActivity {

    TextView tv_mobile_number, tv_resend, tv_verify;
    OtpView otp_view;
    EditText et_password, et_cnfrm_password;
    LinearLayout llOtp, llReset;
    // 1 = OTP entry step, 2 = new password step
    int step = 1;
    /**
     * Filled in initializeComponent from the "id" intent extra and sent as user_id in both step
     * requests; the resend call instead reads a user id through getuserid from the DATA extra.
     */
    String userId = "";
    /**
     * Kept so onDestroy can cancel it; each startCounter call assigns a new timer to this field.
     */
    CountDownTimer countDownTimer;

    /**
     * Returns the DATA2 extra, or an empty string when there are no extras or the key is absent;
     * it is shown in tv_mobile_number and used as the non-empty check before a resend.
     */
    private String getEmailMobile() {
        String mobile = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString(WebRequestConstants.DATA2, "");
        }
        return mobile;
    }

    /**
     * Reads the user id for the resend request from the DATA extra, with the same empty-string
     * fallback as getEmailMobile.
     */
    private String getuserid() {

        String userId = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString(WebRequestConstants.DATA, "");
        }
        return userId;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_forgot_password_verify;
    }

    /**
     * Binds views and listeners, then starts the countdown; the countdown has to come after
     * tv_resend is bound because startCounter writes to that view immediately.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_mobile_number = findViewById(R.id.tv_mobile_number);
        otp_view = findViewById(R.id.otp_view);
        tv_resend = findViewById(R.id.tv_resend);

        et_password = findViewById(R.id.et_password);
        et_cnfrm_password = findViewById(R.id.et_cnfrm_password);
        tv_verify = findViewById(R.id.tv_verify);
        llOtp = findViewById(R.id.llOtp);
        llReset = findViewById(R.id.llReset);


        tv_resend.setOnClickListener(this);
        tv_verify.setOnClickListener(this);

        startCounter(60000);
        tv_mobile_number.setText(getEmailMobile());

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("id");
            Log.e("id", "" + userId);
        }
    }

    /**
     * Handles the two views registered as listeners; tv_resend's listener is removed while the
     * countdown runs, so resend clicks arrive here only after onFinish reattaches it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resend:
                callResendOtp();
                break;

            case R.id.tv_verify:
                callForgotPasswordVerify();
                break;
        }
    }

    /**
     * Splits the time into whole minutes and leftover seconds for an mm:ss label: for 60000 ms,
     * min = 1, minmill = 60000, remainSec = 0, giving "01:00"; a tick at 59000 ms gives "00:59".
     * The link stays dimmed and without a listener until onFinish restores both.
     */
    public void startCounter(final long millisecond) {
        final long min = millisecond / (60 * 1000);
        final long minmill = min * 60 * 1000;
        final long remainSec = (millisecond - minmill) / 1000;
        tv_resend.setText(String.format("%02d:%02d", min, remainSec));
        tv_resend.setOnClickListener(null);
        tv_resend.setAlpha(.5f);
        countDownTimer = new CountDownTimer(millisecond, 1000) {
            public void onTick(long millisUntilFinished) {
                // Returns without touching views once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                // The listener is also cleared on every tick, so the link stays inactive for the
                // whole countdown.
                tv_resend.setOnClickListener(null);
                tv_resend.setAlpha(.5f);

                final long min = millisUntilFinished / (60 * 1000);
                final long minmill = min * 60 * 1000;
                final long remainSec = (millisUntilFinished - minmill) / 1000;
                tv_resend.setText(String.format("%02d:%02d", min, remainSec));

            }

            public void onFinish() {
                if (isFinishing()) {
                    return;
                }
                // Re-enables resend by reattaching this activity as the listener and restoring
                // full alpha.
                tv_resend.setText("Resend OTP");
                tv_resend.setOnClickListener(ForgotPasswordVerifyActivity.this);
                tv_resend.setAlpha(1f);

            }
        }.start();
    }

    /**
     * The empty check uses the DATA2 extra, while the request itself carries only the user id and
     * type "F"; the reply is routed to onWebRequestResponse under ID_OTPRESEND.
     */
    private void callResendOtp() {

        String mobileNumber = getEmailMobile();
        if (mobileNumber.isEmpty()) {
            showErrorMsg("Please enter mobile number/email.");
            return;
        }

        UserOtpRequestModel requestModel = new UserOtpRequestModel();
        requestModel.user_id = getuserid();
        requestModel.type = "F";


        // The progress bar is dismissed in onWebRequestResponse when the reply arrives.
        displayProgressBar(false);

        getWebRequestHelper().UserForgetResendOtpUrl(requestModel, this);
    }

    /**
     * Acts on `step`: step 1 verifies the OTP, and step 2 validates and submits the new password.
     * Because step only becomes 2 inside a successful OTP response, the password branch cannot run
     * until the server has accepted an OTP.
     */
    private void callForgotPasswordVerify() {

        if (step == 1) {

            String otp = otp_view.getOTP();

            // Accepts only an OTP whose trimmed length is exactly 4; null, blank, shorter or
            // longer input falls through to the error message below. The length check uses the
            // trimmed text, but the untrimmed text is what gets sent.
            if (otp != null && !otp.trim().isEmpty() && otp.trim().length() == 4) {

                displayProgressBar(false);


                // Builds a new Retrofit client for this request, with the Gson converter that
                // parses the ModelForgot reply.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://service.example/api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);


                // The map is serialised through JSONObject into an application/json body; both
                // values are string-concatenated, so they are sent as JSON strings.
                Map<String, Object> jsonParams = new ArrayMap<>();

                jsonParams.put("user_id", "" + userId);
                jsonParams.put("otp", "" + otp);

                RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
                Call<ModelForgot> call = retrofitAPI.forgot_otp(body);

                call.enqueue(new Callback<ModelForgot>() {
                    @Override
                    public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {

                        // isSuccessful is true only for HTTP 2xx, and within that a body status of
                        // 1 is what marks the OTP as valid; any other HTTP code shows the response
                        // message instead.
                        if (response.isSuccessful()) {


                            Log.e("stuss", "" + response.body().status);

                            if (response.body().status.intValue() == 1) {
                                dismissProgressBar();


                                // Swaps the panels and advances step, so the next verify tap runs
                                // the password branch.
                                llOtp.setVisibility(View.GONE);
                                llReset.setVisibility(View.VISIBLE);
                                step = 2;


                            } else {
                                dismissProgressBar();
                                Toast.makeText(getApplicationContext(), "Invalid Otp", Toast.LENGTH_SHORT).show();
                            }

                            Log.e("status", "" + response);


                        } else {
                            dismissProgressBar();
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelForgot> call, Throwable t) {

                        // Runs on network or conversion errors; prefixing with "" turns a null
                        // message into the text "null".
                        Log.e("otpResponse", "" + t.getMessage());
                        dismissProgressBar();
                        Toast.makeText(getApplicationContext(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });


            } else {
                showErrorMsg("Please enter valid otp.");
            }
        } else {

            // Checks run in order and stop at the first failure: empty password, fewer than 8
            // characters, empty confirmation, then mismatch. For example, a 7-character password
            // is rejected before the confirmation is read.
            if (TextUtils.isEmpty(et_password.getText().toString())) {

                Toast.makeText(getApplicationContext(), "Please enter new password", Toast.LENGTH_SHORT).show();
                return;
            } else if (et_password.getText().toString().length() < 8) {
                Toast.makeText(getApplicationContext(), "password must be 8 characters", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(et_cnfrm_password.getText().toString())) {
                Toast.makeText(getApplicationContext(), "Please enter confirm password", Toast.LENGTH_SHORT).show();
                return;
            } else if (!TextUtils.equals(et_password.getText().toString(), et_cnfrm_password.getText().toString())) {
                Toast.makeText(getApplicationContext(), "New Password & Confirm password not match ", Toast.LENGTH_SHORT).show();
                return;
            } else {


                displayProgressBar(false);


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://service.example/api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);


                Map<String, Object> jsonParams = new ArrayMap<>();

                // The reset body carries only user_id and password; the OTP is not sent again.
                jsonParams.put("user_id", "" + userId);
                jsonParams.put("password", "" + et_password.getText().toString());

                RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), (new JSONObject(jsonParams)).toString());
                Call<ModelForgot> call = retrofitAPI.reset_password(body);

                call.enqueue(new Callback<ModelForgot>() {
                    @Override
                    public void onResponse(Call<ModelForgot> call, Response<ModelForgot> response) {

                        if (response.isSuccessful()) {

                            // On status 1, the login screen starts with CLEAR_TASK and NEW_TASK,
                            // which removes this activity and the rest of its task's back stack.
                            if (response.body().status.intValue() == 1) {
                                dismissProgressBar();


                                Toast.makeText(getApplicationContext(), "Password Changed Successfully", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

                            } else {
                                dismissProgressBar();
                                // For a non-1 status, the server's own message is shown.
                                Toast.makeText(getApplicationContext(), response.body().message, Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            dismissProgressBar();
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelForgot> call, Throwable t) {

                        Log.e("otpResponse", "" + t.getMessage());
                        dismissProgressBar();
                        Toast.makeText(getApplicationContext(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });


            }
        }
    }

    /**
     * Dismisses the progress bar for every web request before dispatching by id; only ID_OTPRESEND
     * is routed onward here.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_OTPRESEND:
                handleResendOtpResponse(webRequest);
                break;

        }
    }

    /**
     * A null parsed body ends handling silently. On error, the server message is shown if
     * isValidString accepts it; on success, the message is toasted and the countdown restarts at
     * 60 seconds, which disables resend again.
     */
    private void handleResendOtpResponse(WebRequest webRequest) {

        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest
                .getResponsePojo(AppBaseResponseModel.class);

        if (responseModel == null) {
            return;
        }

        Log.e("print1", "" + responseModel.getMessage());
        Log.e("print1", "" + responseModel.isError());

        if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            String errorMessage = responseModel.getMessage();
            if (isValidString(errorMessage)) {
                showErrorMsg(errorMessage);
            }
        } else {
            showCustomToast(responseModel.getMessage());
            if (isFinishing()) {
                return;
            }
            startCounter(60000);
        }
    }

    private void handleForgotPasswordVerifyResponse(WebRequest webRequest) {
    }


    /**
     * Starts the SMS listener each time the screen comes to the foreground; onDestroy unregisters
     * the receiver.
     */
    @Override
    public void onResume() {

        super.onResume();
        startSMSListener();

    }


    /**
     * Takes the characters at indices 4 to 7 of the SMS text as the OTP, so "abcd5678xyz" yields
     * "5678". Messages shorter than 8 characters are ignored, and a result with any non-digit is
     * not filled in.
     */
    @Override
    public void onOTPReceived(String otp) {
        if (otp.length() < 8) {
            return;
        }
        String parseOtp = otp.substring(4, 8);
        MyApplication.getInstance().printLog("parseOtp: ", parseOtp);
        if (TextUtils.isDigitsOnly(parseOtp)) {
            otp_view.setOTP(parseOtp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops further tick and finish callbacks from reaching views after
            // destruction.
            countDownTimer.cancel();
        }
        if (getSmsReceiver() != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(getSmsReceiver());
        }
    }

    /**
     * Copies any given extras onto a login intent and clears the task, using the same flags as
     * after a successful reset.
     */
    private void goToLogin(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
