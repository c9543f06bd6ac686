/*
 * Hosts the main fragment screen. It sets up the side menu, toolbar, footer and balance helpers,
 * starts on a cleared back stack with the home fragment, and keeps the toolbar and footer in step
 * with the top fragment after each back-stack change. The push-notification and balance listeners
 * are attached in onResume and detached in onPause, so they work only while the screen is in
 * front. It also carries an in-app update path. An available update shows a dialog, and clicking
 * it asks for storage permission if needed. DownloadManager then fetches the package into the
 * public Downloads folder while a thread polls its progress into a wait dialog, and the finished
 * file goes to the installer before the stored user is cleared and the screen closes.
 */
package com.app.ui.main.dashboard;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.fcm.AppNotificationModel;
import com.app.helper.BalanceHelperUser;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.helpers.FooterBarHelper;
import com.app.ui.helpers.SideMenuHelper;
import com.app.ui.helpers.ToolBarHelper;
import com.appupdater.AppUpdateChecker;
import com.appupdater.AppUpdatemodal;
import com.appupdater.DialogAppUpdater;
import com.base.BaseFragment;
import com.fcm.NotificationModal;
import com.fcm.PushNotificationHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebServices;

import java.io.File;
import java.util.List;

public class DashboardActivity extends AppBaseActivity implements PushNotificationHelper.PushNotificationHelperListener {
    SideMenuHelper sideMenuHelper;
    ToolBarHelper toolBarHelper;
    FooterBarHelper footerBarHelper;
    BalanceHelperUser balanceHelperUser;
    /**
     * Taken from the application object rather than built here, so the same helper instance is
     * shared with the rest of the app; this screen only adds and removes itself as its listener.
     */
    private PushNotificationHelper pushNotificationHelper;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public int getFragmentContainerResourceId() {
        return R.id.container;
    }

    public SideMenuHelper getSideMenuHelper() {
        return sideMenuHelper;
    }

