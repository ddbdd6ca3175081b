package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Parameters of the scan edit filter; the engine reads and fills them.
 */
@Keep
public class MTIKScanEditParams {
}
