package com.renvozo.mtimagekit.listener.view;

/**
 * MTIKDisplayView 上的长按：按下时为 true，抬起或取消时为 false
 */
public interface OnLongPressListener {
    void onLongPress(boolean isLongPress);
}
