package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * SVG mark brush data of the SVG mark filter; brush type 0 is no brush.
 */
@Keep
public class MTIKSVGMarkData {
    public int mSvgMarkBrushType;
}
