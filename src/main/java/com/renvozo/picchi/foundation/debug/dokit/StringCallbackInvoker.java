/*
 * Callback that takes no arguments and binds a string to a one-argument callback; each call passes
 * that same string and returns Unit.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackInvoker implements Function0 {
    public final Function1 callback;
    public final String value;

    public StringCallbackInvoker(String value, Function1 callback) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return Unit.INSTANCE;
    }
}
