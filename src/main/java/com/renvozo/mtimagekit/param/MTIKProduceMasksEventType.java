/*
 * Mask-change event kinds with explicit codes 0 to 6 that match their ordinals; fromValue maps a
 * code back by linear search.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKProduceMasksEventType
{
    /**
     * 新增蒙板.
     */
    Add(0),
    /**
     * 删除蒙板.
     */
    Remove(1),
    /**
     * 移动蒙板，会同步其它多图层蒙板.
     */
    Move(2),
    /**
     * 选中蒙板.
     */
    Select(3),
    /**
     * 取消选中蒙板.
     */
    Deselect(4),
    /**
     * 生成多图层蒙板 - 开始.
     */
    BuildMaskBegin(5),
    /**
     * 生成多图层蒙板 - 结束.
     */
    BuildMaskEnd(6);

    private final int mValue;

    MTIKProduceMasksEventType(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    public static MTIKProduceMasksEventType fromValue(int value)
    {
        for (MTIKProduceMasksEventType e : MTIKProduceMasksEventType.values())
        {
            if (e.getValue() == value)
            {
                return e;
            }
        }
        // Unknown codes, such as 7 or -1, fall back to Add instead of throwing, so bad input reads
        // as an add event.
        return Add;
    }
}
