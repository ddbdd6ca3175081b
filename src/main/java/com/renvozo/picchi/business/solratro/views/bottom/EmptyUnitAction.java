/*
 * A Function0 that does nothing and returns Unit.INSTANCE, for places that need a no-op callback.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
