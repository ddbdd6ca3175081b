package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Parameters of the scan effect filter; the engine reads and fills them.
 */
@Keep
public class MTIKScanEffectParams {
}
