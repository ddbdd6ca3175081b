package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * One smart optimize step; the engine reads and fills it.
 */
@Keep
public class MTIKSmartOptimizeParams {
}
