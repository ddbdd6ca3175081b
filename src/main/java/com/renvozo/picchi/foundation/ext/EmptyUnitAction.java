/*
 * A no-argument callback that does nothing and returns Unit.
 */
package com.renvozo.picchi.foundation.ext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
