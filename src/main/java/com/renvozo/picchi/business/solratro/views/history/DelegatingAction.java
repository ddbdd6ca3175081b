/*
 * Wraps a stored Kotlin function as a no-argument callback. The kind value decides whether it is
 * called as a Function0 or as a Function1 with a null argument, and both paths return Unit.
 */
package com.renvozo.picchi.business.solratro.views.history;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DelegatingAction implements Function0 {
    public final int kind;
    public final Function callback;

    public DelegatingAction(Function function, int kind) {
        this.kind = kind;
        this.callback = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 needs a Function0 callback, and any other kind needs a Function1, or the cast
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((Function0) this.callback).invoke();
                return Unit.INSTANCE;
            default:
                ((Function1) this.callback).invoke(null);
                return Unit.INSTANCE;
        }
    }
}
