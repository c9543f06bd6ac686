/*
 * Drives DashboardActivity under Robolectric against StandinServer, which is started once per
 * class, and checks the home screen a logged-in user lands on. Before each test, openHome waits
 * for MyApplication to hold the global settings and a non-empty slider list. Only then does it
 * build the activity and wait until the market list holds five markets. Tests then find market
 * rows by their shown name through row. They measure network activity by counting lines in the
 * StandinServer log through requests, so a click's effect is judged by the change in counts and
 * not by absolute numbers.
 */
package com.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ErrorDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.market.MarketFragment;
import com.app.ui.main.sidemenu.starlinemarket.StartLineMarketList;
import com.preference.PowerPreference;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * The dashboard's home as a logged-in person sees it: the stand-in's markets, results and slider,
 * the saved settings' notice, the refresh button, the market rules and the shortcut buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Rebuilt by openHome for every test, so no test sees fragments or dialogs left over by
     * another.
     */
    private DashboardActivity dashboard;
    /**
     * Home's market list; row only searches its attached children, so a market has to be laid out
     * on screen to be found.
     */
    private RecyclerView markets;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void openHome() throws Exception {
        // Registers Picasso's provider under the app's authority before any screen loads slider or
        // banner images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        App.loggedInUser();
        MyApplication app = MyApplication.getInstance();
        // Home reads the settings and the slider list from MyApplication, so building the
        // dashboard earlier could show an empty notice or slider.
        App.idleUntil("the startup data", () -> app.getUserPrefs().getGlobalSettting() != null
                && !app.getSliderlist().isEmpty());
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        markets = dashboard.findViewById(R.id.recycler_view);
        // Every test here relies on all five markets being bound before it clicks or reads a row.
        App.idleUntil("the markets", () -> markets.getAdapter().getItemCount() == 5);
    }

    /**
     * Compares tv_market_name exactly against the given name, e.g. row("SRIDEVI"). If no attached
     * row matches, it fails with every text the list shows, which tells a broken layout apart from
     * a missing market.
     */
    private View row(String market) {
        for (int i = 0; i < markets.getChildCount(); i++) {
            View row = markets.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_market_name)).getText().toString().equals(market)) {
                return row;
            }
        }
        throw new AssertionError("no row " + market + " in " + App.texts(markets));
    }

    /**
     * The trailing space after the path keeps a count for one path from also taking in a longer
     * path that starts with the same letters. Read errors become AssertionError, so the test fails
     * rather than the helper declaring a checked exception.
     */
    private static long requests(String path) {
        try {
            return Files.readAllLines(StandinServer.log().toPath()).stream().filter(l -> l.contains("/" + path + " ")).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsMarketsResultsSliderAndNoticeAndRefreshReloads() throws Exception {
        // (?s) lets each .* run across the lines of the rows in between. Each asterisk is a result
        // digit not shown yet, so "123-4-***" means only the open half is out, and "123-45-678" is
        // complete.
        String shown = App.texts(markets);
        // open market, open session over (open result declared), closed (full result), inactive
        assertTrue(shown, shown.matches("(?s)KALYAN\n\\*\\*\\*-\\*\\*-\\*\\*\\*\nOPEN :-\\d\\d:\\d\\d [AP]M\n"
                + "CLOSE :-\\d\\d:\\d\\d [AP]M\nMILAN DAY\n.*SRIDEVI\n\\d{3}-\\d\\*-\\*\\*\\*\n.*"
                + "TIME BAZAR\n\\d{3}-\\d\\d-\\d{3}\n.*MAIN BAZAR\n.*"));
        RecyclerView results = dashboard.findViewById(R.id.recycler_view_result);
        // Only the two markets with a declared result appear, and isShown also requires the list
        // and its parents to be visible.
        App.idleUntil("the results", () -> results.isShown() && results.getAdapter().getItemCount() == 2);
        assertTrue(App.texts(results).matches("SRIDEVI\n\\d{3}-\\d\\*-\\*\\*\\*\nTIME BAZAR\n\\d{3}-\\d\\d-\\d{3}\n"));

        ViewPager slider = dashboard.findViewById(R.id.viewPager);
        assertEquals(3, slider.getAdapter().getCount());
        ImageView banner = slider.getChildAt(0).findViewById(R.id.ivBammer);
        // Waits until Picasso has set a decoded bitmap 64 pixels wide, so the banner holds a
        // fetched image rather than whatever the view started with.
        App.idleUntil("the banner image", () -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
        // the toolbar keeps home's refresh button and wallet once the banner pages are shown
        assertTrue(dashboard.findViewById(R.id.ll_refersh).isShown());

        assertTrue(((TextView) dashboard.findViewById(R.id.tv_notice_board)).getText().toString()
                .startsWith("Notice : Welcome! 5 markets"));
        // These three values come from the global settings, which the dashboard writes into
        // PowerPreference's default file.
        assertEquals("admin", PowerPreference.getDefaultFile().getString("paymentProcess"));
        assertEquals("merchant@upi", PowerPreference.getDefaultFile().getString("merchant"));
        assertEquals("merchant@ybl", PowerPreference.getDefaultFile().getString("phonepe_id"));

        // Counts are taken just before the click because the log is shared with earlier loads. The
        // market list must rise by exactly one, and the results by at least one, since they may be
        // asked for more than once.
        long marketLists = requests("getmarketListUrl");
        long resultLists = requests("recentResultUrl");
        dashboard.findViewById(R.id.ll_refersh).performClick();
        App.idleUntil("the reload", () -> requests("getmarketListUrl") == marketLists + 1
                && requests("recentResultUrl") > resultLists);
        // Still five after the reload, so reloading replaces the list instead of appending to it.
        assertEquals(5, markets.getAdapter().getItemCount());
    }

    @Test
    public void marketTapFollowsClosedAndInactiveRulesElseOpensMarket() {
        // A closed market opens an ErrorDialog in the child fragment manager of the current
        // fragment, not in the activity's own manager.
        row("TIME BAZAR").performClick();
        App.idleUntil("the closed dialog", () -> dashboard.getLatestFragment().getChildFragmentManager()
                .findFragmentByTag("ErrorDialog") != null);
        Fragment dialog = dashboard.getLatestFragment().getChildFragmentManager().findFragmentByTag("ErrorDialog");
        assertEquals("Market closed.", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        ((ErrorDialog) dialog).dismiss();

        row("MAIN BAZAR").performClick();
        // The toast is posted to the main looper, so it is only recorded after idling; home stays
        // in place.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Maket In Active", ShadowToast.getTextOfLatestToast());
        assertTrue(dashboard.getLatestFragment() instanceof HomeFragment);

        row("SRIDEVI").performClick();
        App.idleUntil("the market screen", () -> dashboard.getLatestFragment() instanceof MarketFragment);
        // Opening a market also stores its model in MyApplication, which the game screens read
        // later.
        assertEquals("SRIDEVI", MyApplication.getInstance().getMarketModel().getMarket_name());
    }

    @Test
    public void chartsWhatsAppAndStarLineButtonsOpenTheirScreens() {
        int[] buttons = {R.id.tv_joid_chart, R.id.tv_panal_chart, R.id.ll_whatsapp, R.id.tv_number};
        String[] links = {"https://backend.example/charts/jodi", "https://backend.example/charts/panel",
                "https://wa.me/910000000000", "https://wa.me/910000000000"};
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // activity its own click started. ll_whatsapp and tv_number are expected to lead to the
        // same link.
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
        dashboard.findViewById(R.id.ll_star_line).performClick();
        App.idleUntil("the star line list", () -> dashboard.getLatestFragment() instanceof StartLineMarketList);
    }

    @Test
    public void chartOpensWithSettingsFromTheServerAndBannersSurviveRecreation() {
        // a home shown with no saved settings takes them from its own settings answer
        App.idleUntil("home's settings", () -> PowerPreference.getDefaultFile().getBoolean("isActive"));
        // Clears both the stored settings and the isActive flag. The flag turning true again after
        // a fresh home is added shows that the new home fetched and saved its own settings, and
        // the chart link is then built from them.
        MyApplication.getInstance().getUserPrefs().saveGlobelSetting(null);
        PowerPreference.getDefaultFile().setBoolean("isActive", false);
        dashboard.getSideMenuHelper().addHomeFragment();
        App.idleUntil("the new home's settings", () -> PowerPreference.getDefaultFile().getBoolean("isActive"));
        dashboard.findViewById(R.id.tv_joid_chart).performClick();
        assertEquals("https://backend.example/charts/jodi", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // A second dashboard whose banners must be shown before recreate, so the recreated
        // activity rebuilds a filled slider and comes back to HomeFragment without failing.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        App.idleUntil("the banners", () -> ((ViewPager) controller.get().findViewById(R.id.viewPager)).getChildCount() > 0);
        controller.recreate();
        App.idleUntil("home again", () -> controller.get().getLatestFragment() instanceof HomeFragment);
    }
}
