/*
 * Listens to the display view the session builds for its host layout; only the swap-to-screen
 * callback does work, and it posts a RestoreBrushFinishTask onto the host layout's queue.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.listener.MTIKDisplayViewListener
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout

class DisplaySwapListener(
    val hostLayout: AldeDexDisplayHostLayout,
    val renderUseCase: AldeDexRenderUseCase,
) : MTIKDisplayViewListener {

    /**
     * Surface readiness needs no handling here.
     */
    override fun onDisplaySurfaceViewReady(view: MTIKDisplayView) {}

    override fun onDisplayViewSwapToScreenDone(view: MTIKDisplayView) {
        // 上屏完成后在主线程队列中执行收尾
        hostLayout.post(RestoreBrushFinishTask(hostLayout, renderUseCase))
    }
}
