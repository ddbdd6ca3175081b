package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * The automatic mosaic pen's current state, as the engine saves it.
 */
@Keep
public class MTIKAutoMosaicSaveData {
}
