/*
 * Robolectric tests of the history screens. They store entries dated a number of days back from
 * today, pick a period and a category, and compare the text of the dialog that appears. Entry
 * names encode category and age, so 2@20 is category 2 dated twenty days back, and each expected
 * text shows which rows a period keeps. The expected texts list category 1 before category 2, each
 * in the order stored.
 */
package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalveno.mindful.activities.DataBase;
import com.zalveno.mindful.activities.History;
import com.zalveno.mindful.activities.HistoryCategory;
import com.zalveno.mindful.activities.HistorySquares;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Stores, in this order, entries named "category@days back" for these days back. */
    static void store(int category, int... daysBack) {
        DataBase data = new DataBase(RuntimeEnvironment.getApplication());
        data.openDB();
        for (int days : daysBack) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, -days);
            data.insertInfo(category, category + "@" + days, new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()));
        }
        data.close();
    }

    static String entries(String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // Each name is followed by a blank line, so entries("1@0", "1@3") gives
            // "1@0\n\n1@3\n\n".
            text.append(name).append("\n\n");
        }
        return text.toString();
    }

    static final String EMPTY = "Er is niets om te laten zien!";

    static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Result dialogs carry the explanation view, and a dialog without it is read as a plain
        // AlertDialog message.
        return dialog.findViewById(R.id.explanation) == null
                ? shadowOf((AlertDialog) dialog).getMessage().toString()
                : ((TextView) dialog.findViewById(R.id.explanation)).getText().toString();
    }

    @Test
    public void eachPeriodShowsItsEntries() {
        Activity history = start(History.class, new Intent());
        tap(history, "Vandaag");
        Activity period = follow(history);
        tap(period, "Alles door elkaar");
        // With nothing stored, a period shows the EMPTY text.
        assertEquals(EMPTY, shown());

        // The ages sit on both sides of each period's edge: 6 and 7, 29 and 30, 200 and 361.
        store(1, 0, 1, 6, 7, 29, 30, 200, 361);
        // So a week keeps ages 0 to 6, a month keeps 0 to 29, and a year keeps 200 but drops 361.
        // Gisteren keeps only age 1.
        String[][] periods = {{"Vandaag", entries("1@0")}, {"Gisteren", entries("1@1")},
                {"Afgelopen week", entries("1@0", "1@1", "1@6")},
                {"Afgelopen maand", entries("1@0", "1@1", "1@6", "1@7", "1@29")},
                {"Afgelopen jaar", entries("1@0", "1@1", "1@6", "1@7", "1@29", "1@30", "1@200")}};
        for (String[] expected : periods) {
            tap(history, expected[0]);
            period = follow(history);
            tap(period, "Alles door elkaar");
            // The period label is the failure message, so a failing run names the period that
            // broke.
            assertEquals(expected[0], expected[1], shown());
        }
    }

    @Test
    public void eachCategoryShowsItsOwnEntriesAndAllShowsEvery() {
        store(1, 0, 3, 40);
        store(2, 0, 20);
        // A limit of 30 days drops 1@40 but keeps 2@20.
        Activity period = start(HistoryCategory.class, new Intent().putExtra("historyLimit", 30));
        tap(period, "Per categorie");
        Activity squares = follow(period);
        tap(squares, "Dankbaarheid");
        assertEquals("Dankbaarheid:\n\n" + entries("1@0", "1@3"), shown());
        tap(squares, "Alles");
        // Alles lists category 1's entries before category 2's.
        assertEquals("Alles:\n\n" + entries("1@0", "1@3", "2@0", "2@20"), shown());
        tap(squares, "Angst");
        // Angst has no entries, so the empty text shows instead of a header.
        assertEquals(EMPTY, shown());
    }

    @Test
    public void theCategoryAndAllHoldOnTheDayAndYearPaths() {
        store(1, 0, 1, 300, 400);
        store(2, 0, 1);
        // A limit of 0 keeps only today and 1 keeps only yesterday, not today. A limit of 360
        // keeps age 300 but not 400.
        String[][] cases = {{"0", "Iets moois", entries("2@0")}, {"0", "Alles", entries("1@0", "2@0")},
                {"1", "Dankbaarheid", entries("1@1")}, {"1", "Alles", entries("1@1", "2@1")},
                {"360", "Dankbaarheid", entries("1@0", "1@1", "1@300")},
                {"360", "Alles", entries("1@0", "1@1", "1@300", "2@0", "2@1")}};
        for (String[] expected : cases) {
            // Starts HistorySquares directly with the limit, bypassing the period screens.
            Activity squares = start(HistorySquares.class, new Intent().putExtra("historyLimit", Integer.parseInt(expected[0])));
            tap(squares, expected[1]);
            assertEquals(expected[1] + ":\n\n" + expected[2], shown());
        }
    }
}
