package com.fcm;

import java.util.Map;

/**
 * One received push message: its title and text, read from the message data keys "title" and
 * "message" (or "body").
 */
public class NotificationModal {

    private final String title;
    private final String message;

    public NotificationModal(Map<String, String> data) {
        title = valueOf(data, "title");
        String text = valueOf(data, "message");
        // An empty or absent "message" falls back to "body", so a message with neither key gets
        // "".
        message = text.isEmpty() ? valueOf(data, "body") : text;
    }

    /**
     * Never returns null: a null map and a missing key both give "".
     */
    private static String valueOf(Map<String, String> data, String key) {
        String value = data == null ? null : data.get(key);
        return value == null ? "" : value;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title='" + title + "', message='" + message + "'}";
    }
}
