/*
 * Binds one string to a one-argument callback so it can be used where a no-argument action is
 * expected; each invoke passes that same string and discards the callback's result.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final Function1 callback;
    public final String value;

    public StringCallbackAction(String str, Function1 function1) {
        this.callback = function1;
        this.value = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.callback.invoke(this.value);
        return Unit.INSTANCE;
    }
}
