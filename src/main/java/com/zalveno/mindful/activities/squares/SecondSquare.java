/*
 * Reuses FirstSquare's box handling but shows its own layout, which is set before onCreate runs.
 */
package com.zalveno.mindful.activities.squares;

import com.zalveno.mindful.R;

/**
 * Categories 4 and 5.
 */
public class SecondSquare extends FirstSquare {

    public SecondSquare() {
        boxesLayout = R.layout.second_square;
    }
}
