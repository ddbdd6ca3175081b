/*
 * Runs one of two actions picked by an integer kind: it either invokes a captured function or
 * finishes a captured debug activity, then returns Unit.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchAction implements Function0 {
    public final int kind;

    /**
     * Its runtime type must match kind: a Function0 for kind 0, a ConfigDebugActivity for any
     * other kind; a mismatch throws ClassCastException at invoke.
     */
    public final Object target;

    public DispatchAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final Object target = this.target;
        // Kind 0 runs the wrapped action, any other kind closes the debug screen.
        switch (kind) {
            case 0:
                ((Function0) target).invoke();
                return Unit.INSTANCE;

            default:
                ((ConfigDebugActivity) target).finish();
                return Unit.INSTANCE;
        }
    }
}
