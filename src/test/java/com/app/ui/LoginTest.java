/*
 * Tests the login screen against StandinServer. The first test walks the local checks in the order
 * they fire, then a wrong password the server refuses, after which no activity starts and no user
 * is saved. The second logs in, imitates a new process by clearing the in-memory user and
 * rerunning the application's onCreate, and expects the splash to open the dashboard with the same
 * mobile and password restored.
 */
package com.app.ui;

import static com.app.testsupport.Accounts.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.R;
import com.app.testsupport.Accounts;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login screen's checks and the server's refusal, and a login that lasts past a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void loginChecksAndRefusalShowTheirMessages() throws Exception {
        String mobile = App.newMobile();
        App.register(mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int user = R.id.et_user_name, password = R.id.et_password;

        // Order matters: empty mobile is reported first, then a mobile under 10 digits, then an
        // empty password.
        assertEquals("Please enter mobile.", submit(login, R.id.tv_login, user, "", password, ""));
        assertEquals("Please enter mobile least 10 digit.", submit(login, R.id.tv_login, user, "98765", password, "x"));
        assertEquals("Please enter password.", submit(login, R.id.tv_login, user, mobile, password, ""));
        // A 3-character password returns null because this check sets the password field's error
        // instead, read on the next line.
        assertNull(submit(login, R.id.tv_login, user, mobile, password, "abc"));
        assertEquals("Password must be at least 6 characters.",
                ((EditText) login.findViewById(password)).getError().toString());

        // This password passes every local check, so only the server can refuse it.
        submit(login, R.id.tv_login, user, mobile, password, "wrong-password");
        Accounts.waitForToast("Invalid password");
        // A refused login must neither open another screen nor save a user.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
    }

    @Test
    public void loggedInUserIsKeptSoTheNextStartOpensTheDashboard() throws Exception {
        String mobile = App.newMobile();
        App.register(mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, R.id.tv_login, R.id.et_user_name, mobile, R.id.et_password, App.PASSWORD);
        assertEquals(DashboardActivity.class.getName(), Accounts.waitForStart());
        // Cleared so that the next waitForStart sees only what the restarted splash opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The process ends; the next one starts with nothing in memory.
        MyApplication application = MyApplication.getInstance();
        // Clearing the in-memory user and rerunning onCreate leaves only what was saved, so the
        // splash must rebuild the user from it.
        application.setUserModel(null);
        application.onCreate();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(DashboardActivity.class.getName(), Accounts.waitForStart());
        assertEquals(mobile, application.getUserModel().getMobile());
        // The restored user carries the password as well as the mobile.
        assertEquals(App.PASSWORD, application.getUserModel().getPassword());
    }
}
