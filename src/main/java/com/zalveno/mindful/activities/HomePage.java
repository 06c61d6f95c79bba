/*
 * Start screen for new entries: six buttons each open an input screen. The first three open
 * separate square activities with no extras. The last three open the shared EnterText screen and
 * tell it which box to fill through the "boxNbr" extra, with values 8, 9 and 10.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalveno.mindful.R;
import com.zalveno.mindful.activities.squares.FirstSquare;
import com.zalveno.mindful.activities.squares.SecondSquare;
import com.zalveno.mindful.activities.squares.ThirdSquare;

public class HomePage extends MenusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_page);

    }


    public void openTwoSquare(View view) {
        Intent one = new Intent(HomePage.this, FirstSquare.class);
        startActivity(one);
    }

    public void openSecondSquare(View view) {
        Intent two = new Intent(HomePage.this, SecondSquare.class);
        startActivity(two);
    }

    public void openThirdSquare(View view) {
        Intent three = new Intent(HomePage.this, ThirdSquare.class);
        startActivity(three);
    }

    public void openFourthSquare(View view) {
        Intent four = new Intent(HomePage.this, EnterText.class);
        // The fourth button sends 8, and the fifth and sixth continue with 9 and 10, so the shared
        // screen knows which box it edits.
        four.putExtra("boxNbr", 8);
        startActivity(four);
    }

    public void openFifthSquare(View view) {
        Intent five = new Intent(HomePage.this, EnterText.class);
        five.putExtra("boxNbr", 9);
        startActivity(five);
    }

    public void openSixthSquare(View view) {
        Intent six = new Intent(HomePage.this, EnterText.class);
        six.putExtra("boxNbr", 10);
        startActivity(six);
    }
}
