/*
 * Options for a collage mask sticker: whether empty area is stripped, which reference result to
 * use, and an integer image type.
 */
package com.renvozo.mtimagekit.param;

public class MTIKCollageMaskStickerOption {
    public enum MTIKCollMSRefType {
        MTIKSmearResultCanvasFilter,
        MTIKSmearResultLastFilter,
        MTIKSmearResultCurrentStickerOriginal,
    }

    public boolean stripEmptyArea;
    public MTIKCollMSRefType targetRef;
    public int imageType;
}
