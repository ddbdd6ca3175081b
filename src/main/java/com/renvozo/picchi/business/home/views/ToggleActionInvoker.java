/*
 * Picks one of two callbacks at click time from the current MakeupInspirationsState. If the state
 * has a detail identity and findItem returns an item for it, presentAction runs; otherwise
 * absentAction runs.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import weldarex.MakeupInspirationsState;
import weldarex.MakeupLookDisplayIdentity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleActionInvoker implements Function0 {
    public final Function0 presentAction;
    public final Function0 absentAction;
    public final MutableState stateHolder;

    public ToggleActionInvoker(Function0 presentAction, Function0 absentAction, MutableState stateHolder) {
        this.presentAction = presentAction;
        this.absentAction = absentAction;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // The state is read on each invoke rather than at construction, so the choice follows the
        // latest value; a null identity goes straight to absentAction.
        MakeupInspirationsState value = (MakeupInspirationsState) stateHolder.getValue();
        MakeupLookDisplayIdentity identity = value.getDetailIdentity();
        ((identity != null ? value.findItem(identity) : null) != null ? presentAction : this.absentAction).invoke();
        return Unit.INSTANCE;
    }
}
