/*
 * Per-category version of the history dialog. A tap on one of eleven squares sets flag.
 * checkHistoryLimit then reads the "historyLimit" extra from this activity's intent, sets date and
 * today as needed and picks one of three loaders. Each loader starts whole_des with the category
 * heading from squareNames and appends column 2 of every row whose category and date fit. It then
 * shows the text or the empty dialog depending on count. All state lives in fields, so flag must
 * be set before any loader runs.
 */
package com.zalveno.mindful.activities;

import android.app.AlertDialog;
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

/**
 * Per-category history. flag selects the category, is compared with column 1 and indexes
 * squareNames for the heading.
 */
public class HistorySquares extends MenusActivity {

    /**
     * Begins with the heading, so count, not the length of this text, decides whether anything was
     * found.
     */
    String whole_des;
    String des;
    /**
     * date is the start bound from getPast; today is the exclusive end bound from selectTomorrow;
     * both are yyyy-MM-dd.
     */
    String date, today;
    /**
     * flag is the selected category, 1 to 11, and also the index into squareNames; count counts
     * matched rows only.
     */
    int flag, count = 0;
    DataBase data;
    Cursor cursor, cusor_for_week;
    String[] squareNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_categories);
        // squareNames is indexed by flag values 1 to 11, so the array needs at least 12 entries.
        // Index 0 is not used by any square.
        squareNames = getResources().getStringArray(R.array.all_squares);

    }

    /**
     * Selects the category of the clicked square and shows its history.
     *
     * @param view the clicked square.
     * @throws ParseException
     */
    public void openHistory(View view) throws ParseException {
        // Square ids are offset by one against flag: square2 gives 1, and so on up to square11
        // giving 10.
        switch (view.getId()) {

            case R.id.square2:
                flag = 1;
                checkHistoryLimit();
                break;
            case R.id.square3:
                flag = 2;
                checkHistoryLimit();
                break;
            case R.id.square4:
                flag = 3;
                checkHistoryLimit();
                break;
            case R.id.square5:
                flag = 4;
                checkHistoryLimit();
                break;
            case R.id.square6:
                flag = 5;
                checkHistoryLimit();
                break;
            case R.id.square7:
                flag = 6;
                checkHistoryLimit();
                break;
            case R.id.square8:
                flag = 7;
                checkHistoryLimit();
                break;
            case R.id.square9:
                flag = 8;
                checkHistoryLimit();
                break;

            case R.id.square10:
                flag = 9;
                checkHistoryLimit();
                break;
            case R.id.square11:
                flag = 10;
                checkHistoryLimit();
                break;

            // 11 is "all": every filter below keeps the rows of any category.
            case R.id.all:
                flag = 11;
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

        // Read on every tap rather than cached, with -2 when absent; only 0, 1, 7, 30 and 360 lead
        // to a query, and other values leave the tap without effect.
        Bundle extras = getIntent().getExtras();
        int historyLimit = extras.getInt("historyLimit", -2);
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
     * Stores the current date shifted by historyDay days (0, -1, -7, -30 or -360) as the start
     * bound.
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
        // The heading is not counted, so a category with no rows still gets the empty dialog
        // rather than a bare heading.
        whole_des = squareNames[flag] + ":" + "\n" + "\n";
        data = new DataBase(this);
        data.openDB();

        cursor = data.selectInfo();
        // An empty cursor skips the loop and leaves count at 0.
        if (cursor.moveToFirst()) {
            // count never reaches -1, so only the break after the last row ends this loop.
            while (count != -1) {
                //Here the category is checked and others are neglected.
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
        // Closing after the dialog is built is fine, since the text already sits in whole_des.
        cursor.close();
        data.close();
    }

    public void displayData(Cursor cursor) {
        // A row counts only when its date string equals date exactly and its category matches
        // flag, or flag is 11, "all".
        if (date.equals(cursor.getString(3)) && (flag == 11 || flag == cursor.getInt(1))) {

            des = cursor.getString(2);

            des += "\n" + "\n";
            whole_des += des;

            count++;
        }
    }

    public void showEmptyDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Attentie");
        dialogBuilder.setMessage("Er is niets om te laten zien!");
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.show();
    }

    public void retrieveData() throws ParseException {
        count = 0;
        whole_des = squareNames[flag] + ":" + "\n" + "\n";
        data = new DataBase(this);
        data.openDB();
        // The query returns candidate rows, and isDateInRange re-checks each one for date and
        // category.
        cusor_for_week = data.selectLastWeek(this, date, today);

        if (cusor_for_week.moveToFirst()) {
            while (count != -1) {
                //Here the category is checked and others are neglected.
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

    /**
     * Both date bounds are exclusive and the category must match, unless flag is 11. A stored
     * date not in yyyy-MM-dd throws ParseException.
     */
    public void isDateInRange(Cursor cursor) throws ParseException {

        String dateSelectedFromDatabase = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // With historyLimit 30 on day D, from is D-30 and till is D+1, so rows dated D-29 through
        // D with a matching category pass, while a row dated D-30 does not.
        Date from = sdf.parse(date);
        Date till = sdf.parse(today);

        dateSelectedFromDatabase = cursor.getString(3);

        Date selected = sdf.parse(dateSelectedFromDatabase);

        if (selected.after(from) && selected.before(till) && (flag == 11 || cursor.getInt(1) == flag)) {
            des = cursor.getString(2);
            des += "\n" + "\n";
            whole_des += des;
            count++;
        }
    }

    /**
     * The day after now, so the strict before-check still admits rows dated today.
     */
    public void selectTomorrow() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DATE, 1);
        today = dateFormat.format(calender.getTime());
    }

    public void retrieveAllData() {
        count = 0;
        whole_des = squareNames[flag] + ":" + "\n" + "\n";
        data = new DataBase(this);
        data.openDB();
        // Below only the category is filtered; no date check is applied beyond what the query
        // returns.
        cusor_for_week = data.selectLastWeek(this, date, today);
        if (cusor_for_week.moveToFirst()) {
            while (count != -1) {
                //Here the category is checked and others are neglected.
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

        // flag 11 keeps each row; otherwise column 1 must equal flag.
        if (flag == 11 || flag == cursor.getInt(1)) {
            des = cursor.getString(2);

            des += "\n" + "\n";
            whole_des += des;
            count++;
        }
    }

    public void ShowHistory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        // The find_me layout serves as a scrolling text dialog; the builder attaches it, hence the
        // null parent.
        final View alertLayout = inflater.inflate(R.layout.find_me, null);
        builder.setView(alertLayout);
        final AlertDialog findMeDialog = builder.create();
        findMeDialog.show();
        Button btnClose = alertLayout.findViewById(R.id.btn_find_me);
        final TextView explanation = alertLayout.findViewById(R.id.explanation);
        // The text always opens with the category heading, followed by one entry per paragraph.
        explanation.setText(whole_des);
        // Lets a long category history scroll inside the TextView.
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
