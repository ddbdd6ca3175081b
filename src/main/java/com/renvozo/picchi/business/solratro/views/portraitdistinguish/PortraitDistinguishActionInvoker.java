/*
 * Wraps a Compose State that holds a no-argument action, so each call runs whichever action the
 * state holds at that moment rather than one captured earlier.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PortraitDistinguishActionInvoker implements Function0 {
    public final State $currentAction;

    public PortraitDistinguishActionInvoker(State state) {
        this.$currentAction = state;
    }

    @Override
    public final Object invoke() {
        ((Function0) this.$currentAction.getValue()).invoke();
        return Unit.INSTANCE;
    }
}
