package com.renvozo.mtimagekit.listener.view;

import android.view.MotionEvent;

/**
 * MTIKDisplayView 上的双击
 */
public interface OnDoubleTapListener {
    void onDoubleTap(MotionEvent event);
}
