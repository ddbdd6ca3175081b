/*
 * Lists the canvas interaction modes as one enum nested in MTIKManagerMode; the class has no other
 * members. Constants carry no explicit values, so any numeric form is the ordinal, and inserting
 * or reordering entries shifts every later ordinal. MTIK_MODE_TYPE_NUM is last, so its ordinal
 * equals the number of modes before it.
 */
package com.renvozo.mtimagekit.param;

/**
 * mode type.
 */
public class MTIKManagerMode
{
    /**
     * 画布模式
     */
    public enum MTIK_MODE_TYPE
    {
        /**
         * 未设置任何模式，默认模式
         */
        MTIK_MODE_MAIN,
        /**
         * 普通贴纸
         */
        MTIK_MODE_STICKER,
        /**
         * 贴纸涂抹
         */
        MTIK_MODE_STICKER_SMEARING,
        /**
         * 贴纸抠图
         */
        MTIK_MODE_STICKER_CUT,
        /**
         * 普通文字
         */
        MTIK_MODE_TEXT,
        /**
         * 文字编辑
         */
        MTIK_MODE_TEXT_EDIT,
        /**
         * 文字抠图
         */
        MTIK_MODE_TEXT_SMEARING,
        /**
         * 美化涂抹
         */
        MTIK_MODE_BEAUTY,
        /**
         * 抠图
         */
        MTIK_MODE_CUTOUT,
        /**
         * 水印
         */
        MTIK_MODE_WATERMARK,
        /**
         * 拼图
         */
        MTIK_MODE_PUZZLE,
        /**
         * 魔术笔
         */
        MTIK_MODE_MAGICPEN,
        /**
         * 消除笔
         */
        MTIK_MODE_ELIMINATE_PEN,
        /**
         * 消除笔涂抹
         */
        MTIK_MODE_ELIMINATE_PEN_SMEARING,
        /**
         * 记号笔
         */
        MTIK_MODE_MARK,
        /**
         * 亮化比
         */
        MTIK_MODE_ENHANCE,
        /**
         * 蒙板进入
         */
        MTIK_MODE_MASKSMEAR,
        /**
         * AI Fill
         */
        MTIK_Mode_AiFill,
        /**
         * AI Fill 扩图涂抹功能
         */
        MTIK_Mode_AiFill_Expand,
        /**
         * Constants from here down have no doc comments, but they still take consecutive ordinals
         * after MTIK_Mode_AiFill_Expand.
         */
        MTIK_Mode_Edit,
        MTIK_MODE_CANVAS_EDIT,
        MTIK_MODE_TYPE_SVG_MARK,
        MTIK_MODE_COLORSTRAW,
        MTIK_MODE_PRODUCE_MASKS,

        MTIK_MODE_SCANEDIT,
        MTIK_MODE_HBP_MAGICPEN,
        MTIK_Mode_Correction,
        MTIK_MODE_SVGSHAPE,
        MTIK_Mode_ABEdit,
        MTIK_MODE_ABBREAST_EDIT,
        MTIK_MODE_COLLAGE,
        MTIK_MODE_ABSMEAR,
        MTIK_MODE_AIREPLACE_SMEARING,
        /**
         * Keep this sentinel last: 33 modes precede it, so its ordinal is 33.
         */
        MTIK_MODE_TYPE_NUM,
    }
}
