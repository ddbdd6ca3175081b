package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Information on a saved magic pen material, read by the engine before it is loaded.
 */
@Keep
public class MTIKHbpMagicPenData {
}
