/*
 * Enumerates effect modes for a collage container; the trailing Num constant's ordinal equals
 * their count.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKCollageEffectMode  {
    MTIKCollageEffectModeNormal,        //正常展示模式
    MTIKCollageEffectModeCut,           //剪切模式
    MTIKCollageEffectModeBlend,         //过渡模式
    MTIKCollageEffectModeNum,
}
