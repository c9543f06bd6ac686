/*
 * Drives the market's set-game screens under Robolectric against StandinServer, from the dashboard
 * through a market's tile to the game screen. game() builds a new dashboard in a market and then
 * calls next(), which taps a tile and, when the tile asks for a session, picks it in MarketDialog.
 * Rows are added through SetGameScreens.add, and bet() then deletes the first row, submits, and
 * checks the totals, the wallet and the rows StandinServer recorded. The dashboard field is shared
 * state: game() and the close-only test replace it, while next() and errorAfter() reuse it.
 */
package com.app.ui.main.sidemenu.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.testsupport.BetScreens;
import com.app.testsupport.SetGameScreens;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The market's set screens, each opened from home → market → tile (→ MarketDialog),
 * its rows fetched, one row deleted, the bet confirmed and placed; the toolbar shows the wallet the
 * stand-in answered, and the stand-in recorded the rows that were left.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSetGamesTest {

    /**
     * Runs once for the class, before any test, so every request the screens make has
     * StandinServer to answer it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void registerPicasso() {
        // Runs before each test, so Picasso's content provider is registered under this authority
        // before any screen is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
    }

    @Test
    public void digitBasedJodi() throws Exception {
        // A session of 0 means the tile opens the game itself, with no MarketDialog step.
        View screen = game(R.id.ll_digit_based_jodi, 0);
        ((RadioButton) screen.findViewById(R.id.rb_left)).setChecked(true);
        // Digit 5 with 10 points gives 10 rows. Deleting one leaves 9 × 10 = 90 points, so the
        // wallet becomes 1000 − 90 = 910.
        assertEquals("51 10 dbj Jodi", bet(dashboard, screen, SetGameScreens.add(screen, "5", "10"), 10, 10));
        // sent() returns the log line of this user's last PlaceBetExtraFiveGamesUrl request, so
        // the game_type field is checked on the wire and not only in the recorded row.
        assertTrue(sent().contains("game_type=dbj,"));
    }

    @Test
    public void spMotor() throws Exception {
        View screen = game(R.id.ll_sp_motor, R.id.tv_open_market);
        // The points " 10 " keep their surrounding spaces and still count as 10. The number 1234
        // yields 4 rows.
        assertEquals("124 10 sp_moter Open", bet(dashboard, screen, SetGameScreens.add(screen, "1234", " 10 "), 4, 10));
    }

    @Test
    public void dpMotor() throws Exception {
        View screen = game(R.id.ll_dp_moter, R.id.tv_close_market);
        // 12 rows at 20 points: after the delete, 11 × 20 = 220 is bet and the wallet shows 780.
        assertEquals("113 20 dp_moter Close", bet(dashboard, screen, SetGameScreens.add(screen, "1234", "20"), 12, 20));
    }

    @Test
    public void spDpTpMotor() throws Exception {
        View screen = game(R.id.ll_sp_dp_tp_moter, R.id.tv_open_market);
        RecyclerView rows = SetGameScreens.add(screen, "5", "10");
        // The count comes from the adapter itself, so only the post-delete total, the wallet and
        // the recorded rows carry the check here.
        assertEquals("122 10 sp_dp_tp Open", bet(dashboard, screen, rows, rows.getAdapter().getItemCount(), 10));
    }

    @Test
    public void twoDigitPannaCp() throws Exception {
        View screen = game(R.id.ll_two_digit_pana, R.id.tv_open_market);
        RecyclerView rows = SetGameScreens.add(screen, "12", "10");
        assertEquals("122 10 cp Open", bet(dashboard, screen, rows, rows.getAdapter().getItemCount(), 10));
    }

    @Test
    public void familyJodi() throws Exception {
        View screen = game(R.id.ll_jodi_family, 0);
        assertEquals("21 10 family_jodi Jodi", bet(dashboard, screen, SetGameScreens.add(screen, "12", "10"), 8, 10));
    }

    @Test
    public void familyPanna() throws Exception {
        View screen = game(R.id.ll_panna_family, R.id.tv_open_market);
        assertEquals("236 10 family_panna Open", bet(dashboard, screen, SetGameScreens.add(screen, "123", " 10 "), 8, 10));
        assertTrue(sent().contains("game_type=family_panna,"));
    }

    @Test
    public void oddEven() throws Exception {
        View screen = game(R.id.ll_odd_even, R.id.tv_open_market);
        screen.findViewById(R.id.cb_odd).performClick();
        // The odd check box is clicked before adding. A null number leaves et_digit as it is, and
        // 5 rows come back.
        assertEquals("3 10 single Open", bet(dashboard, screen, SetGameScreens.add(screen, null, "10"), 5, 10));
    }

    @Test
    public void digitBasedPanna() throws Exception {
        View screen = game(R.id.ll_digit_based_pana, R.id.tv_open_market);
        screen.findViewById(R.id.cb_left).performClick();
        screen.findViewById(R.id.cb_single).performClick();
        // Left position plus single patti on digit 1 fetch 36 rows.
        assertEquals("124 10 singlePanna Open", bet(dashboard, screen, SetGameScreens.add(screen, "1", "10"), 36, 10));
    }

    @Test
    public void closeOnlyMarketRefusesTheJodiTilesAndOffersOnlyClose() throws Exception {
        dashboard = SetGameScreens.dashboard();
        SetGameScreens.market(dashboard, "SRIDEVI");
        SetGameScreens.tile(dashboard, R.id.ll_sp_motor);
        // MarketDialog is found by its fragment tag, and in this market its open choice is hidden.
        View dialog = dashboard.getSupportFragmentManager().findFragmentByTag("MarketDialog").getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_open_market).getVisibility());
        View screen = SetGameScreens.choose(dashboard, R.id.tv_close_market);
        // The header's session suffix reflects the session picked in MarketDialog.
        assertEquals("SRIDEVI (Close)", ((TextView) dashboard.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals("124 10 sp_moter Close", bet(dashboard, screen, SetGameScreens.add(screen, "1234", "10"), 4, 10));
        // done() returns to the market's tiles. The two jodi tiles there must fail with "Market
        // closed." instead of opening a screen.
        SetGameScreens.done(dashboard);
        View tiles = dashboard.getLatestFragment().getView();
        assertEquals("Market closed.", SetGameScreens.errorAfter(dashboard, tiles.findViewById(R.id.ll_digit_based_jodi)));
        assertEquals("Market closed.", SetGameScreens.errorAfter(dashboard, tiles.findViewById(R.id.ll_jodi_family)));
    }

    @Test
    public void entriesAreCheckedBeforeAnyRowIsFetched() throws Exception {
        View screen = game(R.id.ll_panna_family, R.id.tv_open_market);
        // Submitting with no rows is refused before anything else.
        assertEquals("Please Place bet ", errorAfter(screen, R.id.tv_submit));
        type(screen, "12", "10");
        assertEquals("Number must be three digit", errorAfter(screen, R.id.tv_add));
        type(screen, "123", "5001");
        // Panna family caps points at 5000, while odd-even caps them at 10000 (see below).
        assertEquals("Bet amount must be between 10 and Maximum 5000", errorAfter(screen, R.id.tv_add));

        screen = next(R.id.ll_odd_even, R.id.tv_open_market);
        assertEquals("Please Place bet ", errorAfter(screen, R.id.tv_submit));
        type(screen, null, "");
        // Odd-even checks the amount first, then its range, and only then the check box.
        assertEquals("Please enter amount", errorAfter(screen, R.id.tv_add));
        type(screen, null, "9");
        assertEquals("Bet amount must be between 10 and Maximum 10000", errorAfter(screen, R.id.tv_add));
        type(screen, null, "10");
        assertEquals("Please select check box", errorAfter(screen, R.id.tv_add));

        screen = next(R.id.ll_sp_motor, R.id.tv_open_market);
        type(screen, "0123", "10");
        // sp motor checks a leading 0 first, then the digit count, then ascending order: 1243 has
        // the right length but is out of order.
        assertEquals("number can not start with 0.", errorAfter(screen, R.id.tv_add));
        type(screen, "123", "10");
        assertEquals("Please enter valid number.", errorAfter(screen, R.id.tv_add));
        type(screen, "1243", "10");
        assertEquals("Digit Number is not empty & Assending order eg: 1234.", errorAfter(screen, R.id.tv_add));

        screen = next(R.id.ll_digit_based_pana, R.id.tv_open_market);
        type(screen, "1", "10");
        // Digit-based panna wants a position before a patti type.
        assertEquals("Please select left/middle/right check box", errorAfter(screen, R.id.tv_add));
        screen.findViewById(R.id.cb_middle).performClick();
        assertEquals("Please select Patti type", errorAfter(screen, R.id.tv_add));

        screen = next(R.id.ll_digit_based_jodi, 0);
        type(screen, "", "10");
        assertEquals("Please enter number", errorAfter(screen, R.id.tv_add));
        // A rejected add leaves the row list empty.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Points too long for an int get the range message.
        for (int[] game : new int[][]{{R.id.ll_panna_family, R.id.tv_open_market}, {R.id.ll_jodi_family, 0},
                {R.id.ll_two_digit_pana, R.id.tv_open_market}, {R.id.ll_sp_motor, R.id.tv_open_market}, {R.id.ll_dp_moter, R.id.tv_open_market},
                {R.id.ll_sp_dp_tp_moter, R.id.tv_open_market}, {R.id.ll_odd_even, R.id.tv_open_market},
                {R.id.ll_digit_based_pana, R.id.tv_open_market}, {R.id.ll_digit_based_jodi, 0}}) {
            screen = next(game[0], game[1]);
            // Odd-even gets a null number, as in its other calls. Every other game gets 1234 with
            // points of 11 digits.
            type(screen, game[0] == R.id.ll_odd_even ? null : "1234", "99999999999");
            assertTrue(errorAfter(screen, R.id.tv_add).startsWith("Bet amount must be between 10 and Maximum "));
        }
        screen = next(R.id.ll_red_bracket, 0);
        // The red bracket screen is filled through BetScreens.cell, and its range error appears on
        // submit rather than on add.
        BetScreens.cell(dashboard.getLatestFragment(), "55", "99999999999");
        assertEquals("Bet amount must be between 10 and Maximum 10000", errorAfter(screen, R.id.tv_submit));
        // None of the refused entries above reached StandinServer.
        assertTrue(SetGameScreens.recorded().isEmpty());
    }

    @Test
    public void totalsAboveTheWalletAreRefusedAndTheNextScreenReadsTheNewWallet() throws Exception {
        View screen = game(R.id.ll_digit_based_jodi, 0);
        ((RadioButton) screen.findViewById(R.id.rb_left)).setChecked(true);
        // 10 rows × 101 = 1010 points, which is more than the wallet of 1000.
        RecyclerView rows = SetGameScreens.add(screen, "5", "101");
        assertEquals("Insufficient  amount", errorAfter(screen, R.id.tv_submit));
        // After the delete, 9 × 101 = 909 is bet, leaving 91.
        assertEquals("51 101 dbj Jodi", bet(dashboard, screen, rows, 10, 101));
        SetGameScreens.done(dashboard);
        screen = next(R.id.ll_jodi_family, 0);
        SetGameScreens.add(screen, "12", "12");
        // Family jodi on 12 gives 8 rows, and 8 × 12 = 96 exceeds the 91 left. This shows the
        // second screen read the updated wallet.
        assertEquals("Insufficient  amount", errorAfter(screen, R.id.tv_submit));
    }

    /**
     * Set by game() or by a test directly; next(), errorAfter() and the bet assertions all act on
     * it.
     */
    private DashboardActivity dashboard;

    /** The game's screen in KALYAN (open and close running), for a new user on home. */
    private View game(int tile, int session) throws Exception {
        // A new dashboard per game, so each test starts from the wallet of 1000 that bet()
        // assumes.
        dashboard = SetGameScreens.dashboard();
        SetGameScreens.market(dashboard, "KALYAN");
        return next(tile, session);
    }

    /** Back on MarketFragment, the game's tile and MarketDialog's session (0: the tile opens the game itself). */
    private View next(int tile, int session) {
        SetGameScreens.tile(dashboard, tile);
        // With a session, choose() taps that session's view in MarketDialog and returns the game
        // screen.
        return session == 0 ? SetGameScreens.screen(dashboard) : SetGameScreens.choose(dashboard, session);
    }

    private static void type(View screen, String number, String points) {
        // A null number leaves et_digit untouched; points are always overwritten.
        if (number != null) ((TextView) screen.findViewById(R.id.et_digit)).setText(number);
        ((TextView) screen.findViewById(R.id.et_points)).setText(points);
    }

    private String errorAfter(View screen, int button) {
        // The button is looked up on the given screen, and its error is read through the shared
        // dashboard.
        return SetGameScreens.errorAfter(dashboard, screen.findViewById(button));
    }

    /**
     * Deletes the first of the screen's rows, places the bet and checks the screen's total, the popup's
     * totals, the toolbar's wallet and the stand-in's record of the rows left; returns the first bet
     * recorded.
     */
    private static String bet(DashboardActivity dashboard, View screen, RecyclerView rows, int count, int points) {
        // The screen must hold exactly count rows before anything is deleted.
        assertEquals(count, rows.getAdapter().getItemCount());
        SetGameScreens.deleteFirst(rows);
        // For example, count 4 and points 10 give 3 × 10 = 30.
        int total = (count - 1) * points;
        TextView shown = screen.findViewById(R.id.tv_total_points);
        // Screens without a tv_total_points view skip this check.
        if (shown != null) assertEquals("Total point : " + total, shown.getText().toString());
        String popup = SetGameScreens.submit(dashboard, screen);
        // The popup's figures assume the wallet stood at 1000 before this bet.
        assertTrue(popup, popup.contains("Total Amount : 1000\n") && popup.contains("Total Bet Amount : " + total + "\n")
                && popup.contains("Remaining Amount : " + (1000 - total)));
        assertEquals("" + (1000 - total), SetGameScreens.wallet(dashboard));
        List<String> bets = SetGameScreens.recorded();
        // One recorded row per remaining row shows that the deleted row was not sent.
        assertEquals(count - 1, bets.size());
        return bets.get(0);
    }

    /** The stand-in's log line of the user's last PlaceBetExtraFiveGamesUrl request. */
    private static String sent() throws Exception {
        // BetScreens.request is given the current user's id through the static userId field before
        // the lookup.
        BetScreens.userId = "" + MyApplication.getInstance().getUserModel().getId();
        return BetScreens.request("PlaceBetExtraFiveGamesUrl");
    }
}
