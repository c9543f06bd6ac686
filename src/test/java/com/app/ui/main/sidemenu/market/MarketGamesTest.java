/*
 * Places one bet in each market game through its screen, starting from a dashboard opened before
 * every test by the BetScreens helper dashboard(). The other static helpers choose a market by
 * index, open a game tile (with a session name for games that ask), enter and submit bets and read
 * dialogs. Most tests check the totals in the confirmation text, the wallet left after confirming
 * and the request StandinServer logged for the bet. The last three tests cover what refuses or
 * limits a bet: a market past its open session, entries that are empty, out of range or over the
 * wallet, and screens with no stored settings.
 */
package com.app.ui.main.sidemenu.market;

import static com.app.testsupport.BetScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.main.sidemenu.market.doublepatti.DoublePannaFragment;
import com.app.ui.main.sidemenu.market.fullsangam.FullSangamDigitFragment;
import com.app.ui.main.sidemenu.market.halfsangam.HalfSangamFragment;
import com.app.ui.main.sidemenu.market.jodi.JodiDigitFragment;
import com.app.ui.main.sidemenu.market.redbracket.RedbracketFragment;
import com.app.ui.main.sidemenu.market.single.SingleFragment;
import com.app.ui.main.sidemenu.market.singlepanna.SinglePannaFragment;
import com.app.ui.main.sidemenu.market.triplepatti.TriplePannaFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The market's games Single, Jodi, Single/Double/Triple Panna, Half/Full Sangam and Red Bracket,
 * each opened from home → market → tile (→ session), one bet placed through the screen, and the
 * rules the screens share: open/close gating, empty entries, min/max and the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketGamesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void open() throws Exception {
        dashboard();
    }

    /** A row added by hand shows in the bet list and its tv_delete removes it. */
    private static void addAndDelete(Fragment screen, String number) {
        // The number always goes into et_single_panna, with an amount of 20. The fields stay
        // filled after the delete, so a following tv_add adds the same row again, which is why the
        // sent bets start with that number and 20.
        type(screen, R.id.et_single_panna, number);
        type(screen, R.id.et_points, "20");
        click(screen, R.id.tv_add);
        assertEquals(1, rows(screen));
        delete(screen, 0);
        assertEquals(0, rows(screen));
    }

    /**
     * Takes the logged line for the given function. Each part must occur in it, and it must end in
     * "-> 200", so the server accepted the bet. A line that was never logged fails on the first
     * part, with its message naming that part.
     */
    private static void assertSent(String function, String... parts) throws Exception {
        String line = request(function);
        for (String part : parts) assertTrue(part + " not in " + line, line != null && line.contains(part));
        assertTrue(line, line.endsWith("-> 200"));
    }

    /**
     * Rows of 20, 50 and 25 sum to 95, which leaves 905 of the 1000 wallet. The sent list keeps
     * the order in which the rows were added.
     */
    @Test
    public void singleBetFromTheDigitGrid() throws Exception {
        market(0);
        SingleFragment screen = game(R.id.ll_single_digit, "Open", SingleFragment.class);
        addAndDelete(screen, "4");
        click(screen, R.id.tv_add);
        cell(screen, "3", "50");
        cell(screen, "7", "25");
        assertTrue(submit(screen).contains(" Total Amount : 1000\n Total Bet Amount : 95\nRemaining Amount : 905"));
        assertEquals("905", confirm());
        assertSent("PlaceBatUrl", "game_type=single,", "market_id=1,",
                "bet_no=[{\"number\":\"4\",\"amount\":\"20\"},{\"number\":\"3\",\"amount\":\"50\"},{\"number\":\"7\",\"amount\":\"25\"}]", "bet_type=Open");
    }

    @Test
    public void jodiBetFromTypedJodis() throws Exception {
        market(0);
        // A one-digit entry still adds a row, so two rows show before the first is deleted. Only
        // 42 for 30 is then sent, leaving 970.
        JodiDigitFragment screen = game(R.id.ll_jodi, null, JodiDigitFragment.class);
        type(screen, R.id.et_single_panna, "5");
        type(screen, R.id.et_points, "20");
        click(screen, R.id.tv_add);
        type(screen, R.id.et_single_panna, "42");
        type(screen, R.id.et_points, "30");
        click(screen, R.id.tv_add);
        assertEquals(2, rows(screen));
        RecyclerView grid = screen.getView().findViewById(R.id.recycler_view_number);
        // Each grid cell must hold exactly one TextWatcher; a second one would react to the same
        // typing twice.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(1, shadowOf((EditText) grid.getChildAt(i).findViewById(R.id.et_number)).getWatchers().size());
        }
        delete(screen, 0);
        assertEquals(1, rows(screen));
        assertTrue(submit(screen).contains("Total Bet Amount : 30\n"));
        assertEquals("970", confirm());
        assertSent("PlaceBatUrl", "game_type=jodi,", "bet_no=[{\"number\":\"42\",\"amount\":\"30\"}]", "bet_type=Jodi");
    }

    @Test
    public void singlePannaBetFromTheGroupedGrid() throws Exception {
        market(0);
        SinglePannaFragment screen = game(R.id.ll_single_patti, "Open", SinglePannaFragment.class);
        addAndDelete(screen, "128");
        click(screen, R.id.tv_add);
        cell(screen, "137", "40");
        // Cancelling the first confirmation keeps the list, so the second submit shows the same 20
        // + 40 = 60, leaving 940.
        submit(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(submit(screen).contains("Total Bet Amount : 60\n"));
        assertEquals("940", confirm());
        assertSent("PlaceBatUrl", "game_type=single-patti,", "bet_no=[{\"number\":\"128\",\"amount\":\"20\"},{\"number\":\"137\",\"amount\":\"40\"}]",
                "bhav=140,", "bet_type=Open");
    }

    @Test
    public void doublePannaBetFromTheGroupedGrid() throws Exception {
        market(0);
        DoublePannaFragment screen = game(R.id.ll_double_patti, "Open", DoublePannaFragment.class);
        addAndDelete(screen, "118");
        click(screen, R.id.tv_add);
        cell(screen, "100", "30");
        submit(screen);
        // 20 + 30 = 50 is taken from 1000, leaving 950.
        assertEquals("950", confirm());
        assertSent("PlaceBatUrl", "game_type=double-patti,", "bet_no=[{\"number\":\"118\",\"amount\":\"20\"},{\"number\":\"100\",\"amount\":\"30\"}]");
    }

    @Test
    public void triplePannaBetFromTheGrid() throws Exception {
        market(0);
        TriplePannaFragment screen = game(R.id.ll_triple_patti, "Open", TriplePannaFragment.class);
        addAndDelete(screen, "000");
        click(screen, R.id.tv_add);
        cell(screen, "777", "10");
        submit(screen);
        // 20 + 10 = 30 leaves 970; triple panna is sent with bhav=600.
        assertEquals("970", confirm());
        assertSent("PlaceBatUrl", "game_type=triple-patti,", "bet_no=[{\"number\":\"000\",\"amount\":\"20\"},{\"number\":\"777\",\"amount\":\"10\"}]",
                "bhav=600,");
    }

    @Test
    public void halfSangamBetBothWays() throws Exception {
        market(0);
        HalfSangamFragment screen = game(R.id.ll_half_sangam, null, HalfSangamFragment.class);
        type(screen, R.id.et_open, "5");
        type(screen, R.id.et_close, "123");
        type(screen, R.id.et_points, "50");
        click(screen, R.id.tv_add);
        // The first row pairs digit 5 with panna 123. rb_panna_digit swaps the fields' roles, so
        // the second row sends panna then digit as "380-1". After the first row is deleted, only
        // its 20 is charged, leaving 980.
        click(screen, R.id.rb_panna_digit);
        type(screen, R.id.et_open, "380");
        type(screen, R.id.et_close, "1");
        type(screen, R.id.et_points, "20");
        click(screen, R.id.tv_add);
        assertEquals(2, rows(screen));
        delete(screen, 0);
        assertEquals(1, rows(screen));
        assertTrue(submit(screen).contains("Total Bet Amount : 20\n"));
        assertEquals("980", confirm());
        assertSent("PlaceBatHalfSangamUrl", "game_type=half-sangam,", "bet_no=[{\"number\":\"380-1\",\"amount\":\"20\"}]");
    }

    @Test
    public void fullSangamBetFromTwoPannas() throws Exception {
        market(0);
        FullSangamDigitFragment screen = game(R.id.ll_full_sangam, null, FullSangamDigitFragment.class);
        type(screen, R.id.et_open, "123");
        type(screen, R.id.et_close, "456");
        type(screen, R.id.et_points, "10");
        click(screen, R.id.tv_add);
        type(screen, R.id.et_open, "000");
        type(screen, R.id.et_close, "118");
        type(screen, R.id.et_points, "10");
        click(screen, R.id.tv_add);
        // Deleting index 1 drops the second pair, so only "123-456" for 10 is sent, leaving 990.
        delete(screen, 1);
        submit(screen);
        assertEquals("990", confirm());
        assertSent("PlaceBatUrl", "game_type=full-sangam,", "bet_no=[{\"number\":\"123-456\",\"amount\":\"10\"}]");
    }

    @Test
    public void redBracketBetFromTheJodiGrid() throws Exception {
        market(0);
        RedbracketFragment screen = game(R.id.ll_red_bracket, null, RedbracketFragment.class);
        addAndDelete(screen, "55");
        click(screen, R.id.tv_add);
        // 20 for 55 and 10 for 05 total 30. Each entry is sent with patti_type Jodi to its own
        // endpoint.
        cell(screen, "05", "10");
        assertTrue(submit(screen).contains("Total Bet Amount : 30\n"));
        assertEquals("970", confirm());
        assertSent("PlaceBetExtraFiveGamesUrl", "game_type=red_bracket,", "selected_game=red_bracket",
                "bet_no=[{\"number\":\"55\",\"amount\":\"20\",\"patti_type\":\"Jodi\"},{\"number\":\"05\",\"amount\":\"10\",\"patti_type\":\"Jodi\"}]");
    }

    /** A market past its open session: jodi-type tiles refuse, the others offer Close only. */
    @Test
    public void closeOnlyMarketGatesTheTiles() throws Exception {
        // The market at index 2 is sent as market_id=3. Each of the four tiles must show the
        // closed error on its own.
        MarketFragment market = market(2);
        for (int tile : new int[]{R.id.ll_jodi, R.id.ll_half_sangam, R.id.ll_full_sangam, R.id.ll_red_bracket}) {
            click(market, tile);
            assertEquals("Market closed.", error(market));
        }
        click(market, R.id.ll_single_digit);
        View chooser = dashboard.getSupportFragmentManager().findFragmentByTag("MarketDialog").getView();
        // The session chooser hides the open choice, so only Close can be picked, and the bet is
        // sent with bet_type=Close.
        assertEquals(View.GONE, chooser.findViewById(R.id.tv_open_market).getVisibility());
        chooser.findViewById(R.id.tv_close_market).performClick();
        SingleFragment screen = latest(SingleFragment.class);
        cell(screen, "9", "100");
        submit(screen);
        // 100 on digit 9 leaves 900 of 1000.
        assertEquals("900", confirm());
        assertSent("PlaceBatUrl", "market_id=3,", "bet_type=Close");
    }

    /** Nothing is sent while entries are empty, out of the settings' min..max, or over the wallet. */
    @Test
    public void screensRefuseBadEntriesBeforeSending() throws Exception {
        market(0);
        SingleFragment single = game(R.id.ll_single_digit, "Open", SingleFragment.class);
        // Submitting with no rows and adding with an empty digit are caught first, each with its
        // own message.
        click(single, R.id.tv_submit);
        assertEquals("Please Add data", error(single));
        click(single, R.id.tv_add);
        assertEquals("Please enter valid digit", error(single));
        // 9 is below 10 and 10001 is above 10000. 12345678901 is also above Integer.MAX_VALUE
        // (2147483647), and it must give the same range message rather than fail on parsing.
        for (String amount : new String[]{"9", "10001", "12345678901"}) {
            cell(single, "1", amount);
            click(single, R.id.tv_submit);
            assertEquals("Bet amount must be between 10 and Maximum 10000", error(single));
        }
        // 600 + 401 = 1001 is one more than the wallet of 1000, so the wallet check refuses it. No
        // bet request reaches the server.
        cell(single, "1", "600");
        cell(single, "2", "401");
        click(single, R.id.tv_submit);
        assertEquals("Insufficient  amount", error(single));
        assertNull(request("PlaceBatUrl"));

        dashboard.onBackPressed();
        HalfSangamFragment sangam = game(R.id.ll_half_sangam, null, HalfSangamFragment.class);
        type(sangam, R.id.et_open, "5");
        type(sangam, R.id.et_close, "321");
        type(sangam, R.id.et_points, "50");
        click(sangam, R.id.tv_add);
        assertEquals("Please enter valid close panna", error(sangam));
        // The second row's 2001 is accepted by tv_add but refused at submit, because half sangam
        // caps a bet at 2000 instead of 10000.
        type(sangam, R.id.et_close, "123");
        type(sangam, R.id.et_points, "2001");
        click(sangam, R.id.tv_add);
        click(sangam, R.id.tv_submit);
        assertEquals("Bet amount must be between 10 and Maximum 2000", error(sangam));
        assertNull(request("PlaceBatHalfSangamUrl"));
    }

    /** Without stored global settings the grid screens still reach the confirmation; the server keeps its limits. */
    @Test
    @SuppressWarnings("unchecked")
    public void gridScreensWithoutStoredSettings() throws Exception {
        // Waiting for the startup settings first means their late arrival cannot restore what the
        // next line clears.
        App.idleUntil("the settings", () -> MyApplication.getInstance().getUserPrefs().getGlobalSettting() != null);
        MyApplication.getInstance().getUserPrefs().saveGlobelSetting(null);
        market(0);
        Object[][] games = {{R.id.ll_single_digit, SingleFragment.class, "1"}, {R.id.ll_single_patti, SinglePannaFragment.class, "137"},
                {R.id.ll_double_patti, DoublePannaFragment.class, "100"}, {R.id.ll_triple_patti, TriplePannaFragment.class, "777"}};
        // With no stored settings each grid screen still reaches a confirmation for 10. The
        // confirmation is cancelled and back returns to the market before the next tile, so no bet
        // is sent.
        for (Object[] game : games) {
            Fragment screen = game((int) game[0], "Open", (Class<Fragment>) game[1]);
            cell(screen, (String) game[2], "10");
            assertTrue(submit(screen).contains("Total Bet Amount : 10\n"));
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
            dashboard.onBackPressed();
        }
        Fragment screen = game(R.id.ll_red_bracket, null, RedbracketFragment.class);
        cell(screen, "55", "10");
        assertTrue(submit(screen).contains("Total Bet Amount : 10\n"));
    }
}
