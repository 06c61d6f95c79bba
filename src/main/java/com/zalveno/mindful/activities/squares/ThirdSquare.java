/*
 * Reuses FirstSquare's box handling but shows its own layout, which is set before onCreate runs.
 */
package com.zalveno.mindful.activities.squares;

import com.zalveno.mindful.R;

/**
 * Categories 6 and 7.
 */
public class ThirdSquare extends FirstSquare {

    public ThirdSquare() {
        boxesLayout = R.layout.third_square;
    }
}
