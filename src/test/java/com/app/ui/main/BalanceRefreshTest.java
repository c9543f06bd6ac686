package com.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.TransferAmountRequestModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.main.dashboard.DashboardActivity;
import com.rest.WebRequestHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.time.Duration;

/**
 * While the dashboard is shown, BalanceHelperUser asks the stand-in for the balance every
 * PAGE_REFRESH_TIME, and the toolbar follows a wallet changed elsewhere; paused, it stops asking.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceRefreshTest {

    /**
     * Runs once for the class, so one server and one request log are shared by every test here;
     * counts must be taken relative to a value read first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void registerPicasso() {
        // Picasso takes its context from this provider, and each test gets a new application, so
        // it is registered before every test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
    }

    /** The requests to this path the stand-in recorded, their parameters starting so. */
    private static long requests(String path, String param) {
        try {
            // Matching "/path {param" means the parameters must begin with param; a log that
            // cannot be read fails the test instead of counting zero.
            return Files.readAllLines(StandinServer.log().toPath()).stream()
                    .filter(l -> l.contains("/" + path + " {" + param)).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Advances the clock past PAGE_REFRESH_TIME, then lets a request go out and its reply come back. */
    private static void nextRefresh() {
        // Only fake time moves here; every main-looper task due within the next 1001 ms runs,
        // including the next scheduled balance request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        try {
            // The request goes to a real server on another thread, so real time must pass before
            // its reply is posted back.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Delivers the reply that was posted to the main looper during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarFollowsWalletChangedAtStandinWhileShownAndStopsWhenPaused() throws Exception {
        UserModel user = App.loggedInUser();
        // The trailing comma stops a longer number with the same start from matching, so
        // "mobile=123," does not count "mobile=1234,".
        String mobile = "mobile=" + user.getMobile() + ",";
        // The user may already have logged in during earlier tests, so the count is taken before
        // the dashboard opens.
        long before = requests("UserLoginUrl", mobile);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        TextView wallet = controller.get().findViewById(R.id.tv_wallet_amount);
        // on resume the helper asks at once; home's profile request also carries the wallet
        App.idleUntil("the first balance request", () -> requests("UserLoginUrl", mobile) == before + 1
                && requests("getProfileDetailUrl", "user_id=" + user.getId() + "}") == 1);

        // another user transfers 250 points to this one
        TransferAmountRequestModel transfer = new TransferAmountRequestModel();
        // The sender is a new user, so the only change to this user's wallet is the transfer
        // below.
        transfer.user_id = App.register(App.newMobile());
        transfer.transfer_mobile_no = user.getMobile();
        transfer.transfer_amount = "250";
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        assertTrue(App.send(l -> helper.transferAmountUrl(transfer, l)).getBaseResponsePojo().isStatus());
        // The transfer alone does not touch the toolbar; the 1000 shown changes only on a later
        // refresh.
        assertEquals("1000", wallet.getText().toString());

        // Each poll advances one refresh period; 1000 + 250 = 1250 once a refresh has brought the
        // new wallet.
        App.idleUntil("the toolbar's new wallet", () -> {
            nextRefresh();
            return "1250".equals(wallet.getText().toString());
        });

        controller.pause();
        long paused = requests("UserLoginUrl", mobile);
        // Three refresh periods pass while paused.
        for (int i = 0; i < 3; i++) {
            nextRefresh();
        }
        // at most the one already on its way when paused
        assertTrue(requests("UserLoginUrl", mobile) <= paused + 1);

        // back from a permission dialog it asks again
        long stopped = requests("UserLoginUrl", mobile);
        // The dashboard's permission callback runs before it resumes, and polling must start again
        // after it.
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.resume();
        App.idleUntil("a balance request after the permission dialog", () -> requests("UserLoginUrl", mobile) > stopped);
    }
}
