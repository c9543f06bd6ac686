/*
 * Tests adding points from the side menu, where the stored "paymentProcess" preference picks the
 * route. The default route goes through the amount check on AddCoinFragment to ActivityUTR and its
 * deposit list ActivityUtrList. "gateway" opens a browser, and "online" opens
 * ManagePhonePeActivity. Each flow waits for the server's deposit check before entering an amount.
 * Results are checked both on screen and in the server's wallet through Wallets.wallet. Network
 * failures are simulated with Wallets.offline and must end in a "Failed to connect" toast.
 */
package com.app.ui.main.sidemenu.wallate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.helper.ManagePhonePeActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.RegisterRequestModel;
import com.app.model.webresponsemodel.RegisterResponseModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.testsupport.Wallets;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.ActivityUTR;
import com.app.ui.main.sidemenu.ActivityUtrList;
import com.app.ui.main.sidemenu.wallate.addcoin.AddCoinFragment;
import com.preference.PowerPreference;
import com.rest.WebRequestHelper;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Add points from the side menu: the deposit check, the minimum, the UTR screen and its list, the
 * browser route, and the UPI app route.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPointsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    private static AddCoinFragment addPoints() {
        AddCoinFragment add = Wallets.open(Wallets.dashboard(), R.id.ll_add_coin, AddCoinFragment.class);
        // The form's main layout becomes visible only after the deposit check answers, so amounts
        // are entered after that.
        App.idleUntil("the deposit check", () -> add.getView().findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        return add;
    }

    private static void submit(AddCoinFragment add, String amount) {
        ((EditText) add.getView().findViewById(R.id.et_amount)).setText(amount);
        add.getView().findViewById(R.id.tv_submit).performClick();
        App.idleUntil("the answer", () -> true);
    }

    private static void sendUtr(ActivityUTR utr, String number, String answer) {
        ((EditText) utr.findViewById(R.id.etUtr)).setText(number);
        utr.findViewById(R.id.btnAdd).performClick();
        // Waits until the open dialog's text holds the expected answer.
        App.idleUntil(answer, () -> Wallets.dialog().contains(answer));
    }

    @Test
    public void addPointsByUtrAndSeeTheRequestInDepositHistory() throws Exception {
        UserModel user = App.loggedInUser();
        AddCoinFragment add = addPoints();
        assertTrue(App.texts(add.getView()).contains("Minimum deposit is 100 points"));
        submit(add, "50");
        // The app joins the message and the minimum with no space, so a 50-point request shows
        // "amount100".
        App.idleUntil("the minimum", () -> Wallets.dialog().contains("Please add minimum amount100"));
        // There is no upper limit: an eleven-digit amount still reaches the UTR screen with the
        // rupee sign.
        submit(add, "99999999999");
        assertEquals("₹99999999999", ((TextView) App.next(ActivityUTR.class).findViewById(R.id.amount)).getText().toString());

        submit(add, "500");
        ActivityUTR utr = App.next(ActivityUTR.class);
        assertEquals("₹500", ((TextView) utr.findViewById(R.id.amount)).getText().toString());
        assertEquals("merchant@ybl", ((TextView) utr.findViewById(R.id.payId)).getText().toString());
        ImageView qr = utr.findViewById(R.id.ivQr);
        // The QR image loads later, so the test waits for a bitmap.
        App.idleUntil("the QR image", () -> qr.getDrawable() instanceof BitmapDrawable);
        utr.findViewById(R.id.btnAdd).performClick();
        // An empty UTR is refused locally with a toast.
        assertEquals("Please enter utr no", ShadowToast.getTextOfLatestToast());
        // Below Android Q the download first asks for the storage permission.
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-Q code path. The finally block restores the real SDK level even when the
        // click throws, so later code sees the true value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            utr.findViewById(R.id.txtDownload).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(utr).getLastRequestedPermission().requestedPermissions[0]);
        // A network failure on sending shows the error.
        ShadowToast.reset();
        ((EditText) utr.findViewById(R.id.etUtr)).setText("UTR" + user.getMobile());
        // The send is made while Wallets.offline is in effect, and it must end in a "Failed to
        // connect" toast.
        Wallets.offline("backend.example", 0, () -> {
            utr.findViewById(R.id.btnAdd).performClick();
            App.idleUntil("the send's failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        });
        // The list shows the stand-in's UTC time to the minute (read as local time, shown as local time).
        SimpleDateFormat minute = new SimpleDateFormat("dd-MM-yyyy hh:mm: aa");
        // The time is taken in UTC just before sending, to the minute, and matched against the
        // list later.
        minute.setTimeZone(TimeZone.getTimeZone("UTC"));
        String madeAt = minute.format(new Date());
        sendUtr(utr, "UTR" + user.getMobile(), "Request Submitted Successfully");
        // The server wallet is the starting 1000 plus the 500 deposited.
        assertEquals("1500", Wallets.wallet(user.getId()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // Done on the success dialog opens the UTR list for this user's id.
        Intent toList = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityUtrList.class.getName(), toList.getComponent().getClassName());
        assertEquals("" + user.getId(), toList.getStringExtra("userId"));

        add.getView().findViewById(R.id.tvDeposit).performClick();
        RecyclerView list = App.next(ActivityUtrList.class).findViewById(R.id.recycler_view);
        App.idleUntil("the UTR requests", () -> list.getAdapter() != null);
        List<View> rows = Wallets.rows(list);
        assertEquals(1, rows.size());
        String listedAt = ((TextView) rows.get(0).findViewById(R.id.tv_date)).getText().toString();
        // Either minute is accepted, in case the clock moved on between sending and reading the
        // list.
        assertTrue(listedAt, listedAt.equals(madeAt) || listedAt.equals(minute.format(new Date())));
        // The date is masked with the Wallets.DATE pattern, so the rest of the row can be compared
        // exactly.
        assertEquals("Date\n<date>\nAmount\n500\nStatus\nSuccess\nTransaction id\nUTR" + user.getMobile() + "\n",
                App.texts(rows.get(0)).replaceAll(Wallets.DATE, "<date>"));
        TextView state = rows.get(0).findViewById(R.id.tv_amount_history);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.Processed), state.getCurrentTextColor());

        // On a network failure the deposit check and the list show the error.
        add.getView().findViewById(R.id.tvDeposit).performClick();
        // The list is opened while offline, so its load fails with a toast.
        Wallets.offline("backend.example", 0, () -> App.next(ActivityUtrList.class));
        App.idleUntil("the list's failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
        ShadowToast.reset();
        // Reopening the add-points screen offline makes the deposit check fail the same way.
        Wallets.offline("backend.example", 0, () -> Wallets.open((DashboardActivity) add.getActivity(), R.id.ll_add_coin, AddCoinFragment.class));
        App.idleUntil("the check's failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect"));
    }

    @Test
    public void depositCheckBlocksAndPaymentProcessChoosesTheRoute() throws Exception {
        // A registered but unverified user: the stand-in's deposit check blocks them.
        RegisterRequestModel register = new RegisterRequestModel();
        register.name = "Unverified";
        register.mobile = App.newMobile();
        register.password = App.PASSWORD;
        RegisterResponseModel registered = App.send(l -> new WebRequestHelper(RuntimeEnvironment.getApplication())
                .userRegister(register, l)).getResponsePojo(RegisterResponseModel.class);
        UserModel unverified = new UserModel();
        unverified.setId(Integer.parseInt(registered.getData().getUser_id()));
        unverified.setWallet("0");
        MyApplication.getInstance().userLoggedIn(unverified);
        MyApplication.getInstance().getUserPrefs().saveLoggedInUser(unverified);
        AddCoinFragment blocked = Wallets.open(Wallets.dashboard(), R.id.ll_add_coin, AddCoinFragment.class);
        App.idleUntil("the block", () -> Wallets.dialog().contains("Account not verified\nPlease verify your mobile number"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        assertTrue(App.texts(blocked.getView()).contains("Account not verified\nPlease verify your mobile number"));
        // The block also hides the submit section.
        assertEquals(View.GONE, blocked.getView().findViewById(R.id.llSubmit).getVisibility());
        // The block's answer to a screen already left shows nothing.
        ShadowLog.reset();
        // Leaves the screen at once. The "0" status log shows the answer still arrives, and the
        // wait ends on it.
        Wallets.open(Wallets.dashboard(), R.id.ll_add_coin, AddCoinFragment.class).getActivity().onBackPressed();
        App.idleUntil("the block", () -> ShadowLog.getLogsForTag("status-->").stream().anyMatch(l -> l.msg.equals("0")));

        UserModel user = App.loggedInUser();
        AddCoinFragment add = addPoints();
        submit(add, "200");
        ActivityUTR utr = App.next(ActivityUTR.class);
        sendUtr(utr, "UTR" + user.getMobile(), "Request Submitted Successfully");
        submit(add, "200");
        utr = App.next(ActivityUTR.class);
        // The same UTR sent a second time is refused as already used. The send button stays
        // visible for another try.
        sendUtr(utr, "UTR" + user.getMobile(), "This transaction id has already been used");
        assertEquals(View.VISIBLE, utr.findViewById(R.id.btnAdd).getVisibility());

        // "gateway" sends the amount to a browser page keyed by the user's encrypt id instead of
        // the UTR screen.
        PowerPreference.getDefaultFile().setString("paymentProcess", "gateway");
        submit(add, "200");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://payments.example/deposit/" + user.getEncrypt_id(), browser.getDataString());
    }

    @Test
    public void addPointsOnlineThroughTheUpiApp() throws Exception {
        UserModel user = App.loggedInUser();
        DashboardActivity dashboard = Wallets.dashboard();
        PowerPreference.getDefaultFile().setString("paymentProcess", "online");
        dashboard.findViewById(R.id.ll_add_coin).performClick();
        ManagePhonePeActivity upi = App.next(ManagePhonePeActivity.class);
        View submit = upi.findViewById(R.id.submitBtn);
        submit.performClick();
        assertEquals("Please enter point", ShadowToast.getTextOfLatestToast());
        ((EditText) upi.findViewById(R.id.etAmount)).setText("500");
        submit.performClick();
        // With no result set, the payment ends in the "Failed" toast. A null result gives the
        // cancellation toast.
        App.idleUntil("the failure", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        EasyUpiPayment.setNextResultForTests(null);
        submit.performClick();
        App.idleUntil("the cancellation", () -> "Cancelled by user".equals(ShadowToast.getTextOfLatestToast()));
        // A paid amount the server refuses: the wait ends with its message.
        ((EditText) upi.findViewById(R.id.etAmount)).setText("50");
        // The payment reports success, but 50 is under the server's minimum. The server's message
        // is shown and the progress bar is hidden.
        EasyUpiPayment.setNextResultForTests(TransactionStatus.SUCCESS);
        submit.performClick();
        App.idleUntil("the refusal", () -> "Minimum deposit is 100 points".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, upi.findViewById(R.id.progressBar).getVisibility());
        ((EditText) upi.findViewById(R.id.etAmount)).setText("500");
        EasyUpiPayment.setNextResultForTests(TransactionStatus.SUCCESS);
        submit.performClick();
        // On a paid and accepted 500, the screen finishes. The wallet must be 1500 both in prefs
        // and on the server.
        App.idleUntil("the payment", upi::isFinishing);
        assertEquals("1500", MyApplication.getInstance().getUserPrefs().getLoggedInUser().getWallet());
        assertEquals("1500", Wallets.wallet(user.getId()));
    }
}
