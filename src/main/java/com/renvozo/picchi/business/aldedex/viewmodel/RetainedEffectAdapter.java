/*
 * Adapts a stored function to a no-argument callback, picking how to call it from an integer type
 * tag fixed at construction.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import androidx.compose.runtime.retain.RetainedEffectKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RetainedEffectAdapter implements Function0 {

    public final Function block;

    public final int type;

    public RetainedEffectAdapter(Function block, int type) {
        this.type = type;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Function block = this.block;
        // Types 0 and 1 treat the block as a Function0 and return Unit; any other type casts it to
        // Function1 and returns what RetainedEffectKt.b yields, so a block that does not match its
        // tag fails with ClassCastException.
        switch (type) {
            case 0:
                ((Function0) block).invoke();
                return Unit.INSTANCE;
            case 1:
                ((Function0) block).invoke();
                return Unit.INSTANCE;
            default:
                return RetainedEffectKt.b((Function1) block);
        }
    }
}
