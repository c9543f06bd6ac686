package com.app.fcm;

import com.fcm.NotificationModal;

import java.util.Map;

/**
 * The app's kind of push message, as NotificationMessagingService hands it to the screens.
 */
public class AppNotificationModel extends NotificationModal {

    public AppNotificationModel(Map<String, String> data) {
        // The data map goes unchanged to NotificationModal; nothing is added here.
        super(data);
    }
}
