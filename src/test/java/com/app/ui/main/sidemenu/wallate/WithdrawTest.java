/*
 * Tests WithdrawalCoinFragment against StandinServer. withdraw() opens the screen, optionally
 * rewriting the saved withdrawal process first. It then either waits for the form to show or
 * expects a dialog whose message stays on screen with the submit area hidden. submit() types an
 * amount and taps submit. The first test covers the amount checks, a 400 point request, the
 * resulting balance and withdraw list row, and a list that fails to load. The second covers the
 * WhatsApp process, the waiting period after a request, a balance too low, a screen left before
 * its answer, a network failure at each of two checks, and an unknown session.
 */
package com.app.ui.main.sidemenu.wallate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.AppSettingModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.TransferAmountRequestModel;
import com.app.model.webresponsemodel.CreateAddWithdrawnRequest;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.testsupport.Wallets;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.ActivityWithdrawList;
import com.app.ui.main.sidemenu.wallate.withdrawal.WithdrawalCoinFragment;
import com.rest.WebRequestHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * Withdraw from the side menu: the stand-in's withdrawal check (open, blocked, cooling off), the
 * amount checks, the request and the withdraw list, and the WhatsApp request.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Runs once before any test in the class, so every test uses the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    /** Opens withdraw (with the saved settings' withdrawal process changed, unless null). */
    private static WithdrawalCoinFragment withdraw(String process, String answer) {
        // The dashboard is built first; the setting is then saved before withdraw opens, so the
        // change is in place when the screen appears.
        DashboardActivity dashboard = Wallets.dashboard();
        if (process != null) {
            // The whole settings object is read, changed in one field, and saved back.
            AppSettingModel settings = MyApplication.getInstance().getUserPrefs().getGlobalSettting();
            settings.setWithdrawn_process(process);
            MyApplication.getInstance().getUserPrefs().saveGlobelSetting(settings);
        }
        WithdrawalCoinFragment withdraw = Wallets.open(dashboard, R.id.ll_withdrawn, WithdrawalCoinFragment.class);
        // A null answer means the check lets the user withdraw, which shows the llMain form.
        if (answer == null) {
            App.idleUntil("the withdrawal check", () -> withdraw.getView().findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        } else {
            App.idleUntil(answer, () -> Wallets.dialog().contains(answer));
            // Closing the dialog must leave its message in the screen's own text, with llSubmit
            // gone so nothing can be submitted.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
            assertTrue(App.texts(withdraw.getView()).contains(answer));
            assertEquals(View.GONE, withdraw.getView().findViewById(R.id.llSubmit).getVisibility());
        }
        return withdraw;
    }

    private static void submit(WithdrawalCoinFragment withdraw, String amount) {
        ((EditText) withdraw.getView().findViewById(R.id.et_amount)).setText(amount);
        withdraw.getView().findViewById(R.id.tv_submit).performClick();
        // The condition is already true, so this call only does the idling App.idleUntil performs
        // before its first check; slower replies are waited for by the callers.
        App.idleUntil("the answer", () -> true);
    }

    @Test
    public void withdrawAndSeeTheRequestInWithdrawHistory() throws Exception {
        UserModel user = App.loggedInUser();
        // The settings are left unchanged, and the check is expected to pass.
        WithdrawalCoinFragment withdraw = withdraw(null, null);
        assertTrue(App.texts(withdraw.getView()).contains("Withdrawals from 300 to 10000 points"));
        submit(withdraw, "");
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        submit(withdraw, "200");
        App.idleUntil("the range", () -> Wallets.dialog().contains("Minimum withdrawn 300 Rs. and Maximum withdrawn 10000 Rs"));
        // 99999999999 is above the 10000 maximum and also beyond an int (2147483647), and it still
        // gets the range dialog.
        submit(withdraw, "99999999999");
        App.idleUntil("the range", () -> Wallets.dialog().contains("Minimum withdrawn 300 Rs. and Maximum withdrawn 10000 Rs"));
        // The list shows the stand-in's time to the minute in this time zone, the fraction of a second left out.
        SimpleDateFormat minute = new SimpleDateFormat("dd-MM-yyyy hh:mm: aa");
        String madeAt = minute.format(new Date());
        submit(withdraw, "400");
        App.idleUntil("the reply", () -> Wallets.dialog().contains("Withdrawal Request Successfully Sent"));
        // 1000 minus the 400 requested leaves 600, so the amount leaves the wallet when the
        // request is made.
        assertEquals("600", Wallets.wallet(user.getId()));

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pressing done on the success dialog closes it and starts the withdraw list.
        ActivityWithdrawList history = App.next(ActivityWithdrawList.class);
        assertEquals("600", ((TextView) history.findViewById(R.id.tv_wallet_amount)).getText().toString());
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The adapter is only set once the list's reply has arrived.
        App.idleUntil("the withdraw requests", () -> list.getAdapter() != null);
        List<View> rows = Wallets.rows(list);
        // A fresh user has made only this one request.
        assertEquals(1, rows.size());
        String listedAt = ((TextView) rows.get(0).findViewById(R.id.tv_date)).getText().toString();
        assertTrue(listedAt, listedAt.equals(madeAt) || listedAt.equals(minute.format(new Date())));
        assertEquals("Date\n<date>\nAmount\n400\nStatus\nPending\nDetails\n", App.texts(rows.get(0)).replaceAll(Wallets.DATE, "<date>"));
        TextView state = rows.get(0).findViewById(R.id.tv_amount_history);
        // The status text is coloured by its value, here the Pending colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.Pending), state.getCurrentTextColor());

        // On a network failure the list shows the error.
        Wallets.offline("backend.example", 0, () -> Robolectric.buildActivity(ActivityWithdrawList.class).setup());
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        App.idleUntil("the list's failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
    }

    @Test
    public void withdrawalChecksBlockCountDownOrLogOutAndOtherProcessAsksOnWhatsApp() throws Exception {
        UserModel user = App.loggedInUser();
        // With the process set to "whatsapp", submitting 500 starts an activity with a WhatsApp
        // link instead of sending a request, and the wallet stays at 1000.
        submit(withdraw("whatsapp", null), "500");
        Intent whatsapp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=910000000000&text="
                + Uri.encode("Name: Test User ,Number: " + user.getMobile() + " Request For Withdraw 500 coins"), whatsapp.getDataString());
        assertEquals("1000", Wallets.wallet(user.getId()));

        // The request is sent directly, so the next check finds one already pending.
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        CreateAddWithdrawnRequest request = new CreateAddWithdrawnRequest();
        request.setUser_id("" + user.getId());
        request.setAmount("400");
        request.setRequest_type("withdraw");
        assertTrue(App.send(l -> helper.addWithdrawnRequestAdminUrl(request, l)).getBaseResponsePojo().isStatus());
        WithdrawalCoinFragment waiting = withdraw(null, "Withdrawal request already sent\nNext request after 48 hours");
        assertEquals(View.VISIBLE, waiting.getView().findViewById(R.id.llCounter).getVisibility());
        TextView hours = waiting.getView().findViewById(R.id.hours);
        // The request was made moments ago, so 48 hours minus a few seconds leaves 47 whole hours.
        assertEquals("47", hours.getText().toString());
        // Left, the screen's countdown stops.
        waiting.getActivity().onBackPressed();
        hours.setText("");
        // Two seconds of main-looper time would let a running countdown rewrite the cleared text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", hours.getText().toString());

        // A new user sends 800 of its points to the first user; 1000 minus 800 leaves 200, below
        // the 300 minimum.
        UserModel poor = App.loggedInUser();
        TransferAmountRequestModel transfer = new TransferAmountRequestModel();
        transfer.user_id = "" + poor.getId();
        transfer.transfer_mobile_no = user.getMobile();
        transfer.transfer_amount = "800";
        assertTrue(App.send(l -> helper.transferAmountUrl(transfer, l)).getBaseResponsePojo().isStatus());
        WithdrawalCoinFragment blocked = withdraw(null, "Insufficient balance\nMinimum withdrawal is 300 points");
        assertEquals(View.GONE, blocked.getView().findViewById(R.id.llCounter).getVisibility());
        // The check's answer to a screen already left shows nothing.
        ShadowLog.reset();
        Wallets.open(Wallets.dashboard(), R.id.ll_withdrawn, WithdrawalCoinFragment.class).getActivity().onBackPressed();
        // The logged "Insufficient" status shows the check's answer arrived after the screen was
        // left.
        App.idleUntil("the check", () -> ShadowLog.getLogsForTag("status-->").stream().anyMatch(l -> l.msg.startsWith("Insufficient")));

        DashboardActivity dashboard = Wallets.dashboard();
        // The session check, then the withdrawal check, failing on the network: the wait ends with the error.
        for (int passing : new int[]{0, 1}) {
            // Clearing toasts means each pass checks only its own error.
            ShadowToast.reset();
            Wallets.offline("api.example", passing, () -> {
                WithdrawalCoinFragment failed = Wallets.open(dashboard, R.id.ll_withdrawn, WithdrawalCoinFragment.class);
                // The progress bar going away marks the end of the wait.
                App.idleUntil("the failure", () -> failed.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            });
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        }
        // A session the stand-in doesn't know: withdraw's own session check logs the user out.
        UserModel unknown = new UserModel();
        // Integer.MAX_VALUE (2147483647) is an id the server has not issued, and it is stored here
        // as the logged-in user.
        unknown.setId(Integer.MAX_VALUE);
        MyApplication.getInstance().userLoggedIn(unknown);
        Wallets.open(dashboard, R.id.ll_withdrawn, WithdrawalCoinFragment.class);
        App.idleUntil("the logout", () -> MyApplication.getInstance().getUserPrefs().getLoggedInUser() == null);
        // After the logout, the next activity started must be the login screen.
        App.next(LoginActivity.class);
    }
}
