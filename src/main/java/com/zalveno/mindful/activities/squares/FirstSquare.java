package com.zalveno.mindful.activities.squares;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalveno.mindful.R;
import com.zalveno.mindful.activities.EnterText;
import com.zalveno.mindful.activities.MenusActivity;

/**
 * A square's boxes, categories 1 to 3. Each box's tag is its category, handed to EnterText as
 * boxNbr.
 */
public class FirstSquare extends MenusActivity {

    protected int boxesLayout = R.layout.first_square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(boxesLayout);
    }

    public void openBox(View view) {
        Intent intent = new Intent(this, EnterText.class);
        intent.putExtra("boxNbr", Integer.parseInt((String) view.getTag()));
        startActivity(intent);
    }
}
