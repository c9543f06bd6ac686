/*
 * Collects a new user's name, username, mobile number and password, checks the name and mobile
 * fields, and posts a registration request through the base activity's web request helper. The
 * result comes back through onWebRequestResponse, which routes the register response to
 * handelregisteruser. On success, the returned user id, the typed password and the returned OTP
 * are bundled and handed to RegisterVerifyActivity. The "Sign In" text in the login label is
 * turned into a link that closes this screen.
 */
package com.app.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.app.uitilites.Validate;
import com.fcm.NotificationPrefs;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {
    EditText et_fname, et_username, et_mobile_number, et_password;
    TextView tv_register, tv_login;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_signup_activiy;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        et_fname = findViewById(R.id.et_fname);
        et_username = findViewById(R.id.et_username);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_password = findViewById(R.id.et_password);
        tv_register = findViewById(R.id.tv_register);
        tv_login = findViewById(R.id.tv_login);
        // Only the register button is wired as a click listener here; tv_login reacts solely
        // through the span set up in clickSpan.
        tv_register.setOnClickListener(this);
        clickSpan();
    }

    private void clickSpan() {
        final String signInText = "Sign In";
        // LinkMovementMethod is what lets a TextView pass taps on to clickable spans inside its
        // text.
        tv_login.setMovementMethod(LinkMovementMethod.getInstance());
        Pattern pattern;
        Matcher m;
        String text = tv_login.getText().toString();
        pattern = Pattern.compile(signInText);
        m = pattern.matcher(text);
        // Only the first literal match of "Sign In" is used; if the label lacks that text, no span
        // is created.
        if (m.find()) {
            URLSpan urlSpan = new URLSpan(m.group(0)) {
                @Override
                public void onClick(View widget) {
                    // Closes this screen instead of starting a new one, returning to the previous
                    // activity on the back stack.
                    finish();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.signup_link_color));
                    ds.setUnderlineText(false);
                }
            };

            SpannableString string = SpannableString.valueOf(tv_login.getText());
            string.setSpan(urlSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_register) {
            callRegisterApi();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    private void hideSoftKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Validation stops at the first failed check. Emptiness is tested on the raw text, so a
     * blank-only phone number such as "   " passes the first check and is left to
     * validMobileNumber, which returns false to stop here without a message from this method.
     */
    private void callRegisterApi() {
        Validate validate = getValidate();
        String name, username, phone_number, password;
        name = et_fname.getText().toString();
        username = et_username.getText().toString();
        phone_number = et_mobile_number.getText().toString();
        password = et_password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showErrorMsg("Please enter name.");
            return;
        }
        if (TextUtils.isEmpty(phone_number)) {
            showErrorMsg("Please enter phone number.");
            return;
        }
        if (!validate.validMobileNumber(et_mobile_number)) {
            return;
        }

        RegisterRequestModel requestModel = new RegisterRequestModel();
        requestModel.name = name;
        requestModel.username = username;
        requestModel.password = password;
        // The mobile number is trimmed before sending, while name, username and password go as
        // typed.
        requestModel.mobile = et_mobile_number.getText().toString().trim();
        requestModel.DeviceID = DeviceUtil.getUniqueDeviceId();
        requestModel.DeviceToken = NotificationPrefs.getInstance(this).getNotificationToken();
        requestModel.DeviceType = WebRequestConstants.DEVICE_TYPE;
        requestModel.UserType = "U";
        // With no helper available, nothing is sent and no progress bar appears.
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            getWebRequestHelper().userRegister(requestModel, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before the base handler and the switch run, so it closes
        // for every response id, not only ID_REGISTER.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_REGISTER:
                handelregisteruser(webRequest);
                break;
        }
    }

    /**
     * A null response pojo ends silently. Success needs both status true and non-null data. The
     * isFinishing checks skip toasts and navigation once the activity is closing.
     */
    private void handelregisteruser(WebRequest webRequest) {
        RegisterResponseModel responsePojo = webRequest.getResponsePojo(RegisterResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isStatus()&& responsePojo.getData() != null) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responsePojo.getMessage());
            Bundle bundle = new Bundle();
            // These extras use the keys DATA, DATA1 and DATA2, which RegisterVerifyActivity reads
            // back as user id, password and OTP.
            bundle.putString(WebRequestConstants.DATA, responsePojo.getData().getUser_id());
            bundle.putString(WebRequestConstants.DATA1, et_password.getText().toString());
            bundle.putString(WebRequestConstants.DATA2, responsePojo.getOtp());
            goToVarificationActivity(bundle);
        } else {
            if (isFinishing()) {
                return;
            }
            String message = responsePojo.getMessage();
            // A failure whose message fails isValidString shows nothing.
            if (isValidString(message)) {
                showErrorMsg(message);
            }

        }
    }
    private void goToVarificationActivity(Bundle bundle) {
        Intent intent = new Intent(RegisterActivity.this, RegisterVerifyActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // This activity is not finished, so going back from verification returns here with the
        // fields still filled.
        startActivity(intent);

    }
}
