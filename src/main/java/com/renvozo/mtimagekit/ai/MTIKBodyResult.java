package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;


/**
 * A body detection result, filled by the engine.
 */
@Keep
public class MTIKBodyResult {
    /** One entry per detected body, as the engine fills it. */
    public float[][] bodys;
}
