/*
 * Adds two dp values as plain floats and returns their sum.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.ui.unit.Dp;

public final class DpArithmetic {
    public static float plus(float dp, float otherDp) {
        return dp + otherDp;
    }
}
