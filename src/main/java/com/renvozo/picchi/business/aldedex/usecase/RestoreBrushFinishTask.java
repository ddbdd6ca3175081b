package com.renvozo.picchi.business.aldedex.usecase;

import com.renvozo.picchi.business.aldedex.usecase.handler.BrushHandlerBase;
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler;
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout;

/**
 * Hides the display mask, then refreshes the current handler once if it is a restore brush with a
 * pending refresh.
 */
public final class RestoreBrushFinishTask implements Runnable {
    public final AldeDexDisplayHostLayout displayHost;
    public final AldeDexRenderUseCase useCase;

    public RestoreBrushFinishTask(AldeDexDisplayHostLayout displayHost, AldeDexRenderUseCase useCase) {
        this.displayHost = displayHost;
        this.useCase = useCase;
    }

    @Override
    public final void run() {
        this.displayHost.setDisplayMaskVisible(false);
        BrushHandlerBase brushHandlerBase = this.useCase.currentHandler;
        final RestoreBrushHandler handler = brushHandlerBase instanceof RestoreBrushHandler ? (RestoreBrushHandler) brushHandlerBase : null;
        if (handler != null) {
            if (handler.pendingRefresh) {
                // The flag is cleared before refresh, so each pending request is handled by a
                // single run of this task.
                handler.pendingRefresh = false;
                handler.refresh();
            }
        }
    }
}
