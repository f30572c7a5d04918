/*
 * Runs the app's launch path in Robolectric and reports the screen it ends on. The seed-data
 * property and the secure device id are set before any activity is built, so they are in place
 * from the first screen on. Each pass of the loop builds the activity named by the current intent
 * and then takes the next start request from the application, so the activity kept at the end is
 * the last one in the hand-over chain. The test then prints every visible text of that screen and,
 * only under native graphics, draws it to a PNG.
 */
package com.valbetix.app.dealbazar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its host would (README: mvn -B test -Dtest=StartApp): seed data and a
 * device id, the launcher activity, the hand-over; then prints the screen that shows with its
 * visible texts and writes a picture of it to target/screen.png where Robolectric's native graphics
 * runs (the pom's picture profile). Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The seed path is set only when none was given, so a -D value on the command line takes
        // precedence.
        if (System.getProperty("dealbazar.firestore.data") == null) {
            System.setProperty("dealbazar.firestore.data", "stubs/seed/firestore.json");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The device id is written before the launcher activity is built, so it is already present
        // when the first screen starts.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Two seconds of main-looper time lets posted and delayed work run, so a start
            // requested after a delay is recorded before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Reading from the application's shadow catches starts made through any context, and
            // reading takes the request off the queue. When it is null, the loop stops on the
            // current activity.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // With any other graphics mode, the run ends after printing the texts and writes no file.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("No picture: Robolectric's native graphics has no build for this machine");
            return;
        }
        // The decor view already has its laid-out size from setup, so the picture has the size of
        // the configured screen.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * The walk is depth-first and prints in child order. A view that is not shown returns early,
     * which also skips its whole subtree. Empty texts are left out.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
