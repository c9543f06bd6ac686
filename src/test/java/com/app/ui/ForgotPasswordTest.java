/*
 * Drives "forgot password" against StandinServer. The first test goes from login to the mobile
 * form and the OTP screen, waits out the 60-second countdown and resends, then enters the server's
 * latest OTP, sets NEW_PASSWORD in the second step and logs in with it. The second test walks each
 * local check in order, the server's refusals of an unknown mobile and a wrong OTP, and two sends
 * made with the network down. openVerify is shared by both tests and returns the OTP screen once
 * it shows the sent mobile. The third test hands the screen to a shared helper.
 */
package com.app.ui;

import static com.app.testsupport.Accounts.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.testsupport.Accounts;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.forgotpassword.ForgotPasswordActivity;
import com.app.ui.forgotpassword.ForgotPasswordVerifyActivity;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * "Forgot password" from the login screen: mobile, the stand-in's OTP, a new password, and a login
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * Eleven characters, so it passes the 8-character rule that the check near the end of the
     * second test enforces.
     */
    private static final String NEW_PASSWORD = "newsecret99";

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void forgotPasswordFromLoginSetsANewPasswordThatLogsIn() throws Exception {
        String mobile = App.newMobile();
        App.register(mobile);
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_forget_password).performClick();
        ForgotPasswordVerifyActivity verify = openVerify(App.next(ForgotPasswordActivity.class), mobile);
        // After the countdown, resend: the stand-in's message, the countdown again, the same screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The same view shows the countdown and, once it ends, is the resend link.
        TextView resend = verify.findViewById(R.id.tv_resend);
        resend.performClick();
        Accounts.waitForToast("OTP resent to " + mobile);
        // The pattern admits 00:00 to 01:59, so "00:59" passes and "Resend code" fails; a match
        // shows the countdown started again.
        assertTrue(resend.getText().toString().matches("0[01]:\\d\\d"));
        // Resending must not start any activity; the user stays on the OTP screen.
        assertNull(shadowOf(verify).getNextStartedActivity());

        // lastOtp gives the most recent OTP issued for the mobile, which after the resend is the
        // resent one.
        submit(verify, R.id.tv_verify, R.id.otp_view, StandinServer.lastOtp(mobile));
        View reset = verify.findViewById(R.id.llReset);
        // llReset turning visible is the second step; the same tv_verify button then submits the
        // password pair.
        App.idleUntil("the new password step", () -> reset.getVisibility() == View.VISIBLE);
        submit(verify, R.id.tv_verify, R.id.et_password, NEW_PASSWORD, R.id.et_cnfrm_password, NEW_PASSWORD);
        Accounts.waitForToast("Password Changed Successfully");

        LoginActivity login = App.next(LoginActivity.class);
        submit(login, R.id.tv_login, R.id.et_user_name, mobile, R.id.et_password, NEW_PASSWORD);
        assertEquals(DashboardActivity.class.getName(), Accounts.waitForStart());
    }

    @Test
    public void forgotPasswordRefusesUnknownMobileWrongOtpAndBadNewPasswords() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        int mobileField = R.id.et_mobile_number;
        // submit returns the message a check produced, or null; an empty mobile yields the
        // returned message.
        assertEquals("Please enter mobile number.", submit(forgot, R.id.btn_send_otp, mobileField, ""));
        // A 5-digit mobile returns null because this check puts its message on the field's error
        // instead, read on the next line.
        assertNull(submit(forgot, R.id.btn_send_otp, mobileField, "12345"));
        assertEquals("Please enter a valid 10 digit mobile number.",
                ((EditText) forgot.findViewById(mobileField)).getError().toString());
        // A mobile never registered passes the local checks and is refused by the server with a
        // toast.
        submit(forgot, R.id.btn_send_otp, mobileField, App.newMobile());
        Accounts.waitForToast("Mobile number is not registered");

        String mobile = App.newMobile();
        App.register(mobile);
        ForgotPasswordVerifyActivity verify = openVerify(forgot, mobile);
        String otp = StandinServer.lastOtp(mobile);
        // "12" is too short, so the local check stops it before any request.
        assertEquals("Please enter valid otp.", submit(verify, R.id.tv_verify, R.id.otp_view, "12"));
        // Picks a code sure to differ from the real one: "1111" when the real OTP is "0000",
        // otherwise "0000".
        submit(verify, R.id.tv_verify, R.id.otp_view, otp.equals("0000") ? "1111" : "0000");
        Accounts.waitForToast("Invalid Otp");
        // A failed offline send must leave the OTP usable, since the very next submit sends the
        // same code and must reach the second step.
        sendOffline(verify, R.id.otp_view, otp);
        submit(verify, R.id.tv_verify, R.id.otp_view, otp);
        App.idleUntil("the new password step", () -> verify.findViewById(R.id.llReset).getVisibility() == View.VISIBLE);

        int password = R.id.et_password, confirm = R.id.et_cnfrm_password;
        // The checks fire in this order: empty new password, too short, empty confirm, then a
        // mismatch; each case fills only enough to pass the earlier ones.
        assertEquals("Please enter new password", submit(verify, R.id.tv_verify, password, "", confirm, ""));
        assertEquals("password must be 8 characters", submit(verify, R.id.tv_verify, password, "short", confirm, ""));
        assertEquals("Please enter confirm password", submit(verify, R.id.tv_verify, password, NEW_PASSWORD, confirm, ""));
        assertEquals("New Password & Confirm password not match ",
                submit(verify, R.id.tv_verify, password, NEW_PASSWORD, confirm, NEW_PASSWORD + "x"));
        sendOffline(verify, password, NEW_PASSWORD, confirm, NEW_PASSWORD);
    }

    @Test
    public void verifyTakesTheSmsCodeAndStopsTheCountdownWhenDestroyed() {
        Accounts.smsCodeThenDestroy(ForgotPasswordVerifyActivity.class);
    }

    /** Sends the form with no network: the wait dialog goes and a message says why. */
    private static void sendOffline(ForgotPasswordVerifyActivity verify, Object... fields) {
        // App.offline runs the block with the network failing.
        App.offline(() -> {
            submit(verify, R.id.tv_verify, fields);
            // The latest dialog is the wait dialog; its closing shows the failed request has
            // ended.
            App.idleUntil("the wait dialog to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** Sends the mobile from the forgot-password screen and returns the OTP screen it opens. */
    private static ForgotPasswordVerifyActivity openVerify(ForgotPasswordActivity forgot, String mobile) {
        submit(forgot, R.id.btn_send_otp, R.id.et_mobile_number, mobile);
        Accounts.waitForStart();
        ForgotPasswordVerifyActivity verify = App.next(ForgotPasswordVerifyActivity.class);
        // The OTP screen must show the mobile it was opened for.
        assertEquals(mobile, ((TextView) verify.findViewById(R.id.tv_mobile_number)).getText().toString());
        return verify;
    }
}
