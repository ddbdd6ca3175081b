/*
 * Bundles the options for getting a filter result image as public fields with defaults. Every flag
 * except mApplyAlpha starts false, mLimitLength starts at -1 and bgColor at null, so a new
 * instance asks only for alpha to be applied.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 滤镜图片参数
 */
@Keep
public class MTIKFilterGetResultOption {
    public boolean mGetResultOnCanvas = false; // 展示全部内容，预览效果是什么结果就是什么结果
    public boolean mGetMaskEffect     = false; // 是否处理空白蒙版效果
    public boolean mTransparentOnNoEffect = false; //图片无效果,非人脸(animoji) 处理，用于证件照导出
    public boolean mUseOriginalSize   = false; //使用原图大小
    public int     mLimitLength       = -1; //图片的长或宽允许的最大长度，适用于不使用原图大小
    public boolean mClickWH           = false; //startA 为宽，statrtB为高
    public boolean mApplyAlpha        = true; // 是否应用Alpha, 默认为true
    public boolean mApplyMonochrome   = false; // 是否应用Monochrome, 默认为false
    public boolean mStripEmptyArea    = false; // 去除空白区域,内容以外的区域当成空白区域,被mask区域不算空白区域
    public MTIKColor bgColor = null; // 背景色，如果指定了背景色，会先绘制后在绘制图像内容，如果Alpha不为1，则会在有背景色，如果指定了mask则有背景色的区域为mask区域
    public boolean mDisableCanvasContent = false; //不出原图内容，只出其他层

}
