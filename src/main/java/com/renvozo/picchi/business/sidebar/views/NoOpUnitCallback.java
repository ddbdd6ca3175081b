package com.renvozo.picchi.business.sidebar.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Does nothing and always returns Unit, for any slot that needs a Function0.
 */
public final class NoOpUnitCallback implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
