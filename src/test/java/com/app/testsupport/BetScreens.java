package com.app.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.market.MarketFragment;
import com.app.ui.main.sidemenu.market.adapter.PlaceBetAdapter;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The market's bet screens as a person reaches them: the dashboard of a new logged-in user, a
 * market tapped on home, a game tile tapped on MarketFragment (and the MarketDialog session), the
 * grid or entry fields filled, the popup_bet confirmed and the success dialog awaited.
 */
public final class BetScreens {
    /**
     * These are set by dashboard(). Every other method here reads them, so dashboard() must run
     * first in each test.
     */
    public static DashboardActivity dashboard;
    public static String userId;

    private BetScreens() {
    }

    /** A new user's dashboard with the stand-in's markets listed on home. */
    public static DashboardActivity dashboard() throws Exception {
        // Picasso's provider is set up under this authority before any screen loads images through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        // The id is kept as a string for request(), which matches it against the server's log
        // lines.
        userId = "" + App.loggedInUser().getId();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView markets = dashboard.findViewById(R.id.recycler_view);
        // The wait is for more than four rows, so the positions market() is given (0 and 2) are
        // laid out.
        App.idleUntil("the markets", () -> markets.getAdapter() != null && markets.getChildCount() > 4);
        return dashboard;
    }

    /** Taps the market row at position on home (0 KALYAN both sessions, 2 SRIDEVI close only). */
    public static MarketFragment market(int position) {
        RecyclerView markets = dashboard.findViewById(R.id.recycler_view);
        // The position is the index among rows currently laid out, not an adapter position. Only
        // rows on screen can be tapped.
        markets.getChildAt(position).performClick();
        return latest(MarketFragment.class);
    }

    /** Taps the tile; session "Open"/"Close" is chosen in MarketDialog, null when none shows. */
    public static <T extends Fragment> T game(int tile, String session, Class<T> type) {
        latest(MarketFragment.class).getView().findViewById(tile).performClick();
        // Pass null when the tile opens its game screen without asking for a session.
        if (session != null) {
            App.idleUntil("MarketDialog", () -> dashboard.getSupportFragmentManager().findFragmentByTag("MarketDialog") != null);
            View dialog = dashboard.getSupportFragmentManager().findFragmentByTag("MarketDialog").getView();
            // Any value other than "Open" picks the close session.
            dialog.findViewById(session.equals("Open") ? R.id.tv_open_market : R.id.tv_close_market).performClick();
        }
        return latest(type);
    }

    public static <T extends Fragment> T latest(Class<T> type) {
        // The wait holds until the top fragment is of the type and its view is created; a fragment
        // of the type without a view still waits.
        App.idleUntil(type.getSimpleName(), () -> type.isInstance(dashboard.getLatestFragment())
                && dashboard.getLatestFragment().getView() != null);
        return type.cast(dashboard.getLatestFragment());
    }

    /** Types the amount into the grid cell of number (nested group grids included). */
    public static void cell(Fragment screen, String number, String amount) {
        // The cell is looked up again after the wait, because the lambda's result is not kept.
        App.idleUntil("the grid", () -> find(screen.getView().findViewById(R.id.recycler_view_number), number) != null);
        ((EditText) find(screen.getView().findViewById(R.id.recycler_view_number), number)).setText(amount);
    }

    private static View find(View view, String number) {
        if (view instanceof RecyclerView) {
            RecyclerView grid = (RecyclerView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View row = grid.getChildAt(i);
                TextView label = row.findViewById(R.id.tv_number);
                View inner = row.findViewById(R.id.recycler_view);
                // A row holding its own recycler_view is a group. Only its inner grid is searched
                // and its own label is ignored. Other rows must match tv_number exactly. Only
                // laid-out rows are searched.
                View found = inner != null ? find(inner, number)
                        : number.equals(label.getText().toString()) ? row.findViewById(R.id.et_number) : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void type(Fragment screen, int field, String text) {
        ((EditText) screen.getView().findViewById(field)).setText(text);
    }

    public static void click(Fragment screen, int view) {
        screen.getView().findViewById(view).performClick();
        // The condition holds at once, so this runs the looper a single time to process what the
        // click posted.
        App.idleUntil("the click", () -> true);
    }

    /** The bet list: the RecyclerView showing PlaceBetAdapter rows. */
    public static RecyclerView slip(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PlaceBetAdapter) {
            return (RecyclerView) view;
        }
        // The search is depth-first and the first match wins. A view that is not a ViewGroup has
        // no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = slip(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Rows the bet list shows. */
    public static int rows(Fragment screen) {
        RecyclerView list = slip(screen.getView());
        // This waits until every item has a laid-out row. A list with more items than fit on
        // screen never satisfies it and times out.
        App.idleUntil("the list", () -> list.getChildCount() == list.getAdapter().getItemCount());
        return list.getChildCount();
    }

    /** Taps tv_delete on the bet list's row. */
    public static void delete(Fragment screen, int row) {
        // This waits for the rows to be laid out before the row index is used.
        rows(screen);
        RecyclerView list = slip(screen.getView());
        list.getChildAt(row).findViewById(R.id.tv_delete).performClick();
    }

    /** Taps submit and returns the popup_bet's texts, the popup left open. */
    public static String submit(Fragment screen) {
        click(screen, R.id.tv_submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull("no popup_bet", popup.findViewById(R.id.txt_ok));
        assertTrue(popup.isShowing());
        // The popup's root view is used, so all of its texts are returned, not only total_'s.
        return App.texts(popup.findViewById(R.id.total_).getRootView());
    }

    /** Confirms the open popup_bet and waits for the success dialog; returns the toolbar wallet. */
    public static String confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // FeedbackDialog is looked up in the activity's fragment manager, while ErrorDialog is
        // found in the screen's child manager.
        App.idleUntil("the success dialog", () -> dashboard.getSupportFragmentManager().findFragmentByTag("FeedbackDialog") != null);
        DialogFragment done = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        App.idleUntil("the success view", () -> done.getView() != null);
        // The message must match exactly, including its spelling.
        assertEquals("Bat Placed Successfully.", ((TextView) done.getView().findViewById(R.id.tv_message)).getText().toString());
        return ((TextView) dashboard.findViewById(R.id.tv_wallet_amount)).getText().toString();
    }

    /** The message of the ErrorDialog the screen shows, then closed; fails when none shows. */
    public static String error(Fragment screen) {
        App.idleUntil("an error dialog", () -> screen.getChildFragmentManager().findFragmentByTag("ErrorDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("ErrorDialog");
        String message = ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString();
        dialog.getView().findViewById(R.id.tv_done).performClick();
        // This waits until the dialog is removed, so a later call does not find the old one.
        App.idleUntil("the error dialog closed", () -> screen.getChildFragmentManager().findFragmentByTag("ErrorDialog") == null);
        return message;
    }

    /** The stand-in's log line of the user's last request to the function, e.g. PlaceBatUrl. */
    public static String request(String function) throws Exception {
        String found = null;
        for (String line : Files.readAllLines(StandinServer.log().toPath(), StandardCharsets.UTF_8)) {
            // The last matching line wins. The user_id must be preceded by '{' or a space and
            // followed by ',' or '}', so user 12 does not match 123.
            if (line.contains("/rest/" + function + " ") && line.matches(".*[{ ]user_id=" + userId + "[,}].*")) found = line;
        }
        return found;
    }
}
