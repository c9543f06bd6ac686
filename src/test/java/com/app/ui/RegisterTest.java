/*
 * Tests registration against StandinServer. The first test reaches the form from the login
 * screen's "Register Now", submits a new mobile, enters the OTP the server issued, closes the
 * success dialog back to login, and proves the account exists by logging in through
 * WebRequestHelper. The second walks the form's checks, a short and a wrong OTP, and the resend
 * link after the countdown, counting OTP lines in the server log to see the second OTP sent.
 * otpsSent does that counting. The third test hands the screen to a shared helper.
 */
package com.app.ui;

import static com.app.testsupport.Accounts.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.R;
import com.app.testsupport.Accounts;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.login.LoginActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.rest.WebRequestHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Registering from the login screen's "Register Now": the form, the OTP the stand-in sent, a wrong
 * OTP and a resent one.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void registerFromLoginVerifiesTheOtpAndReturnsToLogin() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_signup).performClick();
        RegisterActivity register = App.next(RegisterActivity.class);
        String mobile = App.newMobile();
        // Deriving the username from the new mobile gives each run a distinct username, for
        // example "p" followed by the ten digits.
        submit(register, R.id.tv_register, R.id.et_fname, "New Player", R.id.et_username, "p" + mobile,
                R.id.et_mobile_number, mobile, R.id.et_password, App.PASSWORD);
        Accounts.waitForStart();
        RegisterVerifyActivity verify = App.next(RegisterVerifyActivity.class);

        submit(verify, R.id.tv_verify_mobile, R.id.otp_view, StandinServer.lastOtp(mobile));
        // The success message is shown in a DialogFragment tagged "FeedbackDialog", so the test
        // waits for that fragment before reading it.
        App.idleUntil("the dialog", () -> verify.getSupportFragmentManager().findFragmentByTag("FeedbackDialog") != null);
        DialogFragment dialog = (DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        assertEquals("Register Successfully", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        dialog.getView().findViewById(R.id.tv_done).performClick();
        App.next(LoginActivity.class);
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        // App.send makes the request outside the screens; a true status shows the server accepts
        // the new mobile with App.PASSWORD.
        assertTrue(App.send(l -> helper.userLogin(App.login(mobile, App.PASSWORD), l)).getBaseResponsePojo().isStatus());
    }

    @Test
    public void registerChecksWrongOtpAndResendAfterTheCountdown() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int name = R.id.et_fname, phone = R.id.et_mobile_number, password = R.id.et_password;
        // Each case fills only enough to pass the earlier checks: name, then phone, then the
        // phone's format.
        assertEquals("Please enter name.", submit(register, R.id.tv_register, name, "", phone, "", password, ""));
        assertEquals("Please enter phone number.", submit(register, R.id.tv_register, name, "Ann", phone, "", password, ""));
        // A 5-digit phone returns null because this check sets the field's error, read on the next
        // line.
        assertNull(submit(register, R.id.tv_register, name, "Ann", phone, "12345", password, ""));
        assertEquals("Please enter a valid 10 digit mobile number.",
                ((EditText) register.findViewById(phone)).getError().toString());
        String mobile = App.newMobile();
        submit(register, R.id.tv_register, name, "Ann", phone, mobile, password, "");
        // An empty password is reported by a toast, not by submit's return value, so the test
        // waits for the toast.
        Accounts.waitForToast("Please enter password");

        submit(register, R.id.tv_register, name, "Ann", phone, mobile, password, App.PASSWORD);
        Accounts.waitForStart();
        RegisterVerifyActivity verify = App.next(RegisterVerifyActivity.class);
        // The first OTP, kept to build a code certain to be wrong.
        String first = StandinServer.lastOtp(mobile);
        assertEquals("Please enter valid otp.", submit(verify, R.id.tv_verify_mobile, R.id.otp_view, "12"));
        submit(verify, R.id.tv_verify_mobile, R.id.otp_view, first.equals("0000") ? "1111" : "0000");
        Accounts.waitForToast("Invalid OTP");

        TextView resend = verify.findViewById(R.id.tv_resend);
        // Right after the screen opens, the link shows a countdown between 00:00 and 01:59.
        assertTrue(resend.getText().toString().matches("0[01]:\\d\\d"));
        // Advancing the main looper's clock 61 seconds ends a countdown of at most 60 seconds, so
        // the link then reads "Resend code".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend code", resend.getText().toString());
        resend.performClick();
        // Two OTP lines for this mobile: the first sent on registering, and the one just resent.
        App.idleUntil("a new OTP", () -> otpsSent(mobile) == 2);
        App.idleUntil("the countdown again", () -> resend.getText().toString().matches("0[01]:\\d\\d"));
    }

    @Test
    public void verifyTakesTheSmsCodeAndStopsTheCountdownWhenDestroyed() {
        Accounts.smsCodeThenDestroy(RegisterVerifyActivity.class);
    }

    private static long otpsSent(String mobile) {
        try {
            // The trailing space after the mobile keeps it from matching a longer mobile that
            // starts with the same digits.
            return Files.readAllLines(StandinServer.log().toPath()).stream()
                    .filter(line -> line.startsWith("OTP " + mobile + " ")).count();
        } catch (IOException e) {
            // Wrapped unchecked so the method can be called inside the idleUntil condition.
            throw new AssertionError(e);
        }
    }
}
