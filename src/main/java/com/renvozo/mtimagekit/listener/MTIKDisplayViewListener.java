/*
 * Receives callbacks about the preview surface's lifecycle. Only onDisplaySurfaceViewReady is
 * abstract, so a lambda can implement it and the other callbacks do nothing.
 */
package com.renvozo.mtimagekit.listener;

import com.renvozo.mtimagekit.inOut.MTIKDisplayView;

public interface MTIKDisplayViewListener {

    /**
     * 预览View准备完毕
     */
    void onDisplaySurfaceViewReady(MTIKDisplayView displayView);


    /**
     * 预览View的大小发生了变化
     */
    default void onDisplayViewSurfaceChanged(MTIKDisplayView displayView) {
        //empty
    }

    /**
     * 预览View开始被销毁
     */
    default void onDisplayViewSurfaceDestroyed(MTIKDisplayView displayView) {
        //empty
    }

    default void onDisplayViewSwapToScreenDone(MTIKDisplayView displayView) {
        //empty
    }
}
