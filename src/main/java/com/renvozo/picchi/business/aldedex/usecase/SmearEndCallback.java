/*
 * Receives a Boolean result for a brush handler and fires the render use case's stored smear-end
 * action when three things hold: the handler is the restore brush, the result is true, and the
 * event is one of two smear-ending events.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.picchi.business.aldedex.usecase.handler.BrushHandlerBase;
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SmearEndCallback implements Function1 {
    public final BrushHandlerBase handler;
    public final AldeDexRenderUseCase useCase;
    public final MTIKEventType.MTIK_STICKER_EVENT event;

    public SmearEndCallback(BrushHandlerBase handler, AldeDexRenderUseCase useCase, MTIKEventType.MTIK_STICKER_EVENT event) {
        this.handler = handler;
        this.useCase = useCase;
        this.event = event;
    }

    @Override
    public final Object invoke(Object p0) {
        // Casting and unboxing the argument means callers must pass a non-null Boolean, but the
        // instanceof test runs first, so for other handlers the argument is never read.
        if ((this.handler instanceof RestoreBrushHandler) && ((Boolean) p0).booleanValue()) {
            if (this.event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR
                    || this.event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_END_PUSH_SMEAR) {
                SessionEndAction action = this.useCase.smearEndAction;
                if (action != null) {
                    action.invoke();
                }
            }
        }

        return Unit.INSTANCE;
    }
}
