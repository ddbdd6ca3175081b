/*
 * Edit action for the LoRA bottom sheet. It reads the sheet's current task id and, when one is
 * present, dispatches a navigation event that opens LoRA creation in EDIT mode for that task.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.State;

import agent.action.NavigationTarget;
import app.home.state.LoraBottomSheetState;

import com.renvozo.picchi.business.lora.viewmodel.LoraFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditLoraAction implements Function0 {
    public final MainEventViewModel mainEventViewModel;
    public final State sheetState;

    public EditLoraAction(MainEventViewModel mainEventViewModel, State state) {
        this.mainEventViewModel = mainEventViewModel;
        this.sheetState = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The sheet state is read when invoke runs, so the latest sheet content decides the id.
        String str = ((LoraBottomSheetState)this.sheetState.getValue()).getTaskId();
        // A null task id leaves navigation untouched and simply returns Unit.
        if (str != null) {
            this.mainEventViewModel.dispatchEvent(new NavigationTarget.OpenLoraCreation(str, LoraFromType.EDIT));
        }
        return Unit.INSTANCE;
    }
}
