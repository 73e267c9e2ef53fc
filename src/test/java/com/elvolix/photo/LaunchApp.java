/*
 * Resolves the launcher activity the way a home screen would: it asks the package manager for
 * MAIN/LAUNCHER in this package, loads the named class by reflection and builds it with that
 * intent. start() then draws the laid-out decor view into a PNG. StartTest reuses startLauncher to
 * check which activity the manifest picks.
 */
package com.elvolix.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, under Robolectric, and draws its first screen into
 * target/screens/launcher.png (NATIVE graphics, set in robolectric.properties). Run it with:
 * mvn -B test -Dtest=LaunchApp. Its name keeps it out of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /** Starts and shows the activity that the manifest names as MAIN/LAUNCHER. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If the manifest declares no such activity, resolveActivity gives null and this line
        // throws a NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(main, 0).activityInfo;
        // info.name is the fully qualified class name, and asSubclass throws if it is not an
        // Activity. Passing main makes getIntent() return the launcher intent.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main)
                .setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = startLauncher();
        View window = activity.getWindow().getDecorView();
        // setup() has laid out the window, so its size is known; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/launcher.png");
        // The path is relative to the working directory, and mkdirs creates target/screens when it
        // is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; its screen is in " + file.getAbsolutePath());
    }
}
