package com.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: opening links, sharing the app, and reading the server's date-times
 * ("yyyy-MM-dd HH:mm:ss", local time; a bare "HH:mm:ss" or "HH:mm" means that time today).
 */
public class Utils {

    /**
     * Tried in order; with strict parsing "2024-01-05 22:30" fails the first pattern and matches
     * the second.
     */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
    /**
     * Only tried when no date-time pattern matched; "HH:mm:ss" goes first so seconds are kept.
     */
    private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};

    private Utils() {
    }

    /**
     * Opens url with whatever app handles it (ACTION_VIEW). A missing or malformed link, or no app
     * to open it, shows a toast instead.
     */
    public static void sendIntent(Context context, String url) {
        if (context == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(context, "Link not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // A malformed link ends in ActivityNotFoundException, which startActivity turns into a
        // toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        startActivity(context, intent);
    }

    /**
     * Opens url in a browser (ACTION_VIEW of a browsable link).
     */
    public static void OpenBrowserView(Context context, String url) {
        if (context == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(context, "Link not available", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // Only activities that accept browsable links are offered.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(context, intent);
    }

    /**
     * Offers the app's store link as text through the system share chooser (ACTION_SEND).
     */
    public static void shareWithFriends(Context context) {
        if (context == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        String text = "Download " + appName + ": https://play.google.com/store/apps/details?id="
                + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks every time, even when a default share app is set.
        startActivity(context, Intent.createChooser(intent, "Share via"));
    }

    /**
     * Milliseconds since the epoch of a server date-time, or 0 when it cannot be read.
     */
    public static long getDateMiliSecond(String dateTime) {
        Date date = parse(dateTime);
        // 0 doubles as "unreadable", so the epoch itself can't be told apart.
        return date == null ? 0 : date.getTime();
    }

    /**
     * The time of a server date-time as "hh:mm AM/PM", e.g. "2024-01-05 22:30:00" gives
     * "10:30 PM"; "" when it cannot be read.
     */
    public static String getDateAMPM(String dateTime) {
        Date date = parse(dateTime);
        if (date == null) {
            return "";
        }
        // Locale.ENGLISH keeps AM/PM in English whatever the device language; hh pads, e.g. "09:05
        // AM".
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    private static Date parse(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return null;
        }
        String value = dateTime.trim();
        for (String pattern : DATE_TIME_PATTERNS) {
            Date date = parseStrict(value, pattern);
            if (date != null) {
                return date;
            }
        }
        for (String pattern : TIME_PATTERNS) {
            Date time = parseStrict(value, pattern);
            if (time != null) {
                // A bare time parses onto 1 January 1970; only its hour, minute and second are
                // copied onto today, in the default time zone.
                Calendar timeOfDay = Calendar.getInstance();
                timeOfDay.setTime(time);
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
                // Milliseconds cleared, so the same text gives the same value all day.
                today.set(Calendar.MILLISECOND, 0);
                return today.getTime();
            }
        }
        return null;
    }

    private static Date parseStrict(String value, String pattern) {
        // A new format per call, as SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // Strict: out-of-range fields such as month 13 or 25:00 fail instead of rolling over.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show();
        }
    }
}
