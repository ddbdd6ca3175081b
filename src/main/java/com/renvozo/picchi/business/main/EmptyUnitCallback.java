package com.renvozo.picchi.business.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-argument callback that always returns Unit.INSTANCE and has no other result.
 */
public final class EmptyUnitCallback implements Function0 {
    @Override
    public final Object invoke() {
        // Reads MainActivity's static flag; the value is unused.
        boolean flag = MainActivity.isStarted;
        return Unit.INSTANCE;
    }
}
