/*
 * Exercises the account screens reached from the dashboard (profile, edit profile with OTP, change
 * password and notification settings) under Robolectric against StandinServer. Before each test a
 * logged-in user is prepared with App.loggedInUser and a DashboardActivity is built. Navigation
 * goes through open(), which clicks a link and idles until the expected fragment is the latest.
 * Results are read from toasts, from the app's message dialog via dialogText(), and from
 * StandinServer's request log via logged(). The OTP for the edit form is taken from
 * StandinServer.lastOtp.
 */
package com.app.ui.main.sidemenu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.UpdateUserNameRequestModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.testsupport.App;
import com.app.testsupport.StandinServer;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.sidemenu.myaccount.changepassword.ChangePasswordFragment;
import com.app.ui.main.sidemenu.myaccount.profile.EditProfileFragment;
import com.app.ui.main.sidemenu.myaccount.profile.ProfileFargment;
import com.app.ui.main.sidemenu.myaccount.setting.NotificationSettingFragment;
import com.rest.WebRequestHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The account screens opened from the dashboard: profile, edit profile (OTP), change password and
 * notification settings, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced before every test by openDashboard, and used by logged() to match this user's
     * requests.
     */
    private UserModel user;
    private DashboardActivity dashboard;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @Before
    public void openDashboard() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        // The user is set up before the activity is built, so the dashboard opens for that user.
        user = App.loggedInUser();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * The method waits until the latest fragment is an instance of the given class, so the cast
     * that follows cannot fail once the wait returns.
     */
    private <T> T open(View from, int link, Class<T> screen) {
        from.findViewById(link).performClick();
        App.idleUntil(screen.getSimpleName(), () -> screen.isInstance(dashboard.getLatestFragment()));
        return screen.cast(dashboard.getLatestFragment());
    }

    private ProfileFargment profile() {
        // The profile link is searched from the whole decor view, not from a fragment.
        return open(dashboard.getWindow().getDecorView(), R.id.ll_profile, ProfileFargment.class);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The message of the app's message dialog shown last, or null while none shows. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This is null when no dialog exists, when the last one is dismissed, or when it has no
        // tv_message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    private static void awaitDialog(String text) {
        // text.equals is called on the expected string, so a null dialog text simply keeps the
        // wait going.
        App.idleUntil(text, () -> text.equals(dialogText()));
    }

    /** Whether the stand-in logged a request of this user with all these parts. */
    private boolean logged(String... parts) {
        try {
            // The whole log is reread on every call. The trailing comma after the id keeps user 12
            // from matching a line of user 123.
            return Files.readAllLines(StandinServer.log().toPath()).stream().anyMatch(line ->
                    line.contains("user_id=" + user.getId() + ",") && Arrays.stream(parts).allMatch(line::contains));
        } catch (java.io.IOException e) {
            // A read failure fails the test instead of reading as "not logged".
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileShowsTheStandinsDetailsAndLinksToEditAndPassword() throws Exception {
        UpdateUserNameRequestModel rename = new UpdateUserNameRequestModel();
        rename.user_id = "" + user.getId();
        rename.name = "Name At Server";
        // The name is changed at the server before the profile opens, so "Name At Server" can only
        // come from the profile's own fetch.
        App.send(l -> new WebRequestHelper(RuntimeEnvironment.getApplication()).UpdateUserName(rename, l));

        View profile = profile().getView();
        App.idleUntil("the stand-in's profile", () -> text(profile, R.id.tv_name).equals("Name At Server"));
        assertEquals(user.getMobile(), text(profile, R.id.tv_mobile_number));
        assertEquals(user.getUsername(), text(profile, R.id.tv_username));
        // Fetching the profile also stores the server's name in the saved user.
        assertEquals("Name At Server", MyApplication.getInstance().getUserPrefs().getLoggedInUser().getName());

        open(profile, R.id.tv_edit_profile, EditProfileFragment.class);
        // Back from edit profile must land on the profile again.
        dashboard.onBackPressed();
        App.idleUntil("the profile again", () -> dashboard.getLatestFragment() instanceof ProfileFargment);
        open(dashboard.getLatestFragment().getView(), R.id.tv_change_password, ChangePasswordFragment.class);
    }

    @Test
    public void editProfileSendsOtpAndSavesNameAndPaymentDetails() throws Exception {
        View edit = open(profile().getView(), R.id.tv_edit_profile, EditProfileFragment.class).getView();
        assertEquals(user.getName(), text(edit, R.id.et_name));
        View getOtp = edit.findViewById(R.id.btnVarify);
        getOtp.performClick();
        TextView counter = edit.findViewById(R.id.txtCounter);
        // The countdown starting shows the OTP request succeeded.
        App.idleUntil("the OTP countdown", () -> counter.getText().toString().startsWith("Resend otp after 1"));
        awaitDialog("OTP sent to your registered mobile number");
        // The get-OTP button stays hidden while the countdown runs.
        assertEquals(View.GONE, getOtp.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // 121 seconds carries the main looper past the countdown, after which the button returns
        // and the counter hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, getOtp.getVisibility());
        assertEquals(View.GONE, counter.getVisibility());

        type(edit, R.id.et_name, "Ravi Kumar");
        type(edit, R.id.et_bank_name, "State Bank");
        type(edit, R.id.et_account_number, "12345678");
        type(edit, R.id.et_upi_id, "ravi@upi");
        // The OTP is read from what StandinServer issued for this mobile number.
        type(edit, R.id.etOTP, StandinServer.lastOtp(user.getMobile()));
        edit.findViewById(R.id.tv_submit).performClick();
        awaitDialog("Payment details updated successfully");
        // The closing brace in "name=Ravi Kumar}" anchors the end of the logged field, so a longer
        // name would not match.
        App.idleUntil("the name update", () -> logged("/UpdateUserNameUrl", "name=Ravi Kumar}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();

        App.idleUntil("the profile", () -> dashboard.getLatestFragment() instanceof ProfileFargment);
        View profile = dashboard.getLatestFragment().getView();
        App.idleUntil("the new details", () -> text(profile, R.id.tv_name).equals("Ravi Kumar"));
        assertEquals("State Bank", text(profile, R.id.tv_bank_name));
        assertEquals("ravi@upi", text(profile, R.id.tvUpiId));
        UserModel saved = MyApplication.getInstance().getUserPrefs().getLoggedInUser();
        assertEquals("Ravi Kumar", saved.getName());
        // Bank details are also saved in the stored user's user_detail.
        assertEquals("12345678", saved.getUser_detail().getAccount_no());
    }

    @Test
    public void editProfileOtpRequestLeftOrFailedAndCountdownStopsWithTheScreen() throws Exception {
        open(profile().getView(), R.id.tv_edit_profile, EditProfileFragment.class).getView().findViewById(R.id.btnVarify).performClick();
        // Leaving the screen while the OTP reply is pending must not break reopening the screen.
        dashboard.onBackPressed(); // before the reply
        View edit = open(dashboard.getLatestFragment().getView(), R.id.tv_edit_profile, EditProfileFragment.class).getView();
        View getOtp = edit.findViewById(R.id.btnVarify);
        ShadowToast.reset();
        // Inside App.offline the request fails, the button comes back and a toast is shown.
        App.offline(() -> {
            getOtp.performClick();
            App.idleUntil("the button again", () -> getOtp.getVisibility() == View.VISIBLE);
        });
        assertNotNull(ShadowToast.getTextOfLatestToast());
        getOtp.performClick();
        TextView counter = edit.findViewById(R.id.txtCounter);
        App.idleUntil("the OTP countdown", () -> counter.getText().toString().startsWith("Resend otp after 1"));
        dashboard.onBackPressed();
        String left = counter.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // After leaving the screen, the counter text stays frozen through 121 seconds, showing the
        // countdown stopped with the screen.
        assertEquals(left, counter.getText().toString());
    }

    @Test
    public void editProfileChecksNameThenOtpBeforeSending() throws Exception {
        View edit = open(profile().getView(), R.id.tv_edit_profile, EditProfileFragment.class).getView();
        type(edit, R.id.et_name, "  ");
        edit.findViewById(R.id.tv_submit).performClick();
        // A name of only spaces counts as empty.
        assertEquals("Please enter name ", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, " Ravi ");
        edit.findViewById(R.id.tv_submit).performClick();
        // " Ravi " is trimmed to 4 characters, which is below the minimum of 5.
        assertEquals("Name must be at least minimum 5 character ", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "Ravi K");
        edit.findViewById(R.id.tv_submit).performClick();
        // With a valid name, an empty OTP is reported in the message dialog rather than a toast.
        assertEquals("Please enter otp", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // None of the refused submits reached StandinServer.
        assertFalse(logged("/UpdatePaymentDetailsUrl"));

        type(edit, R.id.etOTP, "00000");
        edit.findViewById(R.id.tv_submit).performClick();
        // An OTP was typed but none had been issued for this user, so StandinServer's reply is
        // what appears.
        awaitDialog("No OTP was sent, please resend OTP");
    }

    @Test
    public void changePasswordChecksFieldsAndNewPasswordLogsIn() throws Exception {
        View change = open(profile().getView(), R.id.tv_change_password, ChangePasswordFragment.class).getView();
        // Each row lists old, new and confirm passwords, then the toast expected. Spaces-only new
        // passwords count as empty, and only the last row changes the password.
        String[][] cases = {{"", "", "", "Please enter old password"}, {"x", "", "", "Please enter new password"},
                {"x", "newpass123", "", "Please enter confirm password"},
                {"x", "newpass123", "newpass124", "New password and confirm password must be same"},
                {"x", "   ", "   ", "Please enter new password"},
                {"wrong123", "newpass123", "newpass123", "Old password is incorrect"},
                {App.PASSWORD, "newpass123", "newpass123", "Password changed successfully"}};
        for (String[] c : cases) {
            type(change, R.id.et_password, c[0]);
            type(change, R.id.et_newpassword, c[1]);
            type(change, R.id.et_cnewpassword, c[2]);
            change.findViewById(R.id.tv_submit).performClick();
            // The wait covers the server-checked cases, whose toasts arrive only after the reply.
            App.idleUntil(c[3], () -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // A successful change returns to the profile.
        App.idleUntil("the profile", () -> dashboard.getLatestFragment() instanceof ProfileFargment);
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        assertTrue(App.send(l -> helper.userLogin(App.login(user.getMobile(), "newpass123"), l))
                .getResponsePojo(LoginResponseModel.class).isStatus());
        // After the change, the new password logs in and the old one is refused.
        assertFalse(App.send(l -> helper.userLogin(App.login(user.getMobile(), App.PASSWORD), l))
                .getResponsePojo(LoginResponseModel.class).isStatus());
    }

    @Test
    public void notificationSettingSendsTheToggle() throws Exception {
        // The side menu is opened first so the notification-setting link can be clicked.
        dashboard.findViewById(R.id.iv_menu).performClick();
        View toggle = open(dashboard.getWindow().getDecorView(), R.id.ll_notification_setting, NotificationSettingFragment.class)
                .getView().findViewById(R.id.check_toggle);
        toggle.performClick();
        App.idleUntil("on", () -> "Notifications enabled".equals(ShadowToast.getTextOfLatestToast()));
        // Turning the toggle on sends notification_status=1 for this user.
        assertTrue(logged("/UpdateNotiftionServicesUrl", "notification_status=1}"));
        toggle.performClick();
        App.idleUntil("off", () -> "Notifications disabled".equals(ShadowToast.getTextOfLatestToast()));
    }
}
