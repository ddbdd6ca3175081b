package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Canvas edit parameters of the canvas edit filter; the engine reads and fills them.
 */
@Keep
public class MTIKCanvasEditParams {

    /** Takes over every value of other (nothing when other is null). */
    public void copy(MTIKCanvasEditParams other) {
    }
}
