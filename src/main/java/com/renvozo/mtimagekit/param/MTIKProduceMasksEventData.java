/*
 * Carries the flags, event type and mask index reported for one mask-production event; clone
 * copies every field into a new instance.
 */
package com.renvozo.mtimagekit.param;

public class MTIKProduceMasksEventData
{
    /**
     * 生成蒙板时，点击+按钮.
     */
    @Deprecated
    public boolean mDoAddMask = false;
    /**
     * 生效蒙板时，是否超过最大数量.
     */
    public boolean mExceedMax = false;
    /**
     * 生成蒙板时，是否超过有效区域.
     */
    public boolean mExceedArea = false;
    /**
     * 平移、缩放、旋转事件导致图片exif变化时，需要重建多图层蒙板所需的选区蒙板.
     */
    @Deprecated
    public boolean mMoveMask = false;
    /**
     * 蒙板变化事件类型.
     */
    public MTIKProduceMasksEventType mEventType = MTIKProduceMasksEventType.Add;
    /**
     * 当前选中蒙板的索引。
     */
    public int mMaskIndex = -1;

    public MTIKProduceMasksEventData()
    {
    }

    /**
     * Builds a new object field by field instead of calling super.clone; since every field is a
     * boolean, int or enum constant, the copy shares no mutable state.
     */
    @Override
    public MTIKProduceMasksEventData clone()
    {
        MTIKProduceMasksEventData copy = new MTIKProduceMasksEventData();
        copy.mDoAddMask = this.mDoAddMask;
        copy.mExceedMax = this.mExceedMax;
        copy.mExceedArea = this.mExceedArea;
        copy.mMoveMask = this.mMoveMask;
        copy.mEventType = this.mEventType;
        copy.mMaskIndex = this.mMaskIndex;
        return copy;
    }
}
