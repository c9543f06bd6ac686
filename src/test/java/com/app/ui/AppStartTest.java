/*
 * Checks the start path under Robolectric against StandinServer. One test waits for the
 * application's three startup loads (the Bhav list, the global settings and the slider list), then
 * expects the splash to hand off to LoginActivity when no user is saved. The other registers a
 * fresh mobile, logs in through the form reached from the splash, and expects the dashboard to
 * show HomeFragment, a non-empty market list, a wallet of "1000", and the mobile saved as the
 * logged-in user's. The server is started once for the class, and Picasso's provider is registered
 * before each test.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.splash.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program starts as Android starts it: the application, then the launcher; a new install lands
 * on the login screen, and logging in there reaches the dashboard's home with the stand-in's markets.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for every test in the class; each test uses a new mobile from
        // App.newMobile, so accounts made by earlier tests do not collide.
        StandinServer.start();
    }

    @Before
    public void registerPicasso() {
        // Robolectric gives each test a fresh application, so the Picasso provider must be
        // registered again under this authority before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
    }

    @Test
    public void applicationLoadsStartupDataAndNewInstallOpensLogin() {
        MyApplication application = MyApplication.getInstance();
        // All three must hold, since the startup requests can answer in any order; the slider list
        // must be non-empty, not just present.
        App.idleUntil("the startup requests", () -> application.getBhavListData() != null
                && application.getUserPrefs().getGlobalSettting() != null
                && !application.getSliderlist().isEmpty());
        // setup() drives the splash through create, start and resume; with no saved user, App.next
        // expects the login screen to be the next started activity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        App.next(LoginActivity.class);
    }

    @Test
    public void loginFromSplashReachesDashboardHomeWithMarketsAndWallet() throws Exception {
        String mobile = App.newMobile();
        App.register(mobile);
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = App.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(App.PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so App.next can still take it and
        // build the dashboard from it.
        App.idleUntil("the dashboard", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        DashboardActivity dashboard = App.next(DashboardActivity.class);
        RecyclerView markets = dashboard.findViewById(R.id.recycler_view);
        // The adapter is null-checked first because it may not be set until the markets arrive.
        App.idleUntil("the markets", () -> markets.getAdapter() != null && markets.getAdapter().getItemCount() > 0);
        assertTrue(dashboard.getLatestFragment() instanceof HomeFragment);
        // A freshly registered account is expected to show a wallet of exactly "1000" on home.
        assertEquals("1000", ((TextView) dashboard.findViewById(R.id.tv_wallet_amount)).getText().toString());
        assertEquals(mobile, MyApplication.getInstance().getUserPrefs().getLoggedInUser().getMobile());
    }
}
