/*
 * Callback that forwards a Boolean result into the use case's renderReadyFlow, but only while the
 * handler it was created for is still the use case's current handler.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler;

public final class StateFlowUpdater implements Function1 {
    public final AldeDexRenderUseCase useCase;
    public final AldeDexHandler handler;

    public StateFlowUpdater(AldeDexRenderUseCase aldeDexRenderUseCase, AldeDexHandler aldeDexHandler) {
        this.useCase = aldeDexRenderUseCase;
        this.handler = aldeDexHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        AldeDexRenderUseCase useCase = this.useCase;
        // Identity check: results that arrive after the use case has switched handlers are
        // dropped, so a late result cannot overwrite the flow for the new handler.
        if (useCase.currentHandler == this.handler) {
            StateFlowImpl renderReadyFlow = useCase.renderReadyFlow;
            renderReadyFlow.l(null, bool);
        }
        return Unit.INSTANCE;
    }
}
