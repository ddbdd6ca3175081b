/*
 * Callback that clears the captured Compose state by writing null to it each time it is invoked,
 * so composables reading that state see null and recompose.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearValueAction implements Function0 {
    public final MutableState state;

    public ClearValueAction(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.state.setValue(null);
        return Unit.INSTANCE;
    }
}
