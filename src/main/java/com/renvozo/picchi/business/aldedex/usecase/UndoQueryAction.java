/*
 * Zero-argument callback that runs completeUndo for the captured render use case and hands back
 * that helper's return value unchanged.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.jvm.functions.Function0;

public final class UndoQueryAction implements Function0 {
    public final AldeDexRenderUseCase useCase;

    public UndoQueryAction(AldeDexRenderUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public final Object invoke() {
        return AldeDexRenderUseCase$undo$1.completeUndo(this.useCase);
    }
}
