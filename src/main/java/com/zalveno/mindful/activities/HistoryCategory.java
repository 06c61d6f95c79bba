/*
 * Shows the user's saved entries in one dialog for a chosen time span, or forwards to the
 * per-category screen. The span comes from the "historyLimit" extra, read once in onCreate.
 * checkHistoryLimit sets the date field, and for 7 and 30 days also the today field, then runs one
 * of three loaders. Each loader opens a DataBase and walks its cursor, appending column 2 of each
 * matching row to whole_des and counting it in count. It then shows either the text dialog or the
 * empty dialog and closes cursor and database.
 */
package com.zalveno.mindful.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalveno.mindful.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HistoryCategory extends MenusActivity {

    /**
     * Start date as yyyy-MM-dd, set by getPast and read by all three filters.
     */
    String date;
    /**
     * Exclusive end bound, set by selectTomorrow to the day after the current date.
     */
    String today;
    int historyLimit;
    /**
     * Accumulated entry text for the dialog, reset at the start of each loader.
     */
    String whole_des;
    String des;
    /**
     * Rows matched in the current load; zero selects the empty dialog instead of the text dialog.
     */
    int count = 0;
    DataBase data;
    Cursor cursor;
    Cursor cusor_for_week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_category);
        Bundle extras = getIntent().getExtras();
        // -2 stands for a missing extra; checkHistoryLimit handles only 0, 1, 7, 30 and 360, so
        // any other value makes the random button do nothing.
        historyLimit = extras.getInt("historyLimit", -2);

    }

    /**
     * Opens the category-wise history or shows all entries within the history limit.
     *
     * @param view the clicked button.
     * @throws ParseException
     */
    public void openHistorySquares(View view) throws ParseException {
        switch (view.getId()) {

            case R.id.cateory_wise:
                Intent intent = new Intent(HistoryCategory.this, HistorySquares.class);
                // The limit is passed on because HistorySquares reads it from its own intent.
                intent.putExtra("historyLimit", historyLimit);
                startActivity(intent);
                break;
            case R.id.randomly:
                checkHistoryLimit();
                break;
        }
    }

    /**
     * Here historyLimit is checked and retrieve data is called.
     *
     * @throws ParseException
     */
    public void checkHistoryLimit() throws ParseException {

        // 0 and 1 match one exact day (today or yesterday) by string equality; 7 and 30 keep a
        // range ending today; 360 keeps every row the range query returns, with no further date
        // check.
        if (historyLimit == 0) {
            getPast(0);
            CallrequiredData();
        } else if (historyLimit == 1) {
            getPast(-1);
            CallrequiredData();
        } else if (historyLimit == 7) {
            getPast(-7);
            selectTomorrow();
            retrieveData();
        } else if (historyLimit == 30) {
            getPast(-30);
            selectTomorrow();
            retrieveData();
        } else if (historyLimit == 360) {
            getPast(-360);
            retrieveAllData();
        }

    }

    /**
     * Shifts the current date by historyDay days and stores it formatted; historyDay is zero or
     * negative here, so -7 gives the date one week back.
     */
    public void getPast(int historyDay) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calender = Calendar.getInstance();
        calender.setTime(new Date());
        calender.add(Calendar.DATE, historyDay);
        date = dateFormat.format(calender.getTime());
    }

    public void CallrequiredData() {

        count = 0;
        whole_des = "";
        data = new DataBase(this);
        data.openDB();

        cursor = data.selectInfo();
        // An empty result makes moveToFirst false, which skips the loop and leaves count at 0.
        if (cursor.moveToFirst()) {
            // count only grows, so this condition stays true; the loop ends only through the break
            // once moveToNext finds no further row.
            while (count != -1) {
                displayData(cursor);
                if (cursor.moveToNext()) {
                    continue;
                } else {
                    break;
                }
            }
        }
        if (count == 0) {
            showEmptyDialog();
        } else {
            ShowHistory();
        }
        // Closing after the dialog is shown is fine, since the text was already copied into
        // whole_des.
        cursor.close();
        data.close();
    }

    public void displayData(Cursor cursor) {
        // Exact string comparison: the date stored in column 3 must be written exactly as
        // yyyy-MM-dd to match.
        if (date.equals(cursor.getString(3))) {

            des = cursor.getString(2);

            des += "\n" + "\n";
            whole_des += des;

            count++;
        }
    }

    public void showEmptyDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Attentie!");
        dialogBuilder.setMessage("Er is niets om te laten zien!");
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.show();
    }

    public void retrieveData() throws ParseException {
        count = 0;
        whole_des = "";
        data = new DataBase(this);
        data.openDB();
        // The query receives both bounds, and isDateInRange still checks each returned row again.
        cusor_for_week = data.selectLastWeek(this, date, today);

        if (cusor_for_week.moveToFirst()) {
            while (count != -1) {
                isDateInRange(cusor_for_week);

                if (cusor_for_week.moveToNext()) {
                    continue;
                } else {
                    break;
                }
            }
        }
        if (count == 0) {
            showEmptyDialog();
        } else {
            ShowHistory();
        }
        cusor_for_week.close();
        data.close();

    }

    public void isDateInRange(Cursor cursor) throws ParseException {

        String dateSelectedFromDatabase = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // With historyLimit 7 on day D, from is D-7 and till is D+1; both checks are strict, so
        // rows dated D-6 through D pass and a row dated D-7 does not, giving seven days.
        Date from = sdf.parse(date);
        Date till = sdf.parse(today);

        // A stored date that does not parse throws ParseException, which propagates out through
        // retrieveData and checkHistoryLimit.
        dateSelectedFromDatabase = cursor.getString(3);

        Date selected = sdf.parse(dateSelectedFromDatabase);

        if (selected.after(from) && selected.before(till)) {
            des = cursor.getString(2);

            des += "\n" + "\n";
            whole_des += des;

            count++;
        }
    }

    /**
     * Sets today to the day after now, so the strict before-check in isDateInRange still admits
     * rows dated today.
     */
    public void selectTomorrow() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DATE, 1);
        today = dateFormat.format(calender.getTime());
    }

    public void retrieveAllData() {
        count = 0;
        whole_des = "";
        data = new DataBase(this);
        data.openDB();
        cusor_for_week = data.selectLastWeek(this, date, today);
        if (cusor_for_week.moveToFirst()) {
            while (count != -1) {
                // displayAllData keeps every row, so the query alone bounds this list.
                displayAllData(cusor_for_week);

                if (cusor_for_week.moveToNext()) {
                    continue;
                } else {
                    break;
                }
            }
        }
        if (count == 0) {
            showEmptyDialog();
        } else {
            ShowHistory();
        }
        cusor_for_week.close();
        data.close();
    }

    public void displayAllData(Cursor cursor) {

        des = cursor.getString(2);

        des += "\n" + "\n";
        whole_des += des;
        count++;

    }

    public void ShowHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The find_me layout serves as a scrolling text dialog; the parent is null because the
        // builder attaches the view.
        final View alertLayout = inflater.inflate(R.layout.find_me, null);
        builder.setView(alertLayout);
        final AlertDialog findMeDialog = builder.create();
        findMeDialog.show();
        Button btnClose = alertLayout.findViewById(R.id.btn_find_me);
        final TextView explanation = alertLayout.findViewById(R.id.explanation);
        explanation.setText(whole_des);
        // Lets long histories scroll inside the TextView instead of being cut off.
        explanation.setMovementMethod(new ScrollingMovementMethod());

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                findMeDialog.dismiss();
            }
        });
    }

    public void showAd() {
    }
}
