package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A transition animation that the view plays; the engine reads it.
 */
@Keep
public class MTIKTransitionInfo {
}
