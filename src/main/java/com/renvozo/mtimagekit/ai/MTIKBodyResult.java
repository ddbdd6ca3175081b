package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;


/**
 * A body detection result, filled by the engine.
 */
@Keep
public class MTIKBodyResult {
}
