/*
 * Returns Unit with no side effects, for places that need a Function0 that does nothing.
 */
package com.renvozo.picchi.business.solratro.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0 {
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
