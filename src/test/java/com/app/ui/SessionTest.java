/*
 * Tests the ways the dashboard sends a user back to login, against StandinServer. Logging out asks
 * first: "no" keeps the saved user, "yes" opens login and clears both the saved and in-memory
 * user. A user id the server does not know draws two login starts, one from check-user-access and
 * one from a 401 on the profile request, checked against the server's log. The session end also
 * takes effect after the market screen that asked was left, and a 401 on a request the application
 * itself listens to opens login once, carrying the server's message. confirmLogout drives the
 * confirm dialog.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.R;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.testsupport.Accounts;
import com.app.testsupport.App;
import com.app.testsupport.BetScreens;
import com.app.testsupport.StandinServer;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Leaving the dashboard for the login screen: logging out from the side menu, and the server
 * ending the session (check-user-access status 10, an HTTP 401 answer), also when the market
 * screen that asked was left before the answer came.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * Shadow of the application, through which the tests read and clear the activities it started.
     */
    private final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void registerPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
    }

    @Test
    public void logoutFromSideMenuAsksThenOpensLoginWithoutTheSavedUser() throws Exception {
        App.loggedInUser();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Clears whatever the dashboard's setup started, so App.next sees only the logout's login
        // screen.
        application.clearNextStartedActivities();

        confirmLogout(dashboard, R.id.btn_no);
        assertNotNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
        confirmLogout(dashboard, R.id.btn_yes);
        App.next(LoginActivity.class);
        assertNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
        assertNull(MyApplication.getInstance().getUserModel());
    }

    @Test
    public void userTheServerDoesNotKnowIsSentToLoginByStatus10AndBy401() throws Exception {
        UserModel stranger = new UserModel();
        // nextInt(99_999) gives 0 to 99,998, so the id falls in 900,000 to 999,998; such an id is
        // expected to be unknown to the server.
        stranger.setId(900_000 + new Random().nextInt(99_999));
        stranger.setPassword(App.PASSWORD);
        MyApplication.getInstance().userLoggedIn(stranger);
        Robolectric.buildActivity(DashboardActivity.class).setup();

        // The server log's line for a request ends with its path, the asked parameters in this
        // form, then the HTTP status, e.g. "/api/check-user-access {user_id=912345} -> 200".
        String asked = "{user_id=" + stranger.getId() + "} -> ";
        List<Intent> logins = new ArrayList<>();
        App.idleUntil("both answers sent to login", () -> {
            // Each poll drains every started intent, fails if any is not the login screen, and
            // finishes once two have arrived.
            for (Intent i; (i = application.getNextStartedActivity()) != null; ) {
                assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
                logins.add(i);
            }
            return logins.size() == 2;
        });
        List<String> log = Files.readAllLines(StandinServer.log().toPath());
        // Exactly one request of each kind: check-user-access answered HTTP 200 (its status 10 is
        // in the body) and the profile request answered 401.
        assertEquals(1, log.stream().filter(l -> l.endsWith("/api/check-user-access " + asked + 200)).count());
        assertEquals(1, log.stream().filter(l -> l.endsWith("/rest/getProfileDetailUrl " + asked + 401)).count());
        assertNull(MyApplication.getInstance().getUserPrefs().getLoggedInUser());
        assertNull(MyApplication.getInstance().getUserModel());
    }

    @Test
    public void sessionEndAnsweredAfterTheMarketScreenWasLeftLogsOutFromHome() throws Exception {
        BetScreens.dashboard();
        UserModel stranger = new UserModel();
        stranger.setId(900_000 + new Random().nextInt(99_999));
        // Replaces the current user model with one the server does not know, so the market's
        // session check fails.
        MyApplication.getInstance().setUserModel(stranger);
        BetScreens.market(0);
        application.clearNextStartedActivities();
        // Leaving the market screen before its answer arrives; login must still open from home.
        BetScreens.dashboard.onBackPressed();
        // A log entry under the tag "status" marks that the market's answer has been handled.
        App.idleUntil("the market's session answer", () -> !ShadowLog.getLogsForTag("status").isEmpty());
        assertEquals(LoginActivity.class.getName(), Accounts.waitForStart());
    }

    @Test
    public void unauthorisedAnswerToTheAppOpensLoginOnceWithTheServersMessage() {
        BatHistoryRequestModel profile = new BatHistoryRequestModel();
        profile.user_id = "" + (900_000 + new Random().nextInt(99_999));
        // The application itself is passed as the listener, so its handling of the 401 is what is
        // tested.
        MyApplication.getInstance().getWebRequestHelper().getProfileDetailUrl(profile, MyApplication.getInstance());
        App.idleUntil("the login screen", () -> application.peekNextStartedActivity() != null);
        // The login intent carries the server's message in the "unAuth" extra.
        assertTrue(application.getNextStartedActivity().getStringExtra("unAuth").contains("Unauthorised: unknown user"));
        // No second start: the 401 opens login only once.
        assertNull(application.getNextStartedActivity());
    }

    private static void confirmLogout(DashboardActivity dashboard, int button) {
        dashboard.findViewById(R.id.ll_logout).performClick();
        // The question is a fragment tagged "Confirm Logout" in the dashboard's fragment manager;
        // the test waits for it before tapping.
        App.idleUntil("the question", () -> dashboard.getFm().findFragmentByTag("Confirm Logout") != null);
        dashboard.getFm().findFragmentByTag("Confirm Logout").getView().findViewById(button).performClick();
        // Waiting for the fragment to go ensures the chosen button has closed the dialog before
        // the caller's checks.
        App.idleUntil("the dialog closed", () -> dashboard.getFm().findFragmentByTag("Confirm Logout") == null);
    }
}
