package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Crop/rotate parameters of the edit filter; the engine reads and fills them.
 */
@Keep
public class MTIKEditParams {
}
