package com.app.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.app.uitilites.Validate;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * Base of the app's screens. onCreate sets getLayoutResourceId() as the content view and then
 * runs initializeComponent(). It offers fragment navigation in getFragmentContainerResourceId(),
 * a progress dialog, toasts, screen starts, keyboard hiding, OTP SMS listening, and the shared
 * user, prefs and request helper. It is the click listener of its views, the listener of its web
 * requests (a 401/412 answer goes to the application's checkUnAuthCode) and, while it exists, a
 * UserPrefs listener.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * Broadcast (through LocalBroadcastManager) that carries a received SMS to the screen that
     * called startSMSListener. Same action and extras as the Play services SMS Retriever.
     */
    public static final String ACTION_SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    /**
     * Extra holding the full SMS text; the receiver reports its absence through
     * onOTPReceivedError.
     */
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    /**
     * Optional int extra: SMS_STATUS_SUCCESS (the default) or SMS_STATUS_TIMEOUT.
     */
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    /**
     * The only two EXTRA_STATUS values the receiver tells apart; any value other than
     * SMS_STATUS_TIMEOUT is handled as success.
     */
    public static final int SMS_STATUS_SUCCESS = 0;
    public static final int SMS_STATUS_TIMEOUT = 15;

    private static final String TAG = AppBaseActivity.class.getSimpleName();

    private Dialog progressDialog;
    /**
     * The layout's own loader text, taken once when the dialog is built and restored when a call
     * passes no message.
     */
    private CharSequence defaultLoaderMsg;
    private final Validate validate = new Validate();
    /**
     * Built on first use by getSmsReceiver; when it is non-null it may be registered, so onDestroy
     * unregisters it.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * The layout set as content view in onCreate.
     */
    public abstract int getLayoutResourceId();

    /**
     * The view that changeFragment puts fragments in; 0 when the screen hosts none.
     */
    public int getFragmentContainerResourceId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes first so initializeComponent can find the views. The prefs
        // listener is also added before it runs.
        setContentView(getLayoutResourceId());
        // Null when the application is not an AppBaseApplication and no instance is set; the
        // screen then gets no prefs callbacks.
        UserPrefs userPrefs = getUserPrefs();
        if (userPrefs != null) {
            userPrefs.addListener(this);
        }
        initializeComponent();
    }

    /**
     * Binds the views; runs right after the content view is set.
     */
    public void initializeComponent() {
    }

    @Override
    protected void onDestroy() {
        UserPrefs userPrefs = getUserPrefs();
        if (userPrefs != null) {
            userPrefs.removeListener(this);
        }
        if (smsReceiver != null) {
            // LocalBroadcastManager keeps the receiver, and with it this activity, until it is
            // unregistered. Unregistering one that was never registered does nothing.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        }
        // Before super.onDestroy, so the dialog's window does not outlive the activity.
        dismissProgressBar();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    // ---- shared application state -------------------------------------------------------------

    private AppBaseApplication getAppBaseApplication() {
        // Falls back to the static instance when the Application object is another class. The
        // result can still be null.
        if (getApplication() instanceof AppBaseApplication) {
            return (AppBaseApplication) getApplication();
        }
        return AppBaseApplication.instance;
    }

    public UserModel getUserModel() {
        AppBaseApplication application = getAppBaseApplication();
        return application == null ? null : application.getUserModel();
    }

    public UserPrefs getUserPrefs() {
        AppBaseApplication application = getAppBaseApplication();
        return application == null ? null : application.getUserPrefs();
    }

    public WebRequestHelper getWebRequestHelper() {
        AppBaseApplication application = getAppBaseApplication();
        return application == null ? null : application.getWebRequestHelper();
    }

    public Validate getValidate() {
        return validate;
    }

    /**
     * False for null, empty or whitespace-only text.
     */
    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    /**
     * Logs at error level in debug builds only; null tag or data logs nothing.
     */
    public void printLog(String tag, String data) {
        AppBaseApplication application = getAppBaseApplication();
        // Without an application the build type is unknown, so nothing is logged.
        if (tag == null || data == null || application == null || !application.isDebugBuild()) {
            return;
        }
        Log.e(tag, data);
    }

    // ---- fragments ----------------------------------------------------------------------------

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    /**
     * Shows fragment in the fragment container.
     *
     * @param addToBackStack true: Back returns to what was shown before; false: the fragment
     *                       becomes the new root and always replaces the container's content
     * @param clearBackStack true: pop every back stack entry first (back to the root)
     * @param animationType  0 for none; any other value fades in and out
     * @param isReplace      true: replace the container's content; false: add on top of it
     *                       (only when addToBackStack is true)
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, boolean clearBackStack,
                               int animationType, boolean isReplace) {
        int containerId = getFragmentContainerResourceId();
        // A screen with no container (0), a null fragment or a finishing screen makes this a
        // no-op.
        if (fragment == null || containerId == 0 || isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getFm();
        if (clearBackStack) {
            // Cleared before the new transaction so the fragment lands on the root. Nothing is
            // cleared once state is saved.
            clearFragmentBackStack();
        }
        // The tag doubles as the back stack name. Two instances of one class share it, and
        // findFragmentByTag returns the latest.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animationType != 0) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Adding without a back stack entry would leave stacked views that Back cannot remove, so
        // that case always replaces.
        if (isReplace || !addToBackStack) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Allowed after onSaveInstanceState, but then the change can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The fragment now shown in the fragment container, or null when there is none (or it is not
     * a BaseFragment).
     */
    public BaseFragment getLatestFragment() {
        int containerId = getFragmentContainerResourceId();
        if (containerId == 0) {
            return null;
        }
        Fragment fragment = getFm().findFragmentById(containerId);
        // A fragment of another type in the container also yields null.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * Pops every back stack entry, leaving the root fragment.
     */
    public void clearFragmentBackStack() {
        FragmentManager fragmentManager = getFm();
        // Popping after the state is saved throws IllegalStateException, so the stack is left as
        // it is then.
        if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            // Popping inclusive up to the first entry's id removes every entry.
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Called when a hosted AppBaseFragment's view was created.
     */
    public void onCreateViewFragment(BaseFragment baseFragment) {
    }

    /**
     * Called when a hosted AppBaseFragment's view is being destroyed.
     */
    public void onDestroyViewFragment(BaseFragment baseFragment) {
    }

    // ---- dialogs and messages -----------------------------------------------------------------

    public void displayProgressBar(boolean isCancelable) {
        displayProgressBar(isCancelable, null);
    }

    /**
     * Shows the wait dialog with loaderMsg (the layout's own text when loaderMsg is empty).
     */
    public void displayProgressBar(boolean isCancelable, String loaderMsg) {
        if (isFinishing()) {
            return;
        }
        // Built once per activity and reused; later calls only update the cancelable flag and the
        // text.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.DialogWait);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_wait);
            TextView tvLoaderMsg = progressDialog.findViewById(R.id.tv_loader_msg);
            if (tvLoaderMsg != null) {
                // Read before any setText, so it holds the layout's text.
                defaultLoaderMsg = tvLoaderMsg.getText();
            }
        }
        progressDialog.setCancelable(isCancelable);
        TextView tvLoaderMsg = progressDialog.findViewById(R.id.tv_loader_msg);
        if (tvLoaderMsg != null) {
            // A null, empty or whitespace-only message falls back to the default text.
            tvLoaderMsg.setText(isValidString(loaderMsg) ? loaderMsg : defaultLoaderMsg);
        }
        // A dialog that is already showing is only updated, not shown twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // Dismissing a dialog whose window was already detached throws
                // IllegalArgumentException; that is ignored here.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    /**
     * Shows a short toast; empty messages show nothing.
     */
    public void showCustomToast(String msg) {
        if (isValidString(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an error as a long toast; empty messages show nothing.
     */
    public void showErrorMsg(String msg) {
        if (isValidString(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // Without a focused view the decor view supplies the window token, so hiding still
            // works.
            view = getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- starting screens ---------------------------------------------------------------------

    public void sendActivity(Activity activity, Class<?> activityClass) {
        // Started from the given activity, not from this one.
        activity.startActivity(new Intent(activity, activityClass));
    }

    public void sendActivitywithArgs(Activity activity, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(activity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    // ---- web requests -------------------------------------------------------------------------

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    /**
     * Hands a 401/412 answer to the application, which logs the user out; subclasses call this
     * first and then read their own responses.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The result is ignored here; subclasses can call checkUnAuthCode themselves to stop
        // handling a logged-out response.
        checkUnAuthCode(webRequest);
    }

    /**
     * True (after the application logged the user out) when the response code is 401 or 412.
     */
    static boolean checkUnAuthCode(WebRequest webRequest) {
        MyApplication application = MyApplication.getInstance();
        // Without a MyApplication nothing is checked and the result is false.
        return webRequest != null && application != null && application.checkUnAuthCode(webRequest);
    }

    // ---- OTP SMS ------------------------------------------------------------------------------

    /**
     * Starts listening for an OTP SMS: the receiver (registered with LocalBroadcastManager for
     * ACTION_SMS_RETRIEVED, once however often this is called) passes the message text to
     * onOTPReceived, a timeout status to onOTPTimeOut, and a broadcast without text to
     * onOTPReceivedError. It stops when the screen is destroyed.
     */
    public void startSMSListener() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = getSmsReceiver();
        // Unregistering first keeps repeated calls from registering twice, which would deliver
        // each SMS twice.
        localBroadcastManager.unregisterReceiver(receiver);
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_SMS_RETRIEVED));
    }

    /**
     * The receiver startSMSListener registers; the same instance on every call.
     */
    public BroadcastReceiver getSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the SMS action is handled; other broadcasts are ignored.
                    if (intent == null || !ACTION_SMS_RETRIEVED.equals(intent.getAction())) {
                        return;
                    }
                    // A missing status counts as success.
                    int status = intent.getIntExtra(EXTRA_STATUS, SMS_STATUS_SUCCESS);
                    if (status == SMS_STATUS_TIMEOUT) {
                        onOTPTimeOut();
                        return;
                    }
                    String message = intent.getStringExtra(EXTRA_SMS_MESSAGE);
                    if (message == null) {
                        // No timeout status but also no text.
                        onOTPReceivedError("No message received");
                        return;
                    }
                    // The whole SMS text reaches the log in debug builds.
                    printLog(TAG, "SMS received: " + message);
                    onOTPReceived(message);
                }
            };
        }
        return smsReceiver;
    }

    /**
     * The full text of a received SMS.
     */
    public void onOTPReceived(String otp) {
    }

    public void onOTPTimeOut() {
    }

    public void onOTPReceivedError(String error) {
    }

    // ---- UserPrefs.UserPrefsListener ----------------------------------------------------------

    @Override
    public void userLoggedIn(UserModel userModel) {
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
    }

    @Override
    public void loggedInUserClear() {
    }

    @Override
    public void notificationListUpdate(List<NotificationModel> list) {
    }
}
