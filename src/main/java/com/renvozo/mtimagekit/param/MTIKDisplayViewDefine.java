/*
 * Groups display-view enums: a background gradient style and the smear modes of a mask view.
 */
package com.renvozo.mtimagekit.param;

public class MTIKDisplayViewDefine {
    /**
     * 背景渐变的样式
     * LinearVertical-上下线性渐变
     * RadialFromCenter-中心向四周放射状渐变
     */
    public enum MTIKBackgroundGradientStyle {
        LinearVertical,

        RadialFromCenter
    }

    /**
     * Nested enums are implicitly static, so the static keyword here changes nothing.
     */
    public static enum MTIKMaskViewSmearType {
        MTIKDefaultSmear,
        MTIKNormalSmear, /*正常的涂抹模式*/
        MTIKNormalSmearOnlyMask,
        MTIKRealTimeSmear, /*实时扩散的涂抹方式*/
        MTIKRealTimeSmearOnlyMask,
        MTIKRealTimeSmearNoBlendOnlyMask,
        MTIKSmearWithTouchUp
    }
}
