package com.renvozo.mtimagekit.listener.view;

import android.view.MotionEvent;

/**
 * MTIKDisplayView 上的触摸事件
 */
public interface OnGestureListener {
    void onActionDown(MotionEvent event);

    void onActionMove(MotionEvent event);

    void onActionUp(MotionEvent event);

    void onActionPointerDown(MotionEvent event);

    void onActionPointerUp(MotionEvent event);
}
