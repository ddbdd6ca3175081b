/*
 * Function0 with two behaviours chosen by id: id 0 hides something by writing false into a
 * MutableState, and any other id sends the settings navigation event through a MainEventViewModel.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import agent.action.NavigationTarget;

public final class LoraHideAction implements Function0 {
    public final int id;
    /**
     * Must be a MutableState for id 0 and a MainEventViewModel for any other id, since each branch
     * casts it without a check.
     */
    public final Object target;

    public LoraHideAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                ((MainEventViewModel) this.target).dispatchEvent(NavigationTarget.NavigateToSetting.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
