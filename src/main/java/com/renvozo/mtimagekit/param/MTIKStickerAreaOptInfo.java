package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Where a sticker is best placed on the picture, as the engine computes it.
 */
@Keep
public class MTIKStickerAreaOptInfo {
}
