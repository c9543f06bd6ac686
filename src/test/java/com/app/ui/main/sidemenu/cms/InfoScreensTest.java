/*
 * Opens DashboardActivity for a logged-in user with the side menu clicked open, then reaches a
 * drawer row through open. open waits for the row's fragment and returns that fragment's root
 * view. The rates test waits for MyApplication's bhav list, and the notice test waits for the
 * message text, before reading what the screens show.
 */
package com.app.ui.main.sidemenu.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.rules.RulesFragment;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Game rates and the notice board (how to play), opened from the dashboard's side menu, show the
 * stand-in's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private DashboardActivity dashboard;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void openDashboard() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        App.loggedInUser();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The drawer is opened once here; open only clicks its rows.
        dashboard.findViewById(R.id.iv_menu).performClick();
    }

    private View open(int menuRow, Class<?> screen) {
        dashboard.findViewById(menuRow).performClick();
        // Waits for the fragment class alone, with no title check, and returns the root view so
        // callers can read its texts.
        App.idleUntil(screen.getSimpleName(), () -> screen.isInstance(dashboard.getLatestFragment()));
        return dashboard.getLatestFragment().getView();
    }

    @Test
    public void gameRatesShowTheStandinsRates() {
        // The rates screen draws from MyApplication's bhav list, so it has to be loaded before the
        // screen opens. App.texts then returns each visible text followed by a newline.
        App.idleUntil("the rates", () -> MyApplication.getInstance().getBhavListData() != null);
        assertEquals("Game rates\nSingle Digit\n1 Ka 9.5\nJodi Digit\n1 Ka 95\nSingle Panna\n1 Ka 140\n"
                        + "Double Panna\n1 Ka 280\nTriple Panna\n1 Ka 600\nHalf Sangam\n1 Ka 1000\nFull Sangam\n1 Ka 10000\n",
                App.texts(open(R.id.ll_game_rules, RulesFragment.class)));
    }

    @Test
    public void noticeBoardShowsTheStandinsHowToPlay() {
        TextView message = open(R.id.ll_how_to_play, HowToPlayFragment.class).findViewById(R.id.tv_message);
        // The message is filled in after its request completes, so it stays empty until then.
        App.idleUntil("the text", () -> message.getText().length() > 0);
        String shown = message.getText().toString();
        assertTrue(shown, shown.startsWith("How to play\n\nChoose a market and a game"));
        assertTrue(shown, shown.contains("single-patti: 140 x points"));
    }
}
