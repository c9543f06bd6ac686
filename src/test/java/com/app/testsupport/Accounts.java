package com.app.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        App.idleUntil("the click", () -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the app starts an activity and returns its class name.
     */
    public static String waitForStart() {
        App.idleUntil("a new screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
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
     * Delivers an SMS with the text to the screen's OTP listener.
     */
    public static void receiveSms(Activity screen, String text) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent(
                com.app.appbase.AppBaseActivity.ACTION_SMS_RETRIEVED).putExtra(com.app.appbase.AppBaseActivity.EXTRA_SMS_MESSAGE, text));
    }
}
