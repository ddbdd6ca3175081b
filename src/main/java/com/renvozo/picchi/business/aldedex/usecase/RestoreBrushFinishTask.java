package com.renvozo.picchi.business.aldedex.usecase;

import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout;

/**
 * Hides the display mask once the image kit has put the picture on screen.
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
    }
}
