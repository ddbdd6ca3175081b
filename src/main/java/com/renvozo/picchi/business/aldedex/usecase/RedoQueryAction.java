/*
 * Zero-argument callback that runs completeRedo for the captured render use case and returns
 * whatever that helper returns, without wrapping it.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.jvm.functions.Function0;

public final class RedoQueryAction implements Function0 {
    public final AldeDexRenderUseCase useCase;

    public RedoQueryAction(AldeDexRenderUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public final Object invoke() {
        return AldeDexRenderUseCase$redo$1.completeRedo(this.useCase);
    }
}
