/*
 * Serves two unrelated callbacks with one Function0, chosen by the kind passed to the constructor.
 * The target field holds whichever object that kind needs.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.sidebar.views.SidebarState;
import com.renvozo.picchi.business.sidebar.views.SidebarValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateOrSidebarAction implements Function0 {
    public final int $kind;
    public final Object $target;

    /**
     * Kind and target must agree: kind 0 needs a MutableState of Boolean, and any other kind needs
     * a SidebarValue. If they do not match, the casts in invoke throw ClassCastException.
     */
    public StateOrSidebarAction(Object obj, int i) {
        this.$kind = i;
        this.$target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind 0 flips a boolean state, any other kind builds a sidebar state
        switch (this.$kind) {
            case 0:
                MutableState<Boolean> mutableState = (MutableState) this.$target;
                // The toggle reads the current value and then writes its negation, so a null
                // stored value throws on unboxing.
                mutableState.setValue(Boolean.valueOf(!mutableState.getValue().booleanValue()));
                return Unit.INSTANCE;
            default:
                SidebarValue sidebarValue = (SidebarValue) this.$target;
                // Unlike kind 0, this branch returns a fresh SidebarState as its result instead of
                // Unit.
                return new SidebarState(sidebarValue);
        }
    }
}
