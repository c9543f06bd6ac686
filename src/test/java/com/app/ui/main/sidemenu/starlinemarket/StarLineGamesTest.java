/*
 * Plays the star-line games through the UI as a user would: pick a draw and a game, enter points,
 * submit, then check the dialog text, the wallet and the bets StandinServer recorded. Each test
 * builds a fresh StarLineScreens. The placed helper takes the wallet as 1000 before each submit
 * and expects it to drop by exactly the total. Grid games are filled with the cell helper. Set
 * games type a number, wait for the slip the app builds, and go through the sets helper, which
 * also checks the running total. The check tests cover refusals by the app and by the server, each
 * of which must leave the wallet at 1000 and record no bets.
 */
package com.app.ui.main.sidemenu.starlinemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.BetScreens;
import com.app.testsupport.StandinServer;
import com.app.testsupport.StarLineScreens;
import com.app.ui.MyApplication;
import com.app.ui.main.sidemenu.starlinemarket.digitbasedpanna.DigitBasedPanaStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.doublepatti.StarLineDoublePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.familypanna.FamilyPannaStartLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.jodi.StartLineJodiDigitFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.dpmoter.DpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.spdptpmoter.SpDpTpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.moters.spmoter.SpMoterStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.oddevent.OddEvenStarLineFragment;
import com.app.ui.main.sidemenu.starlinemarket.single.StartLineSingleFragment;
import com.app.ui.main.sidemenu.starlinemarket.singlepanna.StartLineSinglePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.triplepanna.StartLineTriplePannaFragment;
import com.app.ui.main.sidemenu.starlinemarket.twodigitpana_cp.TwoDigitPannaCpStartLineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The star-line games as a person plays them: home's star-line button, a draw, a game, points
 * entered, submitted to the stand-in, the success dialog and the new wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class StarLineGamesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    /** Types points into the grid cell at this position (a group, then a cell in it, for pannas). */
    private static void cell(StarLineScreens s, String points, int... path) {
        // Starts at the outer grid and walks one level per position. A row that is itself a
        // RecyclerView is used as is; otherwise its nested recycler_view is searched. For example,
        // path 1, 2 means outer row 1, then row 2 of that row's inner list.
        View view = s.dashboard.findViewById(R.id.recycler_view_number);
        for (int position : path) {
            view = StarLineScreens.row((RecyclerView) (view instanceof RecyclerView ? view
                    : view.findViewById(R.id.recycler_view)), position);
        }
        ((EditText) view.findViewById(R.id.et_number)).setText(points);
    }

    /** Submits; the success dialog shows, the wallet drops by the total, the stand-in has the bets. */
    private static String placed(StarLineScreens s, int total) {
        // The success text must match the app's wording exactly, spelling included.
        assertEquals("Bat Placed Successfully.", s.clickForDialog(R.id.tv_submit));
        // The wallet on screen and in the user model must both be 1000 minus the total, so a total
        // of 35 expects "965".
        assertEquals("" + (1000 - total), s.wallet());
        assertEquals("" + (1000 - total), MyApplication.getInstance().getUserModel().getWallet());
        return s.bets();
    }

    /** The stand-in's log line of the user's last request to the function. */
    private static String request(StarLineScreens s, String function) throws Exception {
        // BetScreens.request looks up the static userId, so it must be set before each lookup.
        BetScreens.userId = "" + s.user.getId();
        return BetScreens.request(function);
    }

    /**
     * Asks the stand-in for the sets of a number at 10 points each, deletes the first of several,
     * and places the rest; returns the last bet the stand-in recorded.
     */
    private static String sets(StarLineScreens s, String digit, int rows) {
        // Sets are worked out after Add is pressed and arrive later, which is why the slip is
        // polled before it is counted.
        s.type(R.id.et_digit, digit);
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        RecyclerView slip = s.dashboard.findViewById(R.id.recycler_view);
        App.idleUntil("the sets", () -> slip.getAdapter().getItemCount() > 0);
        assertEquals(rows, slip.getAdapter().getItemCount());
        TextView total = s.dashboard.findViewById(R.id.tv_total_points);
        // Each set is 10 points, so 8 rows must show "Total point : 80".
        assertEquals("Total point : " + rows * 10, total.getText());
        // With more than one row, the first is deleted to check that the total follows. The
        // pre-decrement makes 8 rows expect 70 and place 7 bets.
        if (rows > 1) {
            StarLineScreens.row(slip, 0).findViewById(R.id.tv_delete).performClick();
            assertEquals("Total point : " + --rows * 10, total.getText());
        }
        String bets = placed(s, rows * 10);
        // After a successful submit the set screens clear their total to 0.
        assertEquals("Total point : 0", total.getText());
        // One recorded bet per row left on the slip.
        assertEquals(rows, bets.split("\n").length);
        // Returns the first recorded line of the bets.
        return bets.substring(0, bets.indexOf('\n'));
    }

    @Test
    public void single() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_single_digit, StartLineSingleFragment.class);
        cell(s, "10", 2);
        cell(s, "20", 7);
        // A cell of 0 points is left out of the bets, so only 20 on 7 and 10 on 2 are placed, 30
        // in total.
        cell(s, "0", 4);
        assertEquals("single 7 20\nsingle 2 10\n", placed(s, 30));
        // Unlike the set screens, the grid screen still shows its total after submitting.
        assertEquals("Total point : 30", ((TextView) s.dashboard.findViewById(R.id.tv_total_points)).getText());
        // Closing the dialog returns to the market screen.
        s.done();
        s.screen(StartLineMarketFragment.class);
    }

    @Test
    public void singlePanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        RecyclerView slip = BetScreens.slip(s.game(R.id.ll_single_patti, StartLineSinglePannaFragment.class).getView());
        s.type(R.id.et_single_panna, "137");
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        s.click(R.id.tv_add);
        // The same panna is added twice and the second slip row is deleted, so 137 is bet only
        // once.
        StarLineScreens.row(slip, 1).findViewById(R.id.tv_delete).performClick();
        cell(s, "2000", 0, 0);
        // 2000 points is over the 1000 wallet. The refused submit keeps the entered rows, as the
        // next line checks.
        assertEquals("Insufficient balance", s.clickForToast(R.id.tv_submit));
        assertEquals("128", ((TextView) StarLineScreens.row(slip, 1).findViewById(R.id.tv_digit)).getText().toString());
        cell(s, "10", 0, 0);
        cell(s, "15", 1, 2);
        // 15 + 10 + 10 gives the total of 35.
        assertEquals("single-patti 147 15\nsingle-patti 128 10\nsingle-patti 137 10\n", placed(s, 35));
        assertTrue(request(s, "StarLinePlacebatUrl").contains("bhav=140"));
    }

    @Test
    public void doublePanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_double_patti, StarLineDoublePannaFragment.class);
        cell(s, "10", 0, 0);
        // The 0 cell is dropped, leaving one bet of 10.
        cell(s, "0", 0, 1);
        assertEquals("double-patti 100 10\n", placed(s, 10));
    }

    @Test
    public void triplePanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_triple_patti, StartLineTriplePannaFragment.class);
        // The trailing space belongs to the app's message. An empty submit opens a dialog that
        // must be closed before going on.
        assertEquals("Please Place bet ", s.clickForDialog(R.id.tv_submit));
        s.done();
        s.type(R.id.et_single_panna, "111");
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        cell(s, "50", 1);
        assertEquals("triple-patti 777 50\ntriple-patti 111 10\n", placed(s, 60));
        assertTrue(request(s, "StarLinePlacebatUrl").contains("bhav=600"));
    }

    @Test
    public void oddEven() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_odd_even, OddEvenStarLineFragment.class);
        s.click(R.id.cb_odd);
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        // One checkbox turns a single 10-point entry into five bets, 50 points. The request sends
        // them as one entry with the numbers joined by commas.
        assertEquals("single 9 10\nsingle 7 10\nsingle 5 10\nsingle 3 10\nsingle 1 10\n", placed(s, 50));
        assertTrue(request(s, "PlaceBetStarLineUrl").contains("bet_no=[{\"number\":\"1,3,5,7,9\",\"amount\":\"10\"}]"));
    }

    @Test
    public void familyPanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_panna_family, FamilyPannaStartLineFragment.class);
        // The number 123 gives 8 sets. One is deleted, so 7 bets of 10 are placed.
        assertEquals("family_panna 678 10", sets(s, "123", 8));
        assertTrue(request(s, "PlaceBetStarLineUrl").contains("game_type=family_panna,"));
    }

    @Test
    public void spMotor() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_sp_motor, SpMoterStarLineFragment.class);
        // 1234 gives 4 sets. The first of them is deleted before placing.
        assertEquals("sp_moter 234 10", sets(s, "1234", 4));
    }

    @Test
    public void dpMotor() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_dp_moter, DpMoterStarLineFragment.class);
        assertEquals("dp_moter 344 10", sets(s, "1234", 12));
    }

    @Test
    public void spDpTpMotor() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_sp_dp_tp_moter, SpDpTpMoterStarLineFragment.class);
        assertEquals("sp_dp_tp 777 10", sets(s, "1", 22));
    }

    /** A screen opened once the app lost the draw (a restored process) sends nothing on submit. */
    @Test
    public void spDpTpMotorWithoutTheDraw() throws Exception {
        StarLineScreens s = new StarLineScreens();
        // A draw is chosen and then cleared from MyApplication before the game opens, so the
        // screen has no draw.
        s.draw(StarLineScreens.OPEN);
        MyApplication.getInstance().setStartLineMarketModel(null);
        s.click(R.id.ll_sp_dp_tp_moter);
        s.screen(SpDpTpMoterStarLineFragment.class);
        s.type(R.id.et_digit, "1");
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        RecyclerView slip = s.dashboard.findViewById(R.id.recycler_view);
        App.idleUntil("the sets", () -> slip.getAdapter().getItemCount() > 0);
        s.click(R.id.tv_submit);
        // An empty bets string shows the submit sent nothing.
        assertEquals("", s.bets());
    }

    @Test
    public void digitBasedPanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_digit_based_pana, DigitBasedPanaStarLineFragment.class);
        s.click(R.id.cb_left);
        s.click(R.id.cb_triple_patti);
        s.click(R.id.cb_double_patti);
        s.type(R.id.et_digit, "5");
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        RecyclerView slip = s.dashboard.findViewById(R.id.recycler_view);
        App.idleUntil("the sets", () -> slip.getAdapter().getItemCount() > 1);
        // Deletes the top row until none is left. After each delete the total must equal the rows
        // still counted down by left, times 10.
        for (int left = slip.getAdapter().getItemCount() - 1; left >= 0; left--) {
            StarLineScreens.row(slip, 0).findViewById(R.id.tv_delete).performClick();
            assertEquals("Total point : " + left * 10, ((TextView) s.dashboard.findViewById(R.id.tv_total_points)).getText());
        }
        // Unchecking double patti leaves only triple patti, so the digit 5 gives the one set 555.
        s.click(R.id.cb_double_patti);
        assertEquals("triplePanna 555 10", sets(s, "5", 1));
    }

    @Test
    public void twoDigitPanna() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_two_digit_pana, TwoDigitPannaCpStartLineFragment.class);
        // 12 gives 10 sets, 9 of which are placed after the delete.
        assertEquals("cp 120 10", sets(s, "12", 10));
    }

    @Test
    public void jodiOpenedAsTheMenuWould() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.draw(StarLineScreens.OPEN);
        // Opens the jodi screen through the side menu helper rather than a game button. A draw is
        // chosen just before.
        s.dashboard.getSideMenuHelper().addStartLineJodiFargment();
        s.screen(StartLineJodiDigitFragment.class);
        s.type(R.id.et_single_panna, "5");
        s.type(R.id.et_points, "10");
        s.click(R.id.tv_add);
        // The single digit entered is recorded as the two-digit jodi 05.
        assertEquals("jodi 05 10\n", placed(s, 10));
    }

    /**
     * The list shows each draw's time and result; it lets a drawn one open (the code has no
     * check there), and the stand-in's refusal of its bet is what the person sees.
     */
    @Test
    public void drawListAndADrawnDraw() throws Exception {
        StarLineScreens s = new StarLineScreens();
        RecyclerView draws = s.draws();
        String drawn = App.texts(StarLineScreens.row(draws, StarLineScreens.DRAWN));
        // A drawn row shows its three digits and one digit, joined by an underscore. The open row
        // shows stars in their place.
        assertTrue(drawn, drawn.matches("Star Line\n\\d{3}_\\d\n\\d\\d:\\d\\d [AP]M\n"));
        String open = App.texts(StarLineScreens.row(draws, StarLineScreens.OPEN));
        assertTrue(open, open.matches("Star Line\n\\*\\*\\*_\\*\n\\d\\d:\\d\\d [AP]M\n"));
        StarLineScreens.row(draws, StarLineScreens.DRAWN).performClick();
        s.screen(StartLineMarketFragment.class);
        // The market header shows the drawn row's time, its third line, in parentheses with a
        // leading space.
        assertEquals(" (" + drawn.split("\n")[2] + ")",
                ((TextView) s.dashboard.findViewById(R.id.tv_header_name)).getText().toString());
        s.click(R.id.ll_single_digit);
        s.screen(StartLineSingleFragment.class);
        cell(s, "10", 0);
        // The app sends the bet and the server refuses it. The toast carries the refusal, and the
        // wallet and bets stay unchanged.
        assertEquals("Bet time is over for this draw", s.clickForToast(R.id.tv_submit));
        assertEquals("1000", s.wallet());
        assertEquals("", s.bets());
    }

    /** Grid screens: under 10 points or no whole number, an empty grid, and more than the wallet (the stand-in's refusal). */
    @Test
    public void gridChecks() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_single_digit, StartLineSingleFragment.class);
        cell(s, "10", 1);
        cell(s, "5", 3);
        // 5 points is under the minimum, so the app refuses before sending.
        assertEquals("Minimum Bet on any number should be 10x points", s.clickForToast(R.id.tv_submit));
        cell(s, "12345678901", 3);
        assertEquals("Minimum Bet on any number should be 10x points", s.clickForToast(R.id.tv_submit));
        // Clearing both filled cells leaves an empty grid.
        cell(s, "", 1);
        cell(s, "", 3);
        assertEquals("Please Place bet ", s.clickForToast(R.id.tv_submit));
        // Only 2000 is entered, which is more than the 1000 wallet.
        cell(s, "2000", 4);
        assertEquals("Insufficient balance", s.clickForToast(R.id.tv_submit));
        assertEquals("1000", s.wallet());
        assertEquals("", s.bets());
    }

    /** Set screens: the number's checks, an empty slip, and a refused bet, whose dialog leaves the screen. */
    @Test
    public void setChecks() throws Exception {
        StarLineScreens s = new StarLineScreens();
        s.game(R.id.ll_sp_motor, SpMoterStarLineFragment.class);
        s.type(R.id.et_points, "100");
        // The number check fails on the leading zero first.
        s.type(R.id.et_digit, "0123");
        assertEquals("number can not start with 0.", s.clickForDialog(R.id.tv_add));
        s.done();
        // Digits not in ascending order get the second check's message.
        s.type(R.id.et_digit, "1243");
        assertEquals("Digit Number is not empty & Assending order eg: 1234.", s.clickForDialog(R.id.tv_add));
        s.done();
        assertEquals("Please Place bet ", s.clickForDialog(R.id.tv_submit));
        s.done();
        // Nine digits at 100 points each give more sets than the 1000 wallet covers. Closing the
        // refusal dialog leaves the game for the market screen.
        s.type(R.id.et_digit, "123456789");
        s.click(R.id.tv_add);
        RecyclerView slip = s.dashboard.findViewById(R.id.recycler_view);
        App.idleUntil("the sets", () -> slip.getAdapter().getItemCount() > 0);
        assertEquals("Insufficient balance", s.clickForDialog(R.id.tv_submit));
        s.done();
        s.screen(StartLineMarketFragment.class);
        assertEquals("1000", s.wallet());
    }
}
