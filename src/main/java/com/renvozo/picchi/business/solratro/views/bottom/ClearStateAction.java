/*
 * Resets a captured Compose MutableState to null on each invoke, so any composition reading that
 * state sees the change. Repeated calls leave it null and always return Unit.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearStateAction implements Function0 {

    public final MutableState $state;

    public ClearStateAction(MutableState mutableState) {
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$state.setValue(null);
        return Unit.INSTANCE;
    }
}
