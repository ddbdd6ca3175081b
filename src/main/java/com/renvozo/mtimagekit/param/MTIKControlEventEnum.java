package com.renvozo.mtimagekit.param;

/**
 * 控件事件类型，序号即底层回调的事件值
 */
public enum MTIKControlEventEnum {
    OutEvent;

    public int getValue() {
        return ordinal();
    }
}
