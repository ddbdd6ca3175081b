/*
 * Selects which part of a collage piece an operation acts on; Num's ordinal, 3, counts the real
 * choices.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKCollageOperator {
    MTIKCollageOperatorInner,               //内部
    MTIKCollageOperatorOuter,               //边框
    MTIKCollageOperatorBoth,                //内部和边框

    MTIKCollageOperatorNum,                 //边框类型数量
}
