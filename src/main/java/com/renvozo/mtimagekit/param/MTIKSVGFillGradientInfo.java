package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A gradient stop of an SVG fill or stroke.
 */
@Keep
public class MTIKSVGFillGradientInfo {
}
