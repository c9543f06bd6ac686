package com.app.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.BatHistoryModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.BatHistoryResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.MarketFragment;
import com.rest.WebRequestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's set screens as a person reaches them: the dashboard's home, a market row, a
 * game tile and MarketDialog's session; the screen's Add and Submit, the bet popup and the success
 * dialog; and the bets the stand-in recorded.
 */
public final class SetGameScreens {
    private SetGameScreens() {
    }

    /** A new user's dashboard (1000-point wallet) showing the stand-in's markets on home. */
    public static DashboardActivity dashboard() throws Exception {
        // The returned user is not kept here; recorded() reads the logged-in user from
        // MyApplication.
        App.loggedInUser();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView markets = dashboard.findViewById(R.id.recycler_view);
        // Any one row is enough here, unlike BetScreens, which needs more than four.
        App.idleUntil("the markets", () -> markets.getChildCount() > 0);
        return dashboard;
    }

    /** Taps the market's row on home: MarketFragment's tiles. */
    public static void market(DashboardActivity dashboard, String market) {
        RecyclerView markets = dashboard.findViewById(R.id.recycler_view);
        View row = null;
        for (int i = 0; i < markets.getChildCount(); i++) {
            // The match is a substring over all of a row's texts, and the last matching row wins.
            // For example, "KALYAN" also matches a row reading "KALYAN NIGHT".
            if (App.texts(markets.getChildAt(i)).contains(market)) row = markets.getChildAt(i);
        }
        assertNotNull(market + " not on home", row);
        row.performClick();
        App.idleUntil("the market screen", () -> dashboard.getLatestFragment() instanceof MarketFragment);
    }

    /** Goes back from a game screen to MarketFragment if one is open, then taps the game's tile. */
    public static void tile(DashboardActivity dashboard, int tile) {
        // Back is pressed only once, so this reaches MarketFragment only from a screen directly
        // above it.
        if (!(dashboard.getLatestFragment() instanceof MarketFragment)) dashboard.onBackPressed();
        App.idleUntil("the market screen", () -> dashboard.getLatestFragment() instanceof MarketFragment);
        dashboard.getLatestFragment().getView().findViewById(tile).performClick();
        // Any of three outcomes ends the wait: a game screen replaced the market, MarketDialog
        // asks for a session, or an error dialog shows.
        App.idleUntil("the tile's answer", () -> !(dashboard.getLatestFragment() instanceof MarketFragment)
                || fragment(dashboard, "MarketDialog") != null || error(dashboard) != null);
    }

    /** MarketDialog's session button (R.id.tv_open_market or tv_close_market) tapped: the game screen. */
    public static View choose(DashboardActivity dashboard, int session) {
        View button = fragment(dashboard, "MarketDialog").getView().findViewById(session);
        // The session button must be visible, so a session the market does not offer fails here
        // instead of being tapped unseen.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return screen(dashboard);
    }

    /** The game screen now on top of the dashboard. */
    public static View screen(DashboardActivity dashboard) {
        App.idleUntil("the game screen", () -> dashboard.getLatestFragment() != null
                && !(dashboard.getLatestFragment() instanceof MarketFragment) && dashboard.getLatestFragment().isResumed());
        return dashboard.getLatestFragment().getView();
    }

    /** Types the points (and the number, if the screen has a number field), taps Add and waits for the rows. */
    public static RecyclerView add(View screen, String number, String points) {
        // Pass null for screens without an et_digit field.
        if (number != null) ((TextView) screen.findViewById(R.id.et_digit)).setText(number);
        ((TextView) screen.findViewById(R.id.et_points)).setText(points);
        screen.findViewById(R.id.tv_add).performClick();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The wait needs both an item and a laid-out row, so a row can be read or deleted next.
        App.idleUntil("the bet rows", () -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return rows;
    }

    /** Taps the first row's tv_delete. */
    public static void deleteFirst(RecyclerView rows) {
        int before = rows.getAdapter().getItemCount();
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // The wait compares with the count taken before the tap, so it needs exactly one item
        // fewer.
        App.idleUntil("the row removed", () -> rows.getAdapter().getItemCount() == before - 1);
    }

    /**
     * Taps Submit, returns the bet popup's texts, confirms with OK and waits for the success dialog;
     * fails if anything else answers.
     */
    public static String submit(DashboardActivity dashboard, View screen) {
        screen.findViewById(R.id.tv_submit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull("no bet popup", popup.findViewById(R.id.txt_ok));
        // The texts are read before OK is tapped.
        String shown = App.texts(popup.findViewById(R.id.txt_ok).getRootView());
        popup.findViewById(R.id.txt_ok).performClick();
        // The wait ends on success or on an error. error() returns null while FeedbackDialog
        // shows, so the two are not confused.
        App.idleUntil("the success dialog", () -> fragment(dashboard, "FeedbackDialog") != null || error(dashboard) != null);
        String refused = error(dashboard);
        assertNull("refused: " + refused, refused);
        assertTrue(App.texts(fragment(dashboard, "FeedbackDialog").getView()).contains("Bat Placed Successfully."));
        return shown;
    }

    /** Taps the success dialog's Done, which leaves the game screen for MarketFragment. */
    public static void done(DashboardActivity dashboard) {
        fragment(dashboard, "FeedbackDialog").getView().findViewById(R.id.tv_done).performClick();
        App.idleUntil("the market screen", () -> dashboard.getLatestFragment() instanceof MarketFragment);
    }

    /** Taps the view and returns the message of the error dialog it brings up, closing that dialog. */
    public static String errorAfter(DashboardActivity dashboard, View view) {
        // The current dialog is kept so that an error dialog already showing before the tap is not
        // taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        App.idleUntil("an error dialog", () -> ShadowDialog.getLatestDialog() != before && error(dashboard) != null);
        String message = error(dashboard);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // The dialog counts as closed once the latest dialog is no longer showing.
        App.idleUntil("the error dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        return message;
    }

    /** The wallet the toolbar shows. */
    public static String wallet(DashboardActivity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.tv_wallet_amount)).getText().toString();
    }

    /** The message of the error dialog shown over the dashboard, or null. */
    public static String error(DashboardActivity dashboard) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An error dialog is recognised by having both tv_message and tv_done. It counts only
        // while no FeedbackDialog has a view, because the success dialog has those ids too.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_message) == null
                || dialog.findViewById(R.id.tv_done) == null || fragment(dashboard, "FeedbackDialog") != null) return null;
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** The user's bets the stand-in recorded, oldest first, as "number amount game bet_type". */
    public static List<String> recorded() {
        BatHistoryRequestModel request = new BatHistoryRequestModel();
        // This is the user that loggedInUser() stored as the logged-in user.
        request.user_id = "" + MyApplication.getInstance().getUserModel().getId();
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        List<String> out = new ArrayList<>();
        for (BatHistoryModel b : App.send(l -> helper.getBetHistoryUrl(request, l))
                .getResponsePojo(BatHistoryResponseModel.class).getData()) {
            // Each bet is put at the front, reversing the order the server lists them in.
            out.add(0, b.getSelected_number() + " " + b.getValue_on_number() + " " + b.getPatti_type() + " " + b.getBet_type());
        }
        return out;
    }

    private static Fragment fragment(DashboardActivity dashboard, String tag) {
        Fragment f = dashboard.getSupportFragmentManager().findFragmentByTag(tag);
        // Only a DialogFragment whose view exists counts; a tagged fragment without a view is
        // treated as absent.
        return f instanceof DialogFragment && f.getView() != null ? f : null;
    }
}
