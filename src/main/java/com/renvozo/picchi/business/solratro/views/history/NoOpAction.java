/*
 * Returns Unit and does nothing else, for places that need a Function0 but no action.
 */
package com.renvozo.picchi.business.solratro.views.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
