package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A parsed puzzle template configuration; the engine fills it.
 */
@Keep
public class MTIKPuzzleConfig {
}
