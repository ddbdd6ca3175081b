package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Markup drawn by the SVG mark filter; markupType is negative when nothing is drawn.
 */
@Keep
public class MTIKMarkupDrawData {
    public int markupType = -1;
}
