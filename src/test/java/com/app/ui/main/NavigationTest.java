/*
 * Checks that the dashboard's drawer rows, footer tabs and toolbar icons each open their screen
 * and set the toolbar to match. It also checks that back goes home and then finishes the activity.
 * Before each test, openDashboard logs a user in and waits for the stored global settings. It then
 * builds DashboardActivity and waits for HomeFragment. The helpers make up for what Robolectric
 * does not do on its own: settle steps the drawer animation, and drawnWords collects the text
 * drawn into a canvas. open clicks a view and waits for the expected fragment and title, then
 * returns that fragment so tests can compare instances.
 */
package com.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.R;
import com.app.model.UserModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.cms.HowToPlayFragment;
import com.app.ui.main.sidemenu.myaccount.profile.ProfileFargment;
import com.app.ui.main.sidemenu.myaccount.setting.NotificationSettingFragment;
import com.app.ui.main.sidemenu.rules.RulesFragment;
import com.app.ui.main.sidemenu.transferamount.TransferAmountFragment;
import com.app.ui.main.sidemenu.wallate.addcoin.AddCoinFragment;
import com.app.ui.main.sidemenu.wallate.bathistory.BatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.starlinebethistory.StarLineBatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WallateHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WinHistoryFargment;
import com.app.ui.main.sidemenu.wallate.withdrawal.WithdrawalCoinFragment;
import com.base.BaseFragment;
import com.preference.PowerPreference;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The dashboard's side menu, footer and toolbar: each opens its screen, the toolbar follows, back
 * returns home.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Rebuilt before every test; each test's clicks and back stack start from a fresh
     * HomeFragment.
     */
    private DashboardActivity dashboard;
    /**
     * The logged-in user, kept so the drawer's header can be checked against its mobile number.
     */
    private UserModel user;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void openDashboard() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        user = App.loggedInUser();
        // The dashboard is built only once settings are stored, so its screens start with them in
        // place.
        App.idleUntil("the settings", () -> MyApplication.getInstance().getUserPrefs().getGlobalSettting() != null);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        App.idleUntil("home", () -> dashboard.getLatestFragment() instanceof HomeFragment);
    }

    /**
     * Every id passed here must be a TextView, or the cast fails.
     */
    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** The words that the view draws over its art (the canvas records them; Robolectric shows no pixels). */
    private static String drawnWords(View view) {
        // A 1x1 bitmap is enough because the shadow canvas records draw calls rather than pixels.
        // Each recorded text is followed by a space, so eight views give eight words and a
        // trailing space, as the drawer test expects.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            words.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        }
        return words.toString();
    }

    /** Runs the frames of the drawer's slide, as the renderer would (Robolectric draws none). */
    private void settle() {
        // Fifty frames of 16 ms give 800 ms of animation clock. computeScroll moves the drawer's
        // scroller on each frame so an open or close reaches its end, and isDrawerOpen is only
        // reliable after that.
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Clicks the view and waits for the screen of that class with that toolbar title. */
    private BaseFragment open(int id, Class<?> screen, String title) {
        // A null title waits for the screen class alone, which the transfer row uses. The fragment
        // returned is the one current after the wait, so callers can later check with assertSame
        // that a second click kept it.
        dashboard.findViewById(id).performClick();
        App.idleUntil(screen.getSimpleName(), () -> screen.isInstance(dashboard.getLatestFragment())
                && (title == null || text(R.id.tv_header_name).equals(title)));
        return dashboard.getLatestFragment();
    }

    @Test
    public void drawerOpensClosesShowsUserAndEveryRowOpensItsScreen() {
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The menu icon only starts the slide, so settle has to run before the drawer counts as
        // open.
        dashboard.findViewById(R.id.iv_menu).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The header shows the user's name, mobile number and the app version once the drawer is
        // open.
        assertEquals("Test User", text(R.id.tv_user_name));
        assertEquals(user.getMobile(), text(R.id.tv_user_email));
        assertEquals("Version: 1.0", text(R.id.txtVersion));
        StringBuilder words = new StringBuilder();
        // These icons carry their words in their artwork, so drawnWords is the only way to read
        // them; the order of the ids sets the order of the expected words.
        for (int id : new int[]{R.id.iv_menu, R.id.rl_notification, R.id.img_close, R.id.iv_facebook, R.id.iv_instagram,
                R.id.iv_youtube, R.id.iv_whatsapp_s, R.id.iv_telegram}) {
            words.append(drawnWords(dashboard.findViewById(id)));
        }
        assertEquals("Menu Alerts Close Facebook Instagram YouTube WhatsApp Telegram ", words.toString());
        dashboard.findViewById(R.id.img_close).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The toolbar's notification icon leads to the same settings screen as the last drawer
        // row.
        open(R.id.rl_notification, NotificationSettingFragment.class, "Notification Setting");

        // Each entry is a drawer row id, the fragment class it must open and the toolbar title it
        // must set; null skips the title check.
        Object[][] rows = {{R.id.ll_s_profile, ProfileFargment.class, "Account"},
                {R.id.ll_wallate, WallateHistoryFargment.class, "Wallet History"},
                {R.id.ll_history, BatHistoryFargment.class, "Bid History"},
                {R.id.ll_starline_history, StarLineBatHistoryFargment.class, "StarLine Bid History"},
                {R.id.ll_game_rules, RulesFragment.class, "Games Rates"},
                {R.id.ll_add_coin, AddCoinFragment.class, "Add POINTS"},
                {R.id.ll_withdrawn, WithdrawalCoinFragment.class, "Withdrawal POINTS"},
                {R.id.ll_transfer_amount, TransferAmountFragment.class, null},
                {R.id.ll_how_to_play, HowToPlayFragment.class, "Notice Board"},
                {R.id.ll_notification_setting, NotificationSettingFragment.class, "Notification Setting"}};
        // Opening a screen closes the drawer, so every row is reached by reopening it and settling
        // first. The check after open confirms the drawer shut again.
        for (Object[] row : rows) {
            dashboard.findViewById(R.id.iv_menu).performClick();
            settle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            open((Integer) row[0], (Class<?>) row[1], (String) row[2]);
            settle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        int[] icons = {R.id.iv_facebook, R.id.iv_instagram, R.id.iv_youtube, R.id.iv_whatsapp_s, R.id.iv_telegram};
        String[] links = {"facebook", "whatsapp-group", "youtube", "whatsapp", "telegram"};
        // Icons and link suffixes are paired by index, and each link is compared as a whole
        // against the view intent the click started.
        for (int i = 0; i < icons.length; i++) {
            dashboard.findViewById(icons[i]).performClick();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://app-links.example/" + links[i], intent.getDataString());
        }
        dashboard.findViewById(R.id.ll_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the send intent, and its text must carry
        // the app's package id.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.app"));

        // the online add-points row with no user loaded does not crash
        PowerPreference.getDefaultFile().setString("paymentProcess", "online");
        // "online" takes the online branch of the add-points row. After the user is set to null
        // and the drawer is bound again, the test passes only if the click throws nothing.
        MyApplication.getInstance().setUserModel(null);
        dashboard.getSideMenuHelper().initSetUserData();
        dashboard.findViewById(R.id.ll_add_coin).performClick();
    }

    @Test
    public void footerTabsOpenOnceToolbarFollowsAndBackReturnsHome() {
        // The refresh button is a home-only control; the tabs below must hide it.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_refersh).getVisibility());
        Object[][] tabs = {{R.id.ll_wallate_history, WallateHistoryFargment.class, "Wallet History"},
                {R.id.ll_bet_history, BatHistoryFargment.class, "Bid History"},
                {R.id.ll_win_history, WinHistoryFargment.class, "Win History"},
                {R.id.ll_profile, ProfileFargment.class, "Account"}};
        // Clicking a tab a second time must keep the same fragment and leave one back stack entry.
        // Switching tabs therefore replaces the screen above home instead of stacking it.
        for (Object[] tab : tabs) {
            BaseFragment screen = open((Integer) tab[0], (Class<?>) tab[1], (String) tab[2]);
            dashboard.findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(screen, dashboard.getLatestFragment());
            assertEquals(1, dashboard.getFm().getBackStackEntryCount());
            assertEquals(View.GONE, dashboard.findViewById(R.id.ll_refersh).getVisibility());
            assertEquals(View.VISIBLE, dashboard.findViewById(R.id.iv_menu).getVisibility());
        }
        // With one entry on the back stack, a single back from the last tab returns straight to
        // home, and the refresh button and "HOME" title come back.
        dashboard.onBackPressed();
        App.idleUntil("home again", () -> dashboard.getLatestFragment() instanceof HomeFragment
                && text(R.id.tv_header_name).equals("HOME"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_refersh).getVisibility());
        open(R.id.ll_bet_history, BatHistoryFargment.class, "Bid History");
        // The home tab reached from another screen shows HomeFragment; clicking it again keeps
        // that instance.
        BaseFragment home = open(R.id.ll_home, HomeFragment.class, "HOME");
        dashboard.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, dashboard.getLatestFragment());

        // commitNow removes home at once, so back has no fragment to return to and the activity
        // finishes.
        dashboard.getFm().beginTransaction().remove(home).commitNow();
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
