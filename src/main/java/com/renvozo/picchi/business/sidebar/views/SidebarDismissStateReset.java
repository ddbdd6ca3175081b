/*
 * Resets a shared MutableState to false each time it is invoked and returns Unit; repeated calls
 * just store false again, so the action can fire more than once.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SidebarDismissStateReset implements Function0 {
    public final MutableState $isReset$delegate;

    public SidebarDismissStateReset(MutableState isResetState) {
        this.$isReset$delegate = isResetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$isReset$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
