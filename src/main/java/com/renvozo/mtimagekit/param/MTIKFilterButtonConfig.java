/*
 * Holds the settings for one control button on a filter, as plain public fields that the caller
 * fills in after the constructor has set the defaults.
 */
package com.renvozo.mtimagekit.param;

import android.util.SizeF;

import androidx.annotation.Keep;

/**
 * 按钮配置
 */
@Keep
public class MTIKFilterButtonConfig {

    public MTIKFilterType mFilterType;
    /**
     * 按钮位置
     */
    public MTIKControlPositionEnum mButtonPosition;

    /**
     * 事件类型
     */
    public MTIKControlEventEnum mEventType;

    /**
     * 事件Id
     */
    public int mEventId;

    /**
     * 文字路径
     */
    public String mPath;

    /**
     * 最小按钮文字路径
     */
    public String mMinorPath;

    /**
     * 是否边缘识别,用于是否使用图片边缘识别Mask来代替生硬的圆形和矩形Mask
     */
    public boolean mEdgeDetectionEnable;

    /**
     * 按钮是否跟随旋转代替置0
     */
    public boolean mFollowRotation;

    /**
     * 按钮尺寸
     */
    public SizeF mButtonSize;

    /**
     * 强制调整按钮大小
     */
    public boolean mEnforceButtonSize;

    /**
     * 点击按钮区域相应事件
     */
    public boolean mClickButton;

    /**
     * 触碰后图片内填充色
     */
    public MTIKColor mInTouchFillColor;

    /**
     * 点击UP是否在区域内
     */
    public boolean mInUp;

    /**
     * 消失位置
     */
    public MTIKControlPositionEnum mDismissPosition;

    /**
     * Default button: no filter, hidden at Dismiss, event id -1, empty text paths, all flags off,
     * a 52 by 52 size and a fill color with every component at 0.
     */
    public MTIKFilterButtonConfig() {
        mFilterType = MTIKFilterType.MTIKFilterTypeUnknown;
        mButtonPosition = MTIKControlPositionEnum.Dismiss;

        mEventType = MTIKControlEventEnum.OutEvent;
        mEventId = -1;

        mPath = "";
        mMinorPath = "";
        mEdgeDetectionEnable = false;

        mFollowRotation = false;

        mButtonSize = new SizeF(52f, 52f);
        mEnforceButtonSize = false;

        mClickButton = false;

        mInTouchFillColor = new MTIKColor(0f, 0f, 0f, 0f);

        mInUp = false;

        // This copy must come after mButtonPosition is assigned above, so the dismiss position
        // starts as Dismiss; if it ran earlier it would copy null.
        mDismissPosition = mButtonPosition;

    }
}
