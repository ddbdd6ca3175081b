/*
 * Container kinds in a cross-screen puzzle; Num is last, so its ordinal, 5, counts the kinds.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKPuzzleCrossScreenContainerType
{
    /**
     * 初始占位型.
     */
    Blank,
    /**
     * 装饰型.
     */
    Decoration,
    /**
     * 画布背景板.
     */
    BackgroundCanvasBoard,
    /**
     * 图层.
     */
    UserMaterial,
    /**
     * 占位填充的素材.
     */
    Other,

    Num
}
