/*
 * Tests that this install's push token is sent with register and login, and that a delivered push
 * message becomes a notification and reaches the dashboard, all under Robolectric. StandinServer
 * is started once for the class, and the first test checks its request log. The second test starts
 * NotificationMessagingService with intents built by PushService. It then reads the posted
 * notifications from the shadow NotificationManager and reads what the Dashboard subclass
 * recorded, both while it is resumed and after it is paused.
 */
package com.app.ui.main.sidemenu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.register.RegisterActivity;
import com.app.ui.register.RegisterVerifyActivity;
import com.app.ui.splash.SplashActivity;
import com.fcm.NotificationMessagingService;
import com.fcm.NotificationModal;
import com.fcm.NotificationPrefs;
import com.squareup.picasso.PicassoProvider;
import com.standin.push.PushService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.Map;

/**
 * Push messages: this install's token goes with register and login, and a message delivered by the
 * push stand-in becomes a notification and reaches the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The dashboard, recording what its own listener method was handed. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Stays null until the listener runs. The second test sets it back to null before pausing,
         * so a null afterwards shows the paused screen got nothing.
         */
        NotificationModal received;

        @Override
        public void onPushNotificationReceived(NotificationModal notificationModal) {
            super.onPushNotificationReceived(notificationModal);
            // Recorded after the super call, so the real dashboard handling has run by the time a
            // test sees a value.
            received = notificationModal;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void registerPicasso() {
        // Sets up Picasso's content provider under this authority before each test, so screens
        // that load images have it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
    }

    private static boolean logged(String... parts) throws Exception {
        // True for the first log line that holds every part. The labelled continue moves to the
        // next line as soon as one part is missing, so for "/UserLoginUrl", "mobile=X" and
        // "DeviceToken=T}" all three must share one line. An empty log gives false.
        outer:
        for (String line : Files.readAllLines(StandinServer.log().toPath())) {
            for (String part : parts) if (!line.contains(part)) continue outer;
            return true;
        }
        return false;
    }

    private void deliver(Map<String, String> data) {
        // Runs the service as the system would: it is created, then started once with the message
        // intent (flags 0, start id 1).
        Robolectric.buildService(NotificationMessagingService.class, PushService.newMessageIntent(app, data))
                .create().startCommand(0, 1);
        // Runs the work the service posted to the main looper, so notifications and listener calls
        // exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the notification showing this text, or null when none does. */
    private String titleShowing(String text) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the title of the first notification whose text equals the given text.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (text.equals(shown.extras.getString(Notification.EXTRA_TEXT))) {
                return shown.extras.getString(Notification.EXTRA_TITLE);
            }
        }
        return null;
    }

    @Test
    public void deviceTokenGoesWithRegisterAndLogin() throws Exception {
        String token = NotificationPrefs.getInstance(app).getNotificationToken();
        // The stored token must be the one PushService hands out. It is then expected verbatim in
        // both logged requests.
        assertEquals(PushService.getToken(app), token);
        // A second account, registered directly, that is used later for the login.
        String registered = App.newMobile();
        App.register(registered);

        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = App.next(LoginActivity.class);
        login.findViewById(R.id.tv_signup).performClick();
        RegisterActivity register = App.next(RegisterActivity.class);
        String mobile = App.newMobile();
        ((EditText) register.findViewById(R.id.et_fname)).setText("Push User");
        ((EditText) register.findViewById(R.id.et_mobile_number)).setText(mobile);
        ((EditText) register.findViewById(R.id.et_password)).setText(App.PASSWORD);
        register.findViewById(R.id.tv_register).performClick();
        // The registration's answer starts the next screen, so a queued activity start marks the
        // end of the request.
        App.idleUntil("the registration", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The "}" after the token requires it to end the logged parameters, so a longer token with
        // the same prefix would not match.
        assertTrue(logged("/UserRegisterUrl", "mobile=" + mobile, "DeviceToken=" + token + "}"));
        // Takes the verify screen's start off the queue, so the wait after login is not satisfied
        // by the registration's start.
        App.next(RegisterVerifyActivity.class);

        ((EditText) login.findViewById(R.id.et_user_name)).setText(registered);
        ((EditText) login.findViewById(R.id.et_password)).setText(App.PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        App.idleUntil("the login", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(logged("/UserLoginUrl", "mobile=" + registered, "DeviceToken=" + token + "}"));
    }

    @Test
    public void pushShowsNotificationAndReachesTheResumedDashboard() throws Exception {
        App.loggedInUser();
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        // A message with both a title and a text. The notification must use the given title.
        deliver(Map.of("title", "Result", "message", "KALYAN 123-68-890"));
        assertEquals("Result", titleShowing("KALYAN 123-68-890"));
        // The dashboard callback may come later than the notification, so the test waits for it.
        App.idleUntil("the dashboard", () -> controller.get().received != null);
        assertEquals("KALYAN 123-68-890", controller.get().received.getMessage());

        controller.get().received = null;
        controller.pause();
        // Only a "body" key is sent, so the notification title falls back to the app name, as the
        // next line expects.
        deliver(Map.of("body", "Notice"));
        assertEquals(app.getString(R.string.app_name), titleShowing("Notice"));
        // While paused, the dashboard listener is not called for the new message.
        assertNull(controller.get().received);
    }
}
