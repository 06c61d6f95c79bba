package com.zalveno.mindful;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.YoutubeApiStub;

/** Does the host's part for the tests and the start example: starting what the app asks for. */
public final class Screens {

    static {
        // The app's YouTube setting points at the stand-in, once for the whole run.
        if (System.getProperty("youtube.api.url") == null) {
            try {
                System.setProperty("youtube.api.url", YoutubeApiStub.start());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen that `from` started, started as Android would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Asserts the screen, or the page, that an intent opens; a PDF screen gives its ButtonNumber. */
    public static void assertOpens(String expected, Intent intent) {
        String opened = intent.getComponent() != null
                ? intent.getComponent().getShortClassName().replaceFirst(".*\\.", "")
                : intent.getAction() + " " + intent.getDataString();
        if (intent.hasExtra("ButtonNumber")) {
            opened += " " + intent.getStringExtra("ButtonNumber");
        }
        assertEquals(expected, opened);
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the shown text `text` as a finger does: scrolled into view, on the control that the touch reaches. */
    public static void tap(Activity activity, String text) {
        TextView label = null;
        for (TextView shown : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (label == null && text.contentEquals(shown.getText())) {
                label = shown;
            }
        }
        assertNotNull("no control reads " + text, label);
        label.requestRectangleOnScreen(new Rect(0, 0, label.getWidth(), label.getHeight()), true);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        View control = touched(activity.getWindow().getDecorView(), at[0] + label.getWidth() / 2, at[1] + label.getHeight() / 2);
        assertNotNull("nothing takes a touch on " + text, control);
        assertTrue(control.performClick() || control instanceof Checkable);
        shadowOf(getMainLooper()).idle();
    }

    /** The view that a touch at (x, y) of the window reaches: the topmost clickable one there. */
    static View touched(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = touched(((ViewGroup) view).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** The texts that the tree shows, depth first. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView shown : shown(root, new ArrayList<>())) {
            texts.add(shown.getText().toString());
        }
        return texts;
    }

    /** The visible views of the tree, depth first, that show a text. */
    static List<TextView> shown(View view, List<TextView> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return shown;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), shown);
            }
        }
        return shown;
    }

    /** Runs the main looper until the condition holds, as answers from the network arrive. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lays the list out in full and gives each row's text of view `id`. */
    public static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    /** A finger's tap on row `position` of a list laid out by rows(). */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        // The next tap comes later than a double tap's second one would.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
