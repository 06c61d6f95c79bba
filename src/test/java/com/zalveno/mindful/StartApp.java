package com.zalveno.mindful;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as Android does, with Robolectric as the host: the launcher activity from the
 * manifest, time for the splash, then each screen that the app opens. Prints the screen that
 * shows and the texts of its controls. -Dtaps="YouTube,Alle playlists" first taps controls by
 * their text, one screen after the other. No test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = settle(Screens.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        for (String text : System.getProperty("taps", "").split(",")) {
            if (!text.isBlank()) {
                System.out.println("tap: " + text.trim());
                Screens.tap(screen, text.trim());
                screen = settle(screen);
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + String.join(" | ", Screens.texts(dialog.getWindow().getDecorView())));
        }
    }

    /** Lets a second pass, answers arrive and each screen that the app opens start. */
    static Activity settle(Activity screen) throws InterruptedException {
        while (true) {
            for (int i = 0; i < 10; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(100);
            }
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next == null) {
                return screen;
            }
            if (next.getComponent() == null) {
                System.out.println("opens: " + shadowOf(screen).getNextStartedActivity().getDataString());
                return screen;
            }
            screen = Screens.follow(screen);
        }
    }
}
