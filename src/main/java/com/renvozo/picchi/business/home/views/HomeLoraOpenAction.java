/*
 * Reads the lora id from the bottom sheet state when it runs and, if there is one, posts an
 * OpenLora event tagged with LoraFromType.HOME to the MainEventViewModel.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.lora.viewmodel.LoraFromType;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mainevent.MainEvent;
import app.home.state.LoraBottomSheetState;

public final class HomeLoraOpenAction implements Function0<Unit> {
    public final LoraBottomSheetState $loraBottomSheetState;
    public final MainEventViewModel $mainEventViewModel;

    public HomeLoraOpenAction(LoraBottomSheetState loraBottomSheetState, MainEventViewModel mainEventViewModel) {
        this.$loraBottomSheetState = loraBottomSheetState;
        this.$mainEventViewModel = mainEventViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The id is read when the callback runs, not when it is built, so it reflects the sheet
        // state at the moment of the tap.
        String loraId = this.$loraBottomSheetState.loraId;
        // With no lora id nothing is posted, so the call has no effect.
        if (loraId != null) {
            MainEvent.OpenLora openLora = new MainEvent.OpenLora(loraId, LoraFromType.HOME);
            this.$mainEventViewModel.postEvent(openLora);
        }
    }
}
