/*
 * Supplier whose result depends on kind: 0 returns Unit, and any other value returns a new
 * io.ktor.util.collections.d_2 instance on every call.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyOrCollectionSupplier implements Function0 {
    public final int kind;

    public EmptyOrCollectionSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new io.ktor.util.collections.d_2();
        }
    }
}
