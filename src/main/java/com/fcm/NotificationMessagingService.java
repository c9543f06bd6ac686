/*
 * Turns each received data map into a model, posts it as a high-importance notification that
 * launches the app when tapped, and then forwards the same model to the current
 * PushNotificationHelper, if any. The static token method is separate: it reads and writes the
 * stored token through NotificationPrefs. A static counter shared by all instances gives each post
 * its own id.
 */
package com.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.fcm.AppNotificationModel;
import com.standin.push.PushMessagingService;
import com.standin.push.PushService;

import java.util.Map;

/**
 * Receives the app's push messages: each one becomes an AppNotificationModel, is shown as a system
 * notification that opens the app, and is handed to the PushNotificationHelper's listeners. Also
 * stores this device's push token.
 */
public class NotificationMessagingService extends PushMessagingService {

    static final String CHANNEL_ID = "app_notifications";

    /**
     * Starts at 1 and grows by one per post, so within one process a new notification does not
     * replace an earlier one.
     */
    private static int nextNotificationId = 1;

    /**
     * Fetches this device's current push token and stores it in NotificationPrefs. Does nothing
     * before the application has made its PushNotificationHelper (or NotificationPrefs).
     */
    public static void generateLatestToken() {
        NotificationPrefs notificationPrefs = NotificationPrefs.getCurrentInstance();
        if (notificationPrefs == null) {
            return;
        }
        String token = PushService.getToken(notificationPrefs.getContext());
        // Writes only a non-null token that differs from the stored one, so repeated calls leave
        // the prefs untouched.
        if (token != null && !token.equals(notificationPrefs.getNotificationToken())) {
            notificationPrefs.setNotificationToken(token);
        }
    }

    @Override
    public void onMessageReceived(Map<String, String> data) {
        AppNotificationModel notificationModel = new AppNotificationModel(data);
        // The notification is posted before listeners are told, and it is posted even when no
        // helper exists.
        showNotification(notificationModel);
        PushNotificationHelper pushNotificationHelper = PushNotificationHelper.getCurrent();
        if (pushNotificationHelper != null) {
            pushNotificationHelper.notifyListeners(notificationModel);
        }
    }

    private void showNotification(NotificationModal notificationModal) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        // Channels exist from API 26 (O); creating one whose id already exists adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        String title = notificationModal.getTitle().isEmpty() ? appName.toString() : notificationModal.getTitle();
        // Falls back to a platform icon when the app has none, because a notification needs a
        // small icon.
        int smallIcon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(notificationModal.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModal.getMessage()))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With no launch activity the notification is still shown, just without a tap action.
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE exists from API 23 (M). Request code 0 makes every notification share
            // one PendingIntent, which UPDATE_CURRENT refreshes.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, flags));
        }
        int notificationId;
        // The counter is static, so the lock keeps two concurrent posts from taking the same id.
        synchronized (NotificationMessagingService.class) {
            notificationId = nextNotificationId++;
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
