/*
 * No-argument callback that does nothing except return Unit.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
