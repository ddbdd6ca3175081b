/*
 * Holds the same kind of per-cell flags and values as the collage status, typed with container
 * enums. Its clone gives a copy whose arrays and frame color are separate objects, so editing the
 * copy leaves the original's arrays and color unchanged.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public class MTIKContainerStatus  implements Cloneable  {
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
    public MTIKContainerOperator mRotateType = MTIKContainerOperator.MTIKContainerOperatorInner;
    /**
     * 内容显示模式
     */
    public MTIKContainerContentMode mContentMode = MTIKContainerContentMode.MTIKContainerContentModeFill;
    /**
     * 容器效果模式
     */
    public MTIKContainerEffectMode mEffectMode = MTIKContainerEffectMode.MTIKContainerEffectModeNormal;


    /**
     * Object.clone copies fields shallowly, so the two arrays and the color would be shared. Each
     * one is replaced with its own clone when non-null, and a null stays null. Enums and
     * primitives need no extra copying.
     */
    @Override
    public MTIKContainerStatus clone() {
        try {
            MTIKContainerStatus status = (MTIKContainerStatus) super.clone();
            if (this.mHasNeighbors != null)  status.mHasNeighbors = this.mHasNeighbors.clone();
            if (this.mFrameSize != null)  status.mFrameSize = this.mFrameSize.clone();
            if (this.mFrameColor != null)  status.mFrameColor = this.mFrameColor.clone();
            return status;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable and extends Object, so Object.clone does not throw
            // and this null is never returned.
            return null;
        }
    }
}
