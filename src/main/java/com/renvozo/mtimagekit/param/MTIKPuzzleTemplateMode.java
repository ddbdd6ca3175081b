/*
 * Puzzle template modes; TemplateModeNum is last, so its ordinal 3 equals the mode count.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKPuzzleTemplateMode
{
    /**
     * 基础
     */
    TemplateModeBasic,

    /**
     * 留白
     */
    TemplateModeBlank,

    /**
     * 约束
     */
    TemplateModeConstraint,

    TemplateModeNum
}
