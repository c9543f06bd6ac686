package com.app.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.ui.splash.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the start command (README): starts the stand-in backend, launches the
 * launcher activity under Robolectric, runs the main looper until the next screen is up, and prints
 * which activity is showing and its visible texts. Its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandinServer.start();
        // Without this provider, Picasso has no context when the next screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.com.squareup.picasso");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric does not launch the splash's next activity; it only records the intent. peek
        // leaves the intent queued, and get below takes it.
        App.idleUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Build the activity the intent names, with that intent, so its extras reach it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type, intent).setup().get();
        App.idleUntil("the screen to settle", () -> true);
        System.out.println("Showing: " + shown.getClass().getName());
        System.out.println(App.texts(shown.getWindow().getDecorView()));
    }
}
