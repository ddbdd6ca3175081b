package com.renvozo.mtimagekit.param;

/**
 * 蒙板类型.
 */
public enum MTIKMaskSmearMaskType
{
    /**
     * 路人.
     */
    MTIKMaskSmearSetMaskTypePasser,

    /**
     * 文字.
     */
    MTIKMaskSmearSetMaskTypeText,

    /**
     * 单一水印.
     */
    MTIKMaskSmearSetMaskTypeSingleWater,

    /**
     * 满屏水印.
     */
    MTIKMaskSmearSetMaskTypeFullWater,

    /**
     * 痕迹.
     */
    MTIKMaskSmearSetMaskTypeSmear,

    /**
     * 合二为一涂抹.
     */
    MTIKMaskSmearSetMaskTypeMergerSmear,

    /**
     * 眼镜.
     */
    MTIKMaskSmearSetMaskTypeGlasses,

    /**
     * 标志.
     */
    MTIKMaskSmearSetMaskTypeLogo,

    /**
     * 杂物.
     */
    MTIKMaskSmearSetMaskTypeSundries;

}
