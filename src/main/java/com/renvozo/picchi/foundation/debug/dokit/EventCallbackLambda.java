/*
 * Callback that takes no arguments and binds a DebugDokitEvent to a one-argument callback; each
 * call passes that same event to it and returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EventCallbackLambda implements Function0 {
    public final Function1 callback;
    public final DebugDokitEvent event;

    public EventCallbackLambda(DebugDokitEvent event, Function1 callback) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        callback.invoke(event);
        return Unit.INSTANCE;
    }
}
