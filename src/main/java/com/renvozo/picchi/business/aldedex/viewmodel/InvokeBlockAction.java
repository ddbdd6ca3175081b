/*
 * Wraps a no-argument block and runs it once per invocation, returning Unit whatever the block
 * itself returns.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeBlockAction implements Function0 {

    public final Function0 block;

    public final int type;

    public InvokeBlockAction(Function0 block, int type) {
        this.type = type;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        // Both branches run the block the same way, so the type value does not change the outcome.
        switch (this.type) {
            case 0:
                this.block.invoke();
                return Unit.INSTANCE;
            default:
                this.block.invoke();
                return Unit.INSTANCE;
        }
    }
}
