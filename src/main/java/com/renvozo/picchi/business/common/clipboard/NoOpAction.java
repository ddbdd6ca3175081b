/*
 * Does nothing and returns Unit, for callers that need some Function0 action.
 */
package com.renvozo.picchi.business.common.clipboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
