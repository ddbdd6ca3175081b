/*
 * Holds the drawing data of one vector shape: path string, natural size, fill and stroke colours
 * or gradients, dash pattern, corner radii and the stroke-width version flag. clone starts from
 * Object.clone's field-by-field copy, then gives the copy its own arrays and a cloned stroke
 * colour, while fill, the strings and the array elements remain shared with the original. GetCopy
 * is a deprecated alias for clone.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

@Keep
public class MTIKSVGDataInfo implements Cloneable
{
    // stretchOption : 伸缩选项
    public int stretchOption = 0;
    public float naturalWidth = 0.0f;
    // vectorType : 0==SVG .
    public int vectorType = 0;

    /**
     * SVG 笔触宽度计算方式.
     * 目前支持
     * <ul>
     *     <li style="list-style-type:disc"> 1 为旧版 SVG 原始物理像素笔触宽度定义。</li>
     *     <li style="list-style-type:disc"> 2 为新版 SVG 根据参考高度进行缩放的笔触宽度定义。</li>
     * </ul>
     * <p>默认赋值 1 为旧版.</p>
     */
    public int svgDataVersion = MTIKSVGDataInfo.SVG_DATA_VERSION_LEGACY_PIXEL_STROKE;
    /**
     * stroke width，默认 value 为 0.0.
     */
    public float strokeWidth = 0.0f;
    public String strokeLinecap = "";

    public String Path = "";
    public MTIKSVGFillGradientInfo[] colors = null;
    public MTIKColor fill = null;
    public MTIKSVGFillGradientInfo[] fillGradientInfo = null;
    public float ltRadius = 0.0f;
    public float rtRadius = 0.0f;
    public float lbRadius = 0.0f;
    public float rbRadius = 0.0f;

    public MTIKColor stroke = null;
    public MTIKSVGFillGradientInfo[] strokeGradient = null;
    public float[] strokeDasharray = null;
    public String linecap = "";

    /**
     * 已废弃，请使用 clone().
     */
    @Deprecated
    public MTIKSVGDataInfo GetCopy()
    {
        return clone();
    }

    @Override
    public MTIKSVGDataInfo clone()
    {
        MTIKSVGDataInfo svgDataInfo = null;
        try
        {
            svgDataInfo = (MTIKSVGDataInfo) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this branch is not reached; wrapping the checked
            // exception keeps clone free of a throws clause.
            throw new AndroidRuntimeException(e);
        }
        // super.clone has already copied every field, so primitives and strings keep their values
        // either way; the array and stroke clones are the steps that change the result.
        svgDataInfo.stretchOption = this.stretchOption;
        svgDataInfo.naturalWidth = this.naturalWidth;
        svgDataInfo.naturalHeight = this.naturalHeight;
        svgDataInfo.vectorType = this.vectorType;
        if (this.colors != null)
        {
            // Array clone is shallow: the copy gets a new array, but its MTIKSVGFillGradientInfo
            // elements are the same objects as the original's.
            svgDataInfo.colors = this.colors.clone();
        }

        // fill stays the same object in both instances.
        svgDataInfo.fill = this.fill;
        if (this.fillGradientInfo != null)
        {
            svgDataInfo.fillGradientInfo = this.fillGradientInfo.clone();
        }

        svgDataInfo.ltRadius = this.ltRadius;
        svgDataInfo.rtRadius = this.rtRadius;
        svgDataInfo.lbRadius = this.lbRadius;
        svgDataInfo.rbRadius = this.rbRadius;

        // A null stroke stays null in the copy.
        if (this.stroke != null)
        {
            svgDataInfo.stroke = this.stroke.clone();
        }

        if (this.strokeGradient != null)
        {
            svgDataInfo.strokeGradient = this.strokeGradient.clone();
        }

        svgDataInfo.svgDataVersion = this.svgDataVersion;
        svgDataInfo.strokeWidth = this.strokeWidth;
        if (this.strokeDasharray != null)
        {
            // A float array clone copies the values themselves, so the copy's dash pattern is
            // fully independent.
            svgDataInfo.strokeDasharray = this.strokeDasharray.clone();
        }
        svgDataInfo.strokeLinecap = this.strokeLinecap;
        svgDataInfo.Path = this.Path;

        svgDataInfo.linecap = this.linecap;
        return svgDataInfo;
    }

    public float naturalHeight = 0.0f;

    // 当前路径数据模板的版本，用于绘制时根据不同版本兼容做相应逻辑处理
    public static final int SVG_DATA_VERSION_LEGACY_PIXEL_STROKE = 1;
    /**
     * Selects the height-scaled stroke width for svgDataVersion, while 1 keeps the pixel width.
     */
    public static final int SVG_DATA_VERSION_WIDTH_RATIO_STROKE = 2;
}
