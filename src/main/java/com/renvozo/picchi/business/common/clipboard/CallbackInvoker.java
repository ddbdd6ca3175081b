/*
 * Wraps one Function0 and, on each invoke, runs it once and returns Unit rather than the
 * callback's own result. Whatever value kind holds, the callback runs exactly once.
 */
package com.renvozo.picchi.business.common.clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0 {
    public final int kind;
    public final Function0 callback;

    public CallbackInvoker(Function0 function0, int i) {
        this.kind = i;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return Unit.INSTANCE;
            default:
                this.callback.invoke();
                return Unit.INSTANCE;
        }
    }
}
