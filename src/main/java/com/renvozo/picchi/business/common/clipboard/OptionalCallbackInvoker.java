/*
 * Runs a Function0 that may be null and returns Unit. With a null callback, invoke does nothing,
 * so callers can pass an absent handler without checking it first.
 */
package com.renvozo.picchi.business.common.clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalCallbackInvoker implements Function0 {
    public final Function0 callback;

    public OptionalCallbackInvoker(Function0 function0) {
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        Function0 function0 = this.callback;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
