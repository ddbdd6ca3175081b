package com.renvozo.mtimagekit.listener.view;

import android.view.MotionEvent;

/**
 * MTIKDisplayView 上的长按及其触点：按下时为 true，抬起或取消时为 false
 */
public interface OnLongPressPointListener {
    void onLongPress(boolean isLongPress, MotionEvent event);
}
