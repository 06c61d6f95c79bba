package com.zalveno.mindful.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalveno.mindful.R;

/**
 * Picks the period of the history. Each button's tag is its historyLimit in days.
 */
public class History extends MenusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
    }

    public void openPeriod(View view) {
        Intent intent = new Intent(this, HistoryCategory.class);
        intent.putExtra("historyLimit", Integer.parseInt((String) view.getTag()));
        startActivity(intent);
    }
}
