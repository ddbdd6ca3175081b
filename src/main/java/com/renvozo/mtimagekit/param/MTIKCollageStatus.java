/*
 * Mutable flags and values for one collage cell: movement, framing, drag behaviour, corner radius,
 * neighbor and frame-size arrays, frame color and the rotate, content and effect modes. Both
 * arrays hold four entries.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * No copy method exists here, so anything holding this object shares its arrays and color by
 * reference.
 */
@Keep
public class MTIKCollageStatus {
    /**
     * 图片是否可以移动
     */
    public boolean mCanMoved = false;
    /**
     * 内容是否可以移动
     */
    public boolean mContentCanMoved = false;
    /**
     * 需要边框
     */
    public boolean mNeedFramed = false;
    /**
     * 是否需要缩放
     */
    public boolean mDragNeedScale = true;
    /**
     * 是否展示交换模式下的裁剪图片
     */
    public boolean mDragShowCutImage = false;

    /**
     * 圆角
     */
    public float mFrameRadius = 0.0f;
    /**
     * 临近位置（左上右下）
     */
    public int[] mHasNeighbors = {0, 0, 0, 0};
    /**
     * 边框大小（左上右下）
     */
    public float[] mFrameSize = {0, 0, 0, 0};
    /**
     * 边框颜色
     */
    public MTIKColor mFrameColor = new MTIKColor(1.0f, 1.0f, 1.0f, 1.0f);
    /**
     * 旋转模式
     */
    public MTIKCollageOperator mRotateType = MTIKCollageOperator.MTIKCollageOperatorInner;
    /**
     * 内容显示模式
     */
    public MTIKCollageContentMode mContentMode = MTIKCollageContentMode.MTIKCollageContentModeFill;
    /**
     * 容器效果模式
     */
    public MTIKCollageEffectMode mEffectMode = MTIKCollageEffectMode.MTIKCollageEffectModeNormal;

}
