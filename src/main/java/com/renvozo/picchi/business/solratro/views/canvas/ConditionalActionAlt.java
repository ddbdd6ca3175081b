/*
 * Wraps a no-argument callback with a boolean fixed at construction; the flag is final, so a given
 * instance either forwards every call or none.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Forwards to the callback only when the flag is not set.
public final class ConditionalActionAlt implements Function0<Unit> {
    public final boolean $zoomed;
    public final Function0<Unit> $onDoubleClick;

    public ConditionalActionAlt(boolean z, Function0<Unit> function0) {
        this.$zoomed = z;
        this.$onDoubleClick = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // When $zoomed is true the call is dropped silently, and Unit is still returned.
        if (!this.$zoomed) {
            this.$onDoubleClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
