/*
 * Robolectric tests of the diary. They drive the screens by tapping labelled controls, then check
 * either what reaches the entries table through DataBase or which category travels in the boxNbr
 * extra. The rows helper turns a cursor into "category text date" strings, so stored data can be
 * compared as lists. Each test expects to start from an empty table.
 */
package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.zalveno.mindful.activities.DataBase;
import com.zalveno.mindful.activities.EnterText;
import com.zalveno.mindful.activities.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Reads columns 1 to 3 (category, text and date), skipping the id, and closes the cursor. A
     * saved entry reads like "3 Mijn eerste 10 km gelopen" followed by its date.
     */
    static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
        }
        cursor.close();
        return rows;
    }

    /**
     * Opens its own helper on the application context, reads every row, then closes the helper.
     */
    static List<String> stored() {
        DataBase data = new DataBase(RuntimeEnvironment.getApplication());
        data.openDB();
        List<String> rows = rows(data.selectInfo());
        data.close();
        return rows;
    }

    @Test
    public void anEntryIsSavedUnderItsCategoryAndToday() {
        Activity home = start(HomePage.class, new Intent());
        // The first home square leads to the boxes for categories 1 to 3, and Trots is the third
        // of them.
        tap(home, "Dankbaarheid, Iets moois, Trots");
        Activity box = follow(home);
        tap(box, "Trots");
        Activity enterText = follow(box);
        // boxNbr 3 selects all_squares[3], so the header must read Trots.
        assertEquals("Trots", ((TextView) enterText.findViewById(R.id.category)).getText().toString());
        ((EditText) enterText.findViewById(R.id.text)).setText("Mijn eerste 10 km gelopen");
        tap(enterText, "Opslaan");
        // isFinishing shows that save reached finish, which comes only after the insert.
        assertTrue(enterText.isFinishing());
        // This uses the same format as EnterText, so the expected date matches the stored one.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(List.of("3 Mijn eerste 10 km gelopen " + today), stored());
    }

    @Test
    public void everyBoxOpensItsOwnCategory() {
        Activity home = start(HomePage.class, new Intent());
        // Each row holds a home square's label followed by its boxes in order. A row with only a
        // label is a square that has no boxes screen.
        String[][] squares = {{"Dankbaarheid, Iets moois, Trots", "Dankbaarheid", "Iets moois", "Trots"},
                {"Zorgen, Angst", "Zorgen", "Angst"}, {"Boosheid, Verdriet", "Boosheid", "Verdriet"},
                {"Doelen"}, {"Dromen"}, {"Vrij schrijven"}};
        List<Integer> categories = new ArrayList<>();
        for (String[] square : squares) {
            tap(home, square[0]);
            if (square.length == 1) {
                // These squares start EnterText directly, so the extra is read from home's started
                // intent. A result of -1 means the extra was missing.
                categories.add(Screens.started(home).getIntExtra("boxNbr", -1));
                continue;
            }
            Activity boxes = follow(home);
            for (int i = 1; i < square.length; i++) {
                tap(boxes, square[i]);
                categories.add(Screens.started(boxes).getIntExtra("boxNbr", -1));
            }
        }
        // Three, two and two boxes, then three direct squares, give categories 1 to 10 in the
        // order they were tapped.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), categories);
    }

    @Test
    public void theSquaresShowTheSquareColourUnderTheirDarkText() {
        Activity home = start(HomePage.class, new Intent());
        List<TextView> squares = Screens.shown(home.findViewById(android.R.id.content), new ArrayList<>());
        assertEquals(6, squares.size());
        for (TextView square : squares) {
            // Compares the tint for the view's current state. The fallback 0 is returned only when
            // no state matches.
            assertEquals(home.getColor(R.color.square), square.getBackgroundTintList().getColorForState(square.getDrawableState(), 0));
        }
    }

    @Test
    public void anEmptyEntryIsNotStored() {
        // Starts EnterText directly with category 8, bypassing the squares.
        Activity enterText = start(EnterText.class, new Intent().putExtra("boxNbr", 8));
        ((EditText) enterText.findViewById(R.id.text)).setText("  ");
        tap(enterText, "Opslaan");
        // Shows that save returned before finish and before any insert.
        assertFalse(enterText.isFinishing());
        assertEquals("Er is nog niets geschreven.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), stored());
    }

    @Test
    public void selectLastWeekKeepsItsDateBounds() {
        DataBase data = new DataBase(RuntimeEnvironment.getApplication());
        data.openDB();
        // The first and last dates lie just outside the window used below, one on each side of it.
        for (String date : new String[]{"2026-01-01", "2026-01-05", "2026-01-10", "2026-01-11"}) {
            data.insertInfo(1, "op " + date, date);
        }
        // From the second date to the third keeps both end days and drops the first and fourth
        // rows.
        assertEquals(List.of("1 op 2026-01-05 2026-01-05", "1 op 2026-01-10 2026-01-10"),
                rows(data.selectLastWeek(RuntimeEnvironment.getApplication(), "2026-01-05", "2026-01-10")));
        // With till null there is no upper bound, so every row from the third date on is kept.
        assertEquals(List.of("1 op 2026-01-10 2026-01-10", "1 op 2026-01-11 2026-01-11"),
                rows(data.selectLastWeek(RuntimeEnvironment.getApplication(), "2026-01-10", null)));
        // Running the range queries leaves all four rows in the table.
        assertEquals(4, rows(data.selectInfo()).size());
    }
}
