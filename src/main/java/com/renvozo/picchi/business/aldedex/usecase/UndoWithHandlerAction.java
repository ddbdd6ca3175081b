/*
 * Deferred undo step bound to one handler, flag and use case; invoking it passes all three to the
 * undo helper's applyHandlerWithCallback and returns whatever that returns.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.jvm.functions.Function0;

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler;

public final class UndoWithHandlerAction implements Function0 {
    public final AldeDexHandler handler;
    /**
     * Passed through unchanged; the helper decides what it means.
     */
    public final boolean applyFlag;
    public final AldeDexRenderUseCase useCase;

    public UndoWithHandlerAction(AldeDexHandler handler, boolean z, AldeDexRenderUseCase useCase) {
        this.handler = handler;
        this.applyFlag = z;
        this.useCase = useCase;
    }

    @Override
    public final Object invoke() {
        return AldeDexRenderUseCase$undo$1.applyHandlerWithCallback(this.handler, this.applyFlag, this.useCase);
    }
}
