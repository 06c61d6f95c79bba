/*
 * Robolectric tests of how the app starts and moves between screens. The launcher splash hands
 * over to the main menu after a delay, each main-menu control and options item opens its target,
 * and notification extras are routed through the splash or the menu. Each target is written as a
 * screen name, a screen name with a number, or an action followed by an address, for assertOpens
 * to check.
 */
package com.zalveno.mindful;

import static android.os.Looper.getMainLooper;
import static com.zalveno.mindful.Screens.assertOpens;
import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.started;
import static com.zalveno.mindful.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.zalveno.mindful.activities.HomePage;
import com.zalveno.mindful.activities.MenuPage;
import com.zalveno.mindful.activities.NotificationShowScreen;
import com.zalveno.mindful.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSplashOpensTheMenuAfterItsDelay() {
        // Uses the intent the launcher would send, so the splash sees no notification extras.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalveno.mindful");
        Activity splash = start(SplashScreen.class, launch);
        // Nothing has started after 1400 ms, and the menu opens after 100 ms more, 1500 ms in all.
        // So the delay is longer than 1400 ms and at most 1500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(follow(splash) instanceof MenuPage);
        // The splash must finish itself once it has handed over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachMainMenuControlOpensItsScreen() {
        Activity menu = start(MenuPage.class, new Intent());
        // Each pair is a control's label and the target that tapping it must open.
        String[][] controls = {
                {"Datum", "HomePage"}, {"Geschiedenis", "History"}, {"Boek lezen", "PDFViewer 3"},
                {"Oefeningen", Intent.ACTION_VIEW + " https://exercises.example/"}, {"Boekreferenties", "ThirdMenu"},
                {"Cursus", Intent.ACTION_VIEW + " https://course.example"},
                {"Online coaching", Intent.ACTION_VIEW + " https://coaching.example"},
                {"Formulier", "Form"}, {"YouTube", "YoutubeMainActivity"}};
        for (String[] control : controls) {
            tap(menu, control[0]);
            // The start is checked after every tap, so each control is matched to its own target.
            assertOpens(control[1], started(menu));
        }
    }

    @Test
    public void eachOptionsItemOpensItsScreen() {
        Activity screen = start(HomePage.class, new Intent());
        // Builds a MenuBuilder and calls the activity's own menu methods on it, so the items are
        // tested without any toolbar.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        String[][] items = {{"Menu", "MenuPage"}, {"Dagboek", "HomePage"}, {"Geschiedenis", "History"},
                {"Boek lezen", "PDFViewer 3"}, {"Cursus", Intent.ACTION_VIEW + " https://course.example"},
                {"YouTube", "YoutubeMainActivity"}, {"Formulier", "Form"}};
        // Exactly seven items are expected, with these titles and in this order.
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i][0], menu.getItem(i).getTitle().toString());
            screen.onOptionsItemSelected(menu.getItem(i));
            assertOpens(items[i][1], started(screen));
        }
    }

    @Test
    public void notificationThroughTheSplashShowsItsTextAndCloses() {
        // A notification extra sends the splash straight to NotificationShowScreen, with no delay
        // to wait out.
        Activity splash = start(SplashScreen.class, new Intent().putExtra("notification", "Tijd voor een pauze"));
        Activity screen = follow(splash);
        assertTrue(screen instanceof NotificationShowScreen && splash.isFinishing());
        assertEquals("Tijd voor een pauze", ((TextView) screen.findViewById(R.id.notification)).getText().toString());
        tap(screen, "OK");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationWithUrlOpensTheUrl() {
        Activity splash = start(SplashScreen.class, new Intent().putExtra("notification", "Nieuw")
                .putExtra("url", "https://news.example/"));
        Activity screen = follow(splash);
        tap(screen, "Open URL");
        // The url extra is passed on and opened with ACTION_VIEW.
        assertOpens(Intent.ACTION_VIEW + " https://news.example/", started(screen));
    }

    @Test
    public void notificationOnTheMenuShowsOnlyTheMessage() {
        Activity menu = start(MenuPage.class, new Intent().putExtra("is_notification", true)
                .putExtra("notification_msg", "Goed gedaan!"));
        // is_notification hides the outer menu content and leaves only the message on screen.
        assertEquals(View.GONE, menu.findViewById(R.id.outer).getVisibility());
        assertEquals("Goed gedaan!", ((TextView) menu.findViewById(R.id.show_notification_msg)).getText().toString());
        tap(menu, "Sluiten");
        // Sluiten closes the whole menu screen, not just the message.
        assertTrue(menu.isFinishing());
    }
}
