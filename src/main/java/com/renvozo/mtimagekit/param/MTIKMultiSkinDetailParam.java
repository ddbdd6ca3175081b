package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Parameters of the multi skin detail filter; the engine reads and fills them.
 */
@Keep
public class MTIKMultiSkinDetailParam {
}
