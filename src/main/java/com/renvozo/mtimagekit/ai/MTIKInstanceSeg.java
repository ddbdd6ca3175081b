package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;


/**
 * One object of an instance segmentation, filled by the engine.
 */
@Keep
public class MTIKInstanceSeg {
}
