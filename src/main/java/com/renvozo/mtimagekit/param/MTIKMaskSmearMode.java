/*
 * Smear tool modes, each carrying an explicit int code from 0 to 7 read through getValue; the
 * codes match the ordinals, and MTIKMaskSmearModeNum's code 7 equals the count of real modes.
 */
package com.renvozo.mtimagekit.param;

/**
 * 涂抹模式.
 */
public enum MTIKMaskSmearMode
{
    /**
     * 涂抹.
     */
    MTIKMaskSmearModeSmear(0),

    /**
     * 擦除.
     */
    MTIKMaskSmearModeErase(1),

    /**
     * 矩形选择.
     */
    MTIKMaskSmearModeRect(2),

    /**
     * 圈选.
     */
    MTIKMaskSmearModeCircle(3),

    /**
     * 选择色块.
     */
    MTIKMaskSmearModeSelect(4),

    /**
     * 取消选择色块.
     */
    MTIKMaskSmearModeUnSelect(5),

    /**
     * 自动选择色块.
     */
    MTIKMaskSmearModeAutoChoose(6),

    /**
     * 模式数量，用于初始化时候确定有多少模型.
     */
    MTIKMaskSmearModeNum(7);

    MTIKMaskSmearMode(int value)
    {
        this.m_value = value;
    }

    public int getValue()
    {
        return this.m_value;
    }

    private int m_value;
}
