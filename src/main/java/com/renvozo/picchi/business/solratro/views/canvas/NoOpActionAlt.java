/*
 * Ignores every call and returns Unit, serving as an empty no-argument callback wherever one must
 * be supplied.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpActionAlt implements Function0<Unit> {

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
