/*
 * Drives the app's history screens under Robolectric against StandinServer and checks what each
 * list shows. rows() opens one screen from a dashboard menu row, counts the server log lines for
 * that screen's request, waits for a new one and for the wait dialog to close, then flattens the
 * list rows into text with timestamps masked. The first test checks empty lists for a new user,
 * places one regular bet and one star line bet through WebRequestHelper, then reads the wallet,
 * bet, star line and win lists in turn. The second test binds adapters directly to check that a
 * reused row drops the previous item's values.
 */
package com.app.ui.main.sidemenu.wallate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.BatHistoryMarketModel;
import com.app.model.BatHistoryModel;
import com.app.model.ModelTrlList;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.PlaceBidRequestModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.testsupport.Wallets;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.wallate.bathistory.BatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.bathistory.adapter.BatHistoryAdapter;
import com.app.ui.main.sidemenu.wallate.starlinebethistory.StarLineBatHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WallateHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.WinHistoryFargment;
import com.app.ui.main.sidemenu.wallate.wallatehistory.adapter.AdapterTrnList;
import com.app.ui.main.sidemenu.wallate.wallatehistory.adapter.AdapterWidhdraw;
import com.base.BaseFragment;
import com.base.BaseRecycleAdapter;
import com.rest.WebRequestHelper;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet, bet, win and star line bet histories list the stand-in's records for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoriesTest {

    /**
     * Runs once before any test in the class, so every test talks to the same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    /**
     * Opens the list from the dashboard's menu row and returns its rows' texts once the stand-in
     * answered the list's request and the reply was shown (its wait dialog gone).
     */
    private static String rows(DashboardActivity dashboard, int row, Class<? extends BaseFragment> type,
                               String function) throws Exception {
        // Clearing toasts means a later getTextOfLatestToast() can only see a toast raised while
        // this list loaded, or null if none was.
        ShadowToast.reset();
        // For user id 7 and getBetHistoryUrl this is "/rest/getBetHistoryUrl {user_id=7} -> 200",
        // matched against the end of each log line.
        String answered = "/rest/" + function + " {user_id=" + dashboard.getUserModel().getId() + "} -> 200";
        // The count is taken before opening because the same request may already be logged from an
        // earlier open; star line history is opened twice in the first test, so a plain "is it
        // logged" check would pass at once.
        long before = answers(answered);
        RecyclerView list = Wallets.open(dashboard, row, type).getView().findViewById(R.id.recycler_view);
        // Both conditions are needed: the logged answer shows the server replied, and the closed
        // dialog shows the app handled the reply.
        App.idleUntil("the " + type.getSimpleName(), () -> answers(answered) > before
                && !ShadowDialog.getLatestDialog().isShowing());
        // The condition is a wall-clock deadline, so idling goes on for about 300 ms after the
        // reply, giving the list time to bind its rows.
        long settle = System.currentTimeMillis() + 300;
        App.idleUntil("the reply shown", () -> System.currentTimeMillis() > settle);
        StringBuilder texts = new StringBuilder();
        for (View r : Wallets.rows(list)) {
            // For example "2024-03-05 09:30:00" becomes "<date>" and "09:30 AM" becomes "<slot>",
            // so the result does not depend on when the test runs; each row ends in "|", and an
            // empty list gives "".
            texts.append(App.texts(r).replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "<date>")
                    .replaceAll("\\d\\d:\\d\\d [AP]M", "<slot>").replace('\n', ' ')).append('|');
        }
        return texts.toString();
    }

    /**
     * Counts the server log lines ending in answered; a read failure is rethrown as an
     * AssertionError, so it fails the test without a checked exception.
     */
    private static long answers(String answered) {
        try {
            return Files.readAllLines(StandinServer.log().toPath(), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.endsWith(answered)).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void historiesListTheUsersRecordsOrNone() throws Exception {
        // A fresh user starts with no bets, so the first two lists must be empty.
        UserModel user = App.loggedInUser();
        DashboardActivity dashboard = Wallets.dashboard();
        assertEquals("", rows(dashboard, R.id.ll_history, BatHistoryFargment.class, "getBetHistoryUrl"));
        assertEquals("No bets yet", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(dashboard, R.id.ll_starline_history, StarLineBatHistoryFargment.class, "StarLineBetHistoryUrl"));
        assertEquals("No bets yet", ShadowToast.getTextOfLatestToast());

        // The bets are placed through the app's request helper, not the betting screens, so this
        // test only depends on the history screens.
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        PlaceBidRequestModel bet = new PlaceBidRequestModel();
        bet.user_id = "" + user.getId();
        bet.game_type = "single";
        bet.bet_type = "Open";
        // One number, 5, for 100 points; the same request is sent twice, the second time with only
        // market_id changed.
        bet.bet_no = new JSONArray("[{\"number\":\"5\",\"amount\":\"100\"}]");
        bet.market_id = "1";
        // Market 1 appears in the lists below as KALYAN.
        assertTrue(App.send(l -> helper.PlaceBatUrl(bet, l)).getBaseResponsePojo().isStatus());
        bet.market_id = "116";
        assertTrue(App.send(l -> helper.StarLinePlacebat(bet, l)).getBaseResponsePojo().isStatus());

        // The three rows appear newest first: the star line bet, then the regular bet, then the
        // welcome bonus of 1000.
        assertEquals("Date <date> Type Bet Amount 100 Details Bet placed on Star Line <slot>, 1 number(s) |"
                        + "Date <date> Type Bet Amount 100 Details Bet placed on KALYAN (Open), 1 number(s) |"
                        + "Date <date> Type Bonus Amount 1000 Details Welcome bonus |",
                rows(dashboard, R.id.ll_wallate, WallateHistoryFargment.class, "getWalletHistoryUrl"));
        assertEquals("Date <date> Market KALYAN Game single   ( Open ) Number 5 Points 100 |",
                rows(dashboard, R.id.ll_bet_history, BatHistoryFargment.class, "getBetHistoryUrl"));
        assertEquals("Date <date> Slot <slot> Market Star Line Game single   ( Open ) Number 5 Points 100 |",
                rows(dashboard, R.id.ll_starline_history, StarLineBatHistoryFargment.class, "StarLineBetHistoryUrl"));
        // The wallet's records hold no "Winning" one, so the win history lists none of them.
        assertEquals("", rows(dashboard, R.id.ll_win_history, WinHistoryFargment.class, "getWalletHistoryUrl"));
    }

    /** The row bound to the adapter's first item, then recycled for its second. */
    private static View recycled(BaseRecycleAdapter adapter) {
        // A single holder is created with view type 0 and then bound to positions 0 and 1 in turn,
        // so anything set for item 0 but not overwritten for item 1 would still show.
        BaseRecycleAdapter.BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void aRecycledRowShowsItsOwnMarketAndDate() {
        BatHistoryModel kalyan = new BatHistoryModel();
        kalyan.setMarket(new BatHistoryMarketModel());
        kalyan.getMarket().setName("KALYAN");
        // Only the first item has a market, named KALYAN; the second has none, so the reused row
        // must show an empty name.
        View bet = recycled(new BatHistoryAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(kalyan, new BatHistoryModel()))));
        assertEquals("", ((TextView) bet.findViewById(R.id.tv_market_name)).getText().toString());

        ModelTrlList.DataDTO made = new ModelTrlList.DataDTO();
        ModelTrlList.DataDTO odd = new ModelTrlList.DataDTO();
        // One timestamp is in ISO form and the other is not; after rebinding, the row must show
        // the second item's raw string and not the first item's date.
        made.createdAt = "2024-03-05T09:30:00.000000Z";
        odd.createdAt = "05/03/2024";
        made.status = odd.status = "Pending";
        ArrayList<ModelTrlList.DataDTO> requests = new ArrayList<>(List.of(made, odd));
        // Both adapters get the same two-item list, and the loop runs the same date check on each.
        for (BaseRecycleAdapter adapter : new BaseRecycleAdapter[]{new AdapterTrnList(RuntimeEnvironment.getApplication(), requests),
                new AdapterWidhdraw(RuntimeEnvironment.getApplication(), requests)}) {
            assertEquals("05/03/2024", ((TextView) recycled(adapter).findViewById(R.id.tv_date)).getText().toString());
        }
    }
}
