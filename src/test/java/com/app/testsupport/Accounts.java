package com.app.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.appbase.AppBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Filling and sending the account screens' forms (login, register, forgot password).
 */
public final class Accounts {
    private Accounts() {
    }

    /**
     * Types the texts into the fields (id, text, id, text, ...), clicks the button and runs the
     * main looper; returns the toast shown then, or null.
     */
    public static String submit(Activity screen, int button, Object... fields) {
        // fields alternate view id and text; an odd count throws on the last id.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Reset first, so a toast shown before the click is not returned.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // The condition is already true, so this only runs what the click posted to the main
        // looper.
        App.idleUntil("the click", () -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the app starts an activity and returns its class name.
     */
    public static String waitForStart() {
        App.idleUntil("a new screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Peeked, not taken, so the started intent stays queued for later checks.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /**
     * Waits until the toast shows the text.
     */
    public static void waitForToast(String text) {
        App.idleUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the OTP screen, delivers an SMS with a four-digit code and a short one to its OTP
     * listener: the code fills the OTP view. Then the screen is destroyed, and its countdown stops.
     */
    public static void smsCodeThenDestroy(Class<? extends Activity> type) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        // The first text carries a four-digit code; the second has only two digits and must leave
        // the filled code alone.
        for (String text : new String[]{"<#> 4821 is your OTP", "<#> 12"}) {
            LocalBroadcastManager.getInstance(screen.get()).sendBroadcastSync(new Intent(
                    AppBaseActivity.ACTION_SMS_RETRIEVED).putExtra(AppBaseActivity.EXTRA_SMS_MESSAGE, text));
        }
        // Still "4821" after both messages, so the short one replaced nothing.
        assertEquals("4821", ((EditText) screen.get().findViewById(R.id.otp_view)).getText().toString());
        // Looked up before destroy, so it can still be read afterwards.
        TextView resend = screen.get().findViewById(R.id.tv_resend);
        screen.destroy();
        // Runs more than a minute of main-looper time after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Must still read as a countdown with 00 or 01 minutes, e.g. "00:59".
        assertTrue(resend.getText().toString().matches("0[01]:\\d\\d"));
    }
}
