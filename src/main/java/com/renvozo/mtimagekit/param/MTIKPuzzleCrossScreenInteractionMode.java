/*
 * Interaction modes for a cross-screen puzzle canvas; the trailing Num sentinel has ordinal 3, the
 * number of modes.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKPuzzleCrossScreenInteractionMode
{
    /**
     * 正常模式.
     */
    MTIKPuzzleCrossScreenInteractionNormal,

    /**
     * 横向滑动模式，只能横向滑动（画布）.
     */
    MTIKPuzzleCrossScreenInteractionSlide,

    /**
     * 预览模式.
     */
    MTIKPuzzleCrossScreenInteractionPreview,

    MTIKPuzzleCrossScreenInteractionNum
}
