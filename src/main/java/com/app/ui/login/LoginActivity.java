/*
 * Runs the login screen. It checks the mobile and password fields locally, then sends a login
 * request through the web request helper with the device id, the stored push token, the device
 * type and user type "U". The reply comes back through onWebRequestResponse. On success it stores
 * the user in the application and in UserPrefs, saves any support list and opens the dashboard as
 * a new task. The screen also links to forgot-password and registration, and asks for a fresh push
 * token on every resume.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.uitilites.Validate;
import com.fcm.NotificationMessagingService;
import com.fcm.NotificationPrefs;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppBaseActivity {
    EditText et_user_name, et_password;
    LinearLayout cv_facebook, cv_google;
    TextView tv_forget_password, tv_login, tv_signup;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    /**
     * The base setup runs first, then the views are found. Clicks are handled by this activity's
     * onClick.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_forget_password = findViewById(R.id.tv_forget_password);
        et_user_name = findViewById(R.id.et_user_name);
        et_password = findViewById(R.id.et_password);
        cv_facebook = findViewById(R.id.cv_facebook);
        cv_google = findViewById(R.id.cv_google);
        tv_login = findViewById(R.id.tv_login);
        tv_signup = findViewById(R.id.tv_signup);

        tv_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        cv_google.setOnClickListener(this);
        cv_google.setOnClickListener(this);
        tv_signup.setOnClickListener(this);

        // This keeps the soft keyboard hidden when the screen opens and makes the window full
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // clickSpan reads tv_signup's current text, so it must run after the view is found and its
        // layout text is set.
        clickSpan();
        setDemoDetails();

        Log.e("packageName",""+getApplicationContext().getPackageName());

    }

    private void setDemoDetails() {
    }

    /**
     * The text "Register Now" is used as a regex; it has no special characters, so it matches
     * literally, and only the first occurrence is used. Example: for a text such as "Don't have an
     * account? Register Now", the match runs from index 23 to 34.
     */
    private void clickSpan() {
        tv_signup.setMovementMethod(LinkMovementMethod.getInstance());
        String spanClickString = "Register Now";
        Pattern registerNowPattern = Pattern.compile(spanClickString);
        Matcher matcher = registerNowPattern.matcher(tv_signup.getText().toString());
        // With no match no span is built, but tapping tv_signup still opens registration through
        // onClick.
        if (matcher.find()) {

            // The span's URL string is never opened, because onClick is overridden to start
            // RegisterActivity. updateDrawState draws it in signup_link_color with no underline.
            URLSpan urlSpan = new URLSpan(matcher.group(0)) {
                @Override
                public void onClick(View widget) {
                    sendActivity(LoginActivity.this,RegisterActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.signup_link_color));
                    ds.setUnderlineText(false);
                }
            };
            SpannableString spannableString = SpannableString.valueOf(tv_signup.getText());
            spannableString.setSpan(urlSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only these three ids act; clicks from any other registered view fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.tv_login:
                callLoginApi();
                break;
            case R.id.tv_forget_password:
                sendActivity(LoginActivity.this,ForgotPasswordActivity.class);
                break;

            case R.id.tv_signup:
                sendActivity(LoginActivity.this, RegisterActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // callLoginApi later reads the token back from NotificationPrefs and sends it as
        // DeviceToken.
        NotificationMessagingService.generateLatestToken();
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, mobile shorter than 10
     * characters, empty password, then Validate's password rule. Example: "98765" has length 5, so
     * the "least 10 digit" error shows. Only the length is checked, not whether the characters are
     * digits.
     */
    private void callLoginApi() {
        Validate validate = getValidate();
        Log.e("token---", "" + NotificationPrefs.getInstance(this).getNotificationToken());


        String mobile = et_user_name.getText().toString();
        String password = et_password.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            showErrorMsg("Please enter mobile.");
            return;
        }

        if (mobile.length()<10) {
            showErrorMsg("Please enter mobile least 10 digit.");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showErrorMsg("Please enter password.");
            return;
        } else if (!validate.validPassword(et_password)) {
            return;
        }


            LoginRequestModel loginRequestModel = new LoginRequestModel();
            loginRequestModel.mobile = mobile;
            loginRequestModel.password = password;
            loginRequestModel.DeviceID = DeviceUtil.getUniqueDeviceId();
            loginRequestModel.DeviceToken = NotificationPrefs.getInstance(this).getNotificationToken();
            loginRequestModel.DeviceType = WebRequestConstants.DEVICE_TYPE;
            loginRequestModel.UserType = "U";

            // Without a web request helper nothing is sent and no progress bar appears.
            if (getWebRequestHelper() != null) {
                displayProgressBar(false);
                getWebRequestHelper().userLogin(loginRequestModel, this);
            }

    }

    /**
     * The clear-task and new-task flags remove this login screen from the back stack, so going
     * back from the dashboard does not return here.
     */
    public void goToDashboard(Bundle bundle) {
        Intent i = new Intent(this, DashboardActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response before the base class handles it. Only
        // the login id is dispatched here.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            // login request
            case WebRequestConstants.ID_USER_LOGIN:
                handelloginuser(webRequest);
                break;
        }
    }

    /**
     * If the response cannot be parsed into a LoginResponseModel, the method returns without a
     * message; the progress bar is already gone.
     */
    private void handelloginuser(WebRequest webRequest) {
        LoginResponseModel responsePojo = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        // Success needs both a true status and a user object; a true status with null data falls
        // to the error branch.
        if (responsePojo.isStatus() && responsePojo.getData() != null ) {

            showCustomToast(responsePojo.getMessage());
            UserModel userModel = responsePojo.getData();
            // The password is taken from the field as typed at response time and kept on the
            // stored user model.
            userModel.setPassword(et_password.getText().toString());
            MyApplication.getInstance().userLoggedIn(userModel);
            MyApplication.getInstance().getUserPrefs().saveLoggedInUser(userModel);
            MyApplication.getInstance().getUserPrefs().updateLoggedInUser(userModel);

            // The support list is replaced only when the reply holds at least one entry, so an
            // empty or missing list keeps whatever UserPrefs already has.
            if(responsePojo.getSupport_data() != null && responsePojo.getSupport_data().size() > 0){
                MyApplication.getInstance().getUserPrefs().setSupportList(responsePojo.getSupport_data());
            }

            goToDashboard(null);
        } else {
            String msg = responsePojo.getMessage();
            // A failure with an invalid message string shows nothing.
            if (isValidString(msg)) {
                showErrorMsg(msg);
            }
        }
    }

    /**
     * The user id goes under DATA and the typed password under DATA1 for RegisterVerifyActivity to
     * read.
     */
    private void goTOVerify(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(WebRequestConstants.DATA, userId);
        bundle.putString(WebRequestConstants.DATA1, et_password.getText().toString());
        sendActivitywithArgs(LoginActivity.this, RegisterVerifyActivity.class, bundle);
    }
}
