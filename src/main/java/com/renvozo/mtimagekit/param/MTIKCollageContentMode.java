/*
 * Lists ways content can fit a collage cell. MTIKCollageContentModeNum's ordinal, 7, equals the
 * number of constants before it.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKCollageContentMode {
    MTIKCollageContentModeFill,
    MTIKCollageContentModeMatchMax,
    MTIKCollageContentModeMatchMin,
    MTIKCollageContentModeFixWidth,
    MTIKCollageContentModeScale,
    MTIKCollageContentModeFillKeepWH,
    MTIKCollageContentModeFixHeight,

    MTIKCollageContentModeNum,
}
