package com.renvozo.mtimagekit.param;

/**
 * 魔法笔的各类取值，序号与底层一致
 */
public class MTIKMagicPenType {

    /** 魔法笔模式 */
    public enum MTIKMagicMode {
        MTIKMagicModeNormal
    }

    /** 画笔类型 */
    public enum MTIKPenType {
        MTIKMagicPenTypeMagicPen
    }

    /** 马赛克视图触摸模式 */
    public enum MTIKMagicPenMosaicViewTouchMode {
        MTIKMagicPenMosaicViewTouchModeNormal
    }

    /** 笔触大小模式 */
    public enum MTIKMagicPenSizeMode {
        MTIKPenSizeFixedScreen
    }

    /** 渲染蒙版 */
    public enum MTIKMagicPenRenderMask {
        MTIKMagicPenRenderMaskSmear,
        MTIKMagicPenRenderMaskIntelligence
    }

    /** 人像蒙版类型 */
    public enum MTIKPortraitMaskType {
        MTIKMagicPenMaskTypeNone
    }

    /** 涂抹方式 */
    public enum MTIKScrawlMode {
        MTIKMagicPenNormalScrawl,
        MTIKMagicPenRectangleScrawl
    }

    /** 渲染模式 */
    public enum MTIKRenderMode {
        MTIKRenderModeNormal,
        MTIKRenderModeSticker
    }

    /** 自动魔法笔涂抹模式 */
    public enum MTIKAutoMagicPenSmearMode {
        MTIKAutoMagicPenSmearModeNormal
    }

    /** 自动魔法笔材质类型 */
    public enum MTIKAutoMagicPenMaterialType {
        MTIKAutoMagicPenMaterialTypeNormal
    }

    /** 自动魔法笔保护类型 */
    public enum MTIKAutoMagicPenProtectType {
        MTIKAutoMagicPenProtectTypeNone
    }
}
