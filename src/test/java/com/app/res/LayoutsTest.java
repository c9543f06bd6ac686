/*
 * Inflates every file under src/main/res/layout with a set-up SplashActivity as the context,
 * turning each file name into its R.layout id by reflection, and fails on the first layout that
 * throws.
 */
package com.app.res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import com.R;
import com.app.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Every layout of the app inflates in a themed activity, custom views included.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The path is relative, so the test must run from the module directory; elsewhere list()
        // returns null.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length > 60);
        for (String file : files) {
            String name = file.replace(".xml", "");
            // The file name is the field name, e.g. "row.xml" looks up R.layout.row; a file with
            // no such field throws NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                assertNotNull(LayoutInflater.from(activity).inflate(id, null));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name + " does not inflate", e);
            }
        }
    }
}
