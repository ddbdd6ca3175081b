/*
 * Supplies a no-argument callback that does nothing and only returns Kotlin's Unit, for any place
 * that needs a Function0 handler.
 */
package com.renvozo.picchi.business.sidebar.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyCallback implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
