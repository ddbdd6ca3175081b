/*
 * Result callback for a sticker event. It receives a Boolean success flag. It runs the use case's
 * onSmearFinished action only when the handler is a RestoreBrushHandler, the call succeeded and
 * the event is a touch-end or push-end smear. Every other combination just returns Unit.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import androidx.compose.foundation.text.selection.NoOpAction;

import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler;
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BrushSmearCallback implements Function1 {
    public final AldeDexHandler handler;
    public final AldeDexRenderUseCase useCase;
    public final MTIKEventType.MTIK_STICKER_EVENT eventType;

    public BrushSmearCallback(AldeDexHandler aldeDexHandler, AldeDexRenderUseCase aldeDexRenderUseCase, MTIKEventType.MTIK_STICKER_EVENT eventType) {
        this.handler = aldeDexHandler;
        this.useCase = aldeDexRenderUseCase;
        this.eventType = eventType;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws if the argument is null or not a Boolean.
        boolean success = (Boolean) obj;
        if (this.handler instanceof RestoreBrushHandler && success) {
            MTIKEventType.MTIK_STICKER_EVENT eventType = this.eventType;
            // Only smear end events of the restore brush notify the listener
            if (eventType == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR
                    || eventType == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_END_PUSH_SMEAR) {
                // The field is read on each call, so a listener set or cleared after construction
                // takes effect; a null listener is skipped.
                NoOpAction onSmearFinished = this.useCase.onSmearFinished;
                if (onSmearFinished != null) {
                    onSmearFinished.invoke();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
