/*
 * Deferred redo step that, when invoked, returns the result of refreshing the use case's render
 * through the redo helper.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.jvm.functions.Function0;

public final class RedoAction implements Function0 {
    public final AldeDexRenderUseCase useCase;

    public RedoAction(AldeDexRenderUseCase aldeDexRenderUseCase) {
        this.useCase = aldeDexRenderUseCase;
    }

    @Override
    public final Object invoke() {
        return AldeDexRenderUseCase$redo$1.refreshRender(this.useCase);
    }
}
