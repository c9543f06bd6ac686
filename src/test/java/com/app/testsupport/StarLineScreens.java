package com.app.testsupport;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.StarLineBatHistoryModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.BatHistoryRequestModel;
import com.app.model.webresponsemodel.StarLineBatHistoryResponseModel;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.starlinemarket.StartLineMarketFragment;
import com.app.ui.main.sidemenu.starlinemarket.StartLineMarketList;
import com.base.BaseFragment;
import com.rest.WebRequestHelper;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new user on the dashboard, and the star-line screens reached from it as a person does: home's
 * star-line button, a draw in the list, a game row in the draw's menu.
 */
public final class StarLineScreens {
    /** List positions of the stand-in's draws: the first is drawn, the last is hours away. */
    public static final int DRAWN = 0, OPEN = 15;
    public final UserModel user;
    public final DashboardActivity dashboard;

    public StarLineScreens() throws Exception {
        // Picasso gets its context from this provider, and Robolectric does not create providers
        // on its own. Register it before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        user = App.loggedInUser();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Taps home's star-line button; returns the list once it shows the stand-in's draws. */
    public RecyclerView draws() {
        click(R.id.ll_star_line);
        screen(StartLineMarketList.class);
        RecyclerView draws = dashboard.findViewById(R.id.recycler_view);
        // Wait for more than OPEN rows, so that position OPEN (15) exists. That means at least 16
        // draws.
        App.idleUntil("the draws", () -> draws.getAdapter().getItemCount() > OPEN);
        return draws;
    }

    /** Taps the draw at this list position; returns the draw's menu. */
    public StartLineMarketFragment draw(int position) {
        // row() scrolls first. A row outside the laid-out area has no view holder to click.
        row(draws(), position).performClick();
        return screen(StartLineMarketFragment.class);
    }

    /** Opens the open draw's menu and taps the game row there. */
    public <T extends BaseFragment> T game(int row, Class<T> type) {
        draw(OPEN);
        click(row);
        return screen(type);
    }

    public <T extends BaseFragment> T screen(Class<T> type) {
        // This checks only the type of the latest fragment. If a fragment of this type is already
        // latest, it returns at once, before the tap's screen appears.
        App.idleUntil(type.getSimpleName(), () -> type.isInstance(dashboard.getLatestFragment()));
        return type.cast(dashboard.getLatestFragment());
    }

    /** The row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition takes effect on the next layout, so the holder appears only after the
        // looper runs.
        App.idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public void click(int id) {
        dashboard.findViewById(id).performClick();
        App.idleUntil("idle", () -> true);
    }

    public void type(int id, String text) {
        ((TextView) dashboard.findViewById(id)).setText(text);
    }

    /** The message of the dialog that a click showed (not the wait dialog), waiting for the stand-in's answer. */
    public String clickForDialog(int id) {
        // The dialog showing before the click does not count. The tv_message check skips the wait
        // dialog, which shows first and has no message view.
        Dialog before = ShadowDialog.getLatestDialog();
        click(id);
        App.idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    /** The toast that a click showed, waiting for the stand-in's answer. */
    public String clickForToast(int id) {
        // Count first, so that a toast from an earlier step does not satisfy the wait.
        int before = ShadowToast.shownToastCount();
        click(id);
        App.idleUntil("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the shown dialog's button. */
    public void done() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        App.idleUntil("idle", () -> true);
    }

    public String wallet() {
        return ((TextView) dashboard.findViewById(R.id.tv_wallet_amount)).getText().toString();
    }

    /** The user's star-line bets as the stand-in recorded them: "game number amount" each. */
    public String bets() {
        BatHistoryRequestModel request = new BatHistoryRequestModel();
        request.user_id = "" + user.getId();
        WebRequestHelper helper = new WebRequestHelper(dashboard);
        StarLineBatHistoryResponseModel response = App.send(listener -> helper.StarLineBetHistory(request, listener))
                .getResponsePojo(StarLineBatHistoryResponseModel.class);
        StringBuilder out = new StringBuilder();
        if (response.getData() != null) {
            for (StarLineBatHistoryModel bet : response.getData()) {
                // One line per bet: type, number and amount separated by spaces, ending with a
                // newline.
                out.append(bet.getPatti_type()).append(' ').append(bet.getSelected_number()).append(' ')
                        .append(bet.getValue_on_number()).append('\n');
            }
        }
        return out.toString();
    }
}
