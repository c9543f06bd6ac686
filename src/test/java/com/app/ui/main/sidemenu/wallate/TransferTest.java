/*
 * Tests the side menu's transfer form against StandinServer. A second user is registered as the
 * recipient. Four submissions are then made in order, each waiting for its message as a toast or
 * in a dialog. Only the last submission is valid, so it alone moves points. The test then checks
 * both balances on the server and the wallet amount on the home screen.
 */
package com.app.ui.main.sidemenu.wallate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.testsupport.Wallets;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.Home.HomeFragment;
import com.app.ui.main.sidemenu.transferamount.TransferAmountFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Transfer points from the side menu to another user's mobile number.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Test
    public void transferPointsToAnotherUserWithItsChecks() throws Exception {
        // The recipient must exist on the server, and friendId is used later to read its balance.
        String friend = App.newMobile();
        String friendId = App.register(friend);
        UserModel user = App.loggedInUser();
        DashboardActivity dashboard = Wallets.dashboard();
        View form = Wallets.open(dashboard, R.id.ll_transfer_amount, TransferAmountFragment.class).getView();
        EditText mobile = form.findViewById(R.id.et_mobile);
        EditText amount = form.findViewById(R.id.et_amount);
        // Each row holds a mobile, an amount and the expected message. The first row's five-digit
        // number is rejected, the empty amount is refused, 5000 is more than the balance, and 300
        // succeeds.
        String[][] tries = {{"98765", "100", "Please enter valid mobile number"}, {friend, "", "Please enter amount"},
                {friend, "5000", "Insufficient balance"}, {friend, "300", "Transferred 300 points to Test User"}};
        for (String[] t : tries) {
            mobile.setText(t[0]);
            amount.setText(t[1]);
            form.findViewById(R.id.tv_submit).performClick();
            // Some checks answer with a toast and others with a dialog, so either one ends the
            // wait.
            App.idleUntil(t[2], () -> t[2].equals(ShadowToast.getTextOfLatestToast()) || Wallets.dialog().contains(t[2]));
        }
        // A successful transfer clears both fields; joining them lets one assertion cover both.
        assertEquals("", mobile.getText().toString() + amount.getText());
        // 700 plus the 300 moved gives 1000 for the sender, and the recipient's 1300 is that same
        // 1000 plus 300.
        assertEquals("700", Wallets.wallet(user.getId()));
        assertEquals("1300", Wallets.wallet(friendId));

        // The amount in the dashboard header is checked after going home, where it reads 700 once
        // refreshed.
        Wallets.open(dashboard, R.id.ll_home_sidemenu, HomeFragment.class);
        TextView wallet = dashboard.findViewById(R.id.tv_wallet_amount);
        App.idleUntil("the new wallet", () -> wallet.getText().toString().equals("700"));
    }
}
