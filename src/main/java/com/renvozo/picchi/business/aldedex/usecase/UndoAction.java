/*
 * Deferred undo step that, when invoked, returns the result of refreshing the use case's render
 * through the undo helper.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.jvm.functions.Function0;

public final class UndoAction implements Function0 {
    public final AldeDexRenderUseCase useCase;

    public UndoAction(AldeDexRenderUseCase aldeDexRenderUseCase) {
        this.useCase = aldeDexRenderUseCase;
    }

    @Override
    public final Object invoke() {
        return AldeDexRenderUseCase$undo$1.refreshRender(this.useCase);
    }
}