    public ToolBarHelper getToolBarHelper() {
        return toolBarHelper;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The wait dialog is built once here and reused by displayUpdateProgressBar; it is not
        // cancelable, so back presses and outside taps leave it up until code dismisses it.
        alertDialogProgressBar = new Dialog(this, R.style.DialogWait);
        alertDialogProgressBar.setCancelable(false);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);
        getFm().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Debounces back-stack changes: each change drops any pending message and posts a
                // new one 100 ms later, so popping three fragments in quick succession gives a
                // single toolbar and footer refresh against the fragment left on top.
                backStackHandler.removeMessages(1);
                backStackHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        pushNotificationHelper = ((MyApplication) getApplication()).getPushNotificationHelper();
        // The helpers must exist before setupScreen runs, because it calls
        // toolBarHelper.addHomeFragment.
        sideMenuHelper = new SideMenuHelper(this);
        toolBarHelper = new ToolBarHelper(this);
        footerBarHelper = new FooterBarHelper(this);
        balanceHelperUser = new BalanceHelperUser(this);
        balanceHelperUser.setWebServiceResponseListener(this);
        setupScreen();
    }


    /**
     * Created as a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and its messages run on the UI thread.
     */
    Handler backStackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // getLatestFragment can return null when the stack is empty; the toolbar and
                // footer helpers receive that null as well, and only the fragment callback is
                // guarded.
                BaseFragment baseFragment = getLatestFragment();
                toolBarHelper.onCreateViewFragment(baseFragment);
                footerBarHelper.onCreateViewFragment(baseFragment);
                if (baseFragment != null) {
                    baseFragment.viewCreateFromBackStack();
                }
            }
        }
    };

    private void setupScreen() {
        // Starts from an empty back stack so the home fragment added by the toolbar helper is the
        // only entry.
        clearFragmentBackStack();
        if (toolBarHelper != null) {
            toolBarHelper.addHomeFragment();
        }
    }

    @Override
    public void onCreateViewFragment(BaseFragment baseFragment) {
        toolBarHelper.onCreateViewFragment(baseFragment);
    }

    @Override
    public void onDestroyViewFragment(BaseFragment baseFragment) {
        toolBarHelper.onDestroyViewFragment(baseFragment);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press and nothing else happens.
        if (sideMenuHelper.closeDrawer())
            return;
        BaseFragment baseFragment = getLatestFragment();
        // With no fragment, or a top fragment reporting a back stack count of zero, the activity
        // finishes; super.onBackPressed still runs afterwards in both branches.
        if (baseFragment == null || baseFragment.getBackStackEntryCount() == 0) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Every response that reaches this activity, including ones from balanceHelperUser, hides
        // the progress indicator before the base class handles it.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the listeners are detached here and attached again there, and
        // balance polling stops with its listener cleared, so its responses are not routed to a
        // paused screen.
        if (pushNotificationHelper != null) {
            pushNotificationHelper.removeNotificationHelperListener(this);
        }
        if (balanceHelperUser != null) {
            balanceHelperUser.setWebServiceResponseListener(null);
            balanceHelperUser.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pushNotificationHelper != null) {
            pushNotificationHelper.addNotificationHelperListener(this);
        }

        if (fromPermission) {
            fromPermission = false;
        }
        if (balanceHelperUser != null) {
            balanceHelperUser.setWebServiceResponseListener(this);
            balanceHelperUser.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushNotificationHelper != null) {
            pushNotificationHelper.removeNotificationHelperListener(this);
        }
    }

    /**
     * Set when a permission result arrives and cleared on the next onResume, which Android calls
     * after the permission dialog closes.
     */
    boolean fromPermission = false;


    @Override
    public void onPushNotificationReceived(final NotificationModal notificationModal) {
        AppNotificationModel appNotificationModel = (AppNotificationModel) notificationModal;
    }


    AppUpdatemodal appUpdatemodal;
    DialogAppUpdater dialogAppUpdater;

    private void checkForAppUpdate() {
        // The callback skips the prompt while the activity is finishing, while an update dialog is
        // already up, or while the wait dialog is showing, so the prompt never stacks over a
        // running download.
        AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this, new AppUpdateChecker.onAppUpdateAvaliable() {
            @Override
            public void appUpdateAvaliable(AppUpdatemodal appUpdatemodal) {
                printLog("", appUpdatemodal.toString());
                if (!isFinishing()) {
                    if (dialogAppUpdater != null && dialogAppUpdater.isShowing()) {
                        return;
                    }
                    if (alertDialogProgressBar != null && alertDialogProgressBar.isShowing()) {
                        return;
                    }
                    showUpdateDialog(appUpdatemodal);
                }
            }
        });
        appUpdateChecker.checkForUpdate(WebServices.PlayStoreVersionUrl());
    }

    private void showUpdateDialog(AppUpdatemodal appUpdatemodals) {
        try {
            // The model is stored before the null check, and the click listener reads this field
            // rather than the parameter, so the URL used is the one from the latest call.
            this.appUpdatemodal = appUpdatemodals;
            if (appUpdatemodals == null) {
                return;
            }
            dialogAppUpdater = new DialogAppUpdater(this, appUpdatemodal);
            dialogAppUpdater.setDialogAppUpdaterListener(new DialogAppUpdater.DialogAppUpdaterListener() {
                @Override
                public void onUpdateClick() {

                    // needStoragePermission returns true when it has to ask first; the download
                    // then starts only from the callback, and only if access is granted. A false
                    // return means access is already held, and the download starts at once.
                    if (PermissionHelperNew.needStoragePermission(DashboardActivity.this, new PermissionHelperNew.OnSpecificPermissionGranted() {
                        @Override
                        public void onPermissionGranted(boolean granted, boolean fromSetting, String permission, int requestCode) {
                            if (!granted) return;
                            downloadAPK(appUpdatemodal.getAppurl());
                        }
                    })) {
                        return;
                    }
                    downloadAPK(appUpdatemodal.getAppurl());
                }
            });
            dialogAppUpdater.show();
        } catch (Exception e) {
        }
    }


    private void downloadAPK(String updateurl) {
        if (dialogAppUpdater != null && dialogAppUpdater.isShowing()) {
            dialogAppUpdater.dismiss();
        }
        String fileName = getResources().getString(R.string.app_name) + ".apk";
        // The target has a fixed name in the public Downloads folder, the app name plus .apk. Any
        // earlier file at that path is deleted first so each update writes a fresh copy.
        Uri mDestinationUri = Uri.withAppendedPath(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), fileName);
        File file = new File(mDestinationUri.getPath());
        if (file.exists()) {
            file.delete();
        }

        printLog("downloadAPk", " file:" + file.getAbsolutePath());

        DownloadManager.Request request;
        request = new DownloadManager.Request(Uri.parse(updateurl));
        request.setTitle(getResources().getString(R.string.app_name));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(mDestinationUri);
        final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns the id that the poll thread and openAppInstaller use to look up this
        // download.
        final long downloadId = manager.enqueue(request);
        printLog("downloadAPk", " downloadId:" + downloadId);
        displayUpdateProgressBar("Updating...");
        // fetch progress

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polling runs off the UI thread because each DownloadManager query goes through a
                // content provider; every pass builds a new query for the one id and closes its
                // cursor before posting to the UI.
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    // no row: the download was cancelled (e.g. from its notification)
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For a download that no longer exists, getUriForDownloadedFile
                                // yields null, so openAppInstaller only closes the dialogs and
                                // returns.
                                openAppInstaller(downloadId);
                            }
                        });
                        break;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as "25%
                    // Downloading..."; the int cast drops the fraction, so 99.9 shows as 99%.
                    double dl_progress = (((float) bytes_downloaded / (float) bytes_total)) * 100f;
                    String message = (int) dl_progress + "% Downloading...";
                    // SUCCESSFUL and FAILED both end the loop. PENDING replaces the text with
                    // "Updating...", PAUSED keeps the percentage with a pause note, and a running
                    // download keeps the default percentage text.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED) {
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PENDING) {
                            message = "Updating...";
                        } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED) {
                            message = (int) dl_progress + "% Downloading Pause";
                        }
                    } else {
                        downloading = false;
                    }
                    printLog("downloadAPk", message);

                    cursor.close();
                    final String finalMessage = message;
                    // The last status is still posted before the installer step, and both posts
                    // run in order on the UI thread, so openAppInstaller closes the wait dialog
                    // after its final update.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayUpdateProgressBar(finalMessage);
                        }
                    });
                    if (!downloading) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAppInstaller(downloadId);
                            }
                        });
                    }
                }
            }
        }).start();
    }


    private void openAppInstaller(long downloadId) {
        printLog("downloadAPk", " openAppInstaller downloadId:" + downloadId);
        dismissUpdateProgressBar();
        if (dialogAppUpdater != null && dialogAppUpdater.isShowing()) {
            dialogAppUpdater.dismiss();
        }

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // The URI is null unless the download succeeded, so a failed download stops here once the
        // dialogs are closed.
        Uri uriForDownloadedFile = manager.getUriForDownloadedFile(downloadId);
        String mimeType = manager.getMimeTypeForDownloadedFile(downloadId);
        printLog("downloadAPk", " uriForDownloadedFile:" + uriForDownloadedFile);
        printLog("downloadAPk", " mimeType:" + mimeType);
        if (uriForDownloadedFile == null) {
            return;
        }

        Intent install;
        // From Android N on, file URIs cannot be passed to other apps, so the DownloadManager
        // content URI is used, and read and write access is granted to each activity that can open
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uriForDownloadedFile, mimeType);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uriForDownloadedFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }


        } else {
            install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uriForDownloadedFile, mimeType);
        }
        startActivity(install);
        // After the installer is launched, the stored user is cleared and the screen finishes, so
        // the current session does not carry over into the update.
        getUserPrefs().clearLoggedInUser();
        finish();
    }


    Dialog alertDialogProgressBar;

    public void dismissUpdateProgressBar() {
        // Does nothing when the dialog was never shown or is already closed.
        if (alertDialogProgressBar != null && alertDialogProgressBar.isShowing()) {
            alertDialogProgressBar.dismiss();
        }
    }

    public void displayUpdateProgressBar(String loaderMsg) {
        if (alertDialogProgressBar != null) {
            TextView tv_loader_msg = alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
            // A null or blank message hides the text view instead of leaving an empty line in the
            // dialog.
            if (loaderMsg != null && !loaderMsg.trim().isEmpty()) {
                tv_loader_msg.setText(loaderMsg);
            } else {
                tv_loader_msg.setVisibility(View.GONE);
            }
            try {
                // The window background is set transparent on each call so only the dialog layout
                // shows. show is skipped when the dialog is already up, which lets the poll thread
                // repeat this call for every progress update without reopening it.
                alertDialogProgressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (!alertDialogProgressBar.isShowing()) {
                    alertDialogProgressBar.show();
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Marks that the coming onResume follows a permission prompt, then hands the result to
        // PermissionHelperNew, the helper whose callback showUpdateDialog registers.
        fromPermission = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelperNew.onSpecificRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    public void userLoggedIn(UserModel userModel) {
        // Login and user-update events both refresh the toolbar's user display; the null check
        // covers calls made before initializeComponent builds the helper.
        if (getToolBarHelper() != null) {
            getToolBarHelper().setUserData();
        }
    }

    @Override
    public void loggedInUserClear() {

    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        if (getToolBarHelper() != null) {
            getToolBarHelper().setUserData();
        }
    }

    /**
     * Clears the stored user and opens the login screen as a new task, as
     * MyApplication.unAuthorizedResponse does.
     */
    public void callLogout() {
        getUserPrefs().clearLoggedInUser();
        MyApplication.getInstance().moveToLoginActivity(null);
    }

    /**
     * Opens a WhatsApp chat with the given number, the text already typed in.
     */
    public void callWhatsapptext(String number, String text) {
        // Both parts are percent-encoded so spaces, plus signs or ampersands cannot break the
        // query; for example, "see you & bye" becomes "see%20you%20%26%20bye".
        String url = "https://api.whatsapp.com/send?phone=" + Uri.encode(number)
                + "&text=" + Uri.encode(text);
        try {
            // A browser can also open this https link, so the error message appears only when no
            // app at all handles the intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            showErrorMsg("WhatsApp is not installed.");
        }
    }


}
