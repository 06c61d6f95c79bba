/*
 * Shows the chosen category's name, then on save stores the written text with today's date and
 * closes the screen. Text that is empty or only whitespace raises a toast and stores nothing.
 */
package com.zalveno.mindful.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveno.mindful.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one diary entry in the category given by the "boxNbr" extra, dated today.
 */
public class EnterText extends MenusActivity {

    private int boxNbr;
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_text);
        // The extra serves both as the stored category and as the index into all_squares, so 3
        // shows "Trots". A missing extra gives 0.
        boxNbr = getIntent().getIntExtra("boxNbr", 0);
        ((TextView) findViewById(R.id.category)).setText(getResources().getStringArray(R.array.all_squares)[boxNbr]);
        text = findViewById(R.id.text);
    }

    public void save(View view) {
        String entry = text.getText().toString();
        if (entry.trim().isEmpty()) {
            Toast.makeText(this, "Er is nog niets geschreven.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each save opens, uses and closes its own helper, so no connection stays open between
        // saves.
        DataBase data = new DataBase(this);
        data.openDB();
        // The stored text keeps its whitespace, because only the emptiness check trims it.
        data.insertInfo(boxNbr, entry, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        data.close();
        Toast.makeText(this, "Opgeslagen", Toast.LENGTH_SHORT).show();
        finish();
    }
}
