/*
 * A menu screen with three handlers, each starting one screen: the list of feelings, SixMenu, or
 * the inherited openPDF with document number 4.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalveno.mindful.R;

/**
 * The book references: the list of feelings, the self-help page and the book.
 */
public class ThirdMenu extends MenusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_menu);
    }

    public void openFeelings(View view) {
        startActivity(new Intent(this, ListofFeelings.class));
    }

    public void openSelfHelp(View view) {
        startActivity(new Intent(this, SixMenu.class));
    }

    public void openBook(View view) {
        openPDF(4);
    }
}
