/*
 * Handles a change of the eliminate size slider. It turns the slider value into a brush radius for
 * the current sub type and reports it first. It then stores the clamped value as the strength in
 * the retouch view model's state and passes that value, with the selected item, to the session use
 * case.
 */
package com.renvozo.picchi.business.aldedex.view;

import com.renvozo.picchi.business.aldedex.model.EditMenuType;
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase;
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM;

import app.aldedex.EraseEditUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class EraseSizeChangeHandler implements Function1 {
    public final Function1<Float, Unit> onRadiusChanged;
    public final EditMenuType.EliminateSubType subType;
    public final RetouchEditVM viewModelForEliminate;

    public EraseSizeChangeHandler(
            Function1<Float, Unit> onRadiusChanged,
            EditMenuType.EliminateSubType subType,
            RetouchEditVM viewModelForEliminate) {
        this.onRadiusChanged = onRadiusChanged;
        this.subType = subType;
        this.viewModelForEliminate = viewModelForEliminate;
    }

    @Override
    public final Object invoke(Object object) {
        float input = ((Number) object).floatValue();
        boolean variant = this.subType == EditMenuType.EliminateSubType.Recover;
        // Clamping first makes an input of -5 act as 0 and an input of 150 act as 100.
        float value = RangesKt.coerceIn(input, 0.0f, 100.0f);
        // Map the 0..100 slider value onto the radius range of the current sub type
        float normalized = (value - 0.0f) / (100.0f - 0.0f);
        // Example: an input of 50 gives normalized 0.5, so Recover yields (10 + 20 × 0.5) × 2 = 40
        // and any other sub type yields (5 + 8 × 0.5) × 2 = 18. At 100 they reach 60 and 26, and
        // at 0 they are 20 and 10.
        float min = variant ? 10.0f : 5.0f;
        float max = variant ? 30.0f : 13.0f;
        float computed = (min + (max - min) * normalized) * 2.0f;
        this.onRadiusChanged.invoke(Float.valueOf(computed));
        RetouchEditVM viewModel = this.viewModelForEliminate;
        StateFlowImpl stateFlow = viewModel.stateFlow;
        // The selected item is read once, before the update. The loop below leaves it unchanged,
        // because mask 5 keeps the first argument.
        String mode = ((EraseEditUIState) stateFlow.getValue()).selectedItem;
        float strength = RangesKt.coerceIn(value, 0.0f, 100.0f);
        // Retry until the state update wins the compare-and-set
        while (true) {
            Object current = stateFlow.getValue();
            // Mask 5 marks the first and third arguments as defaults, so only strength replaces a
            // field of the current state; the null and false are ignored. Copying from the value
            // just read keeps any concurrent change to other fields.
            Object targetValue = EraseEditUIState.copy$default((EraseEditUIState) current, null, strength, false, 5);
            if (stateFlow.compareAndSet(current, targetValue)) {
                break;
            }
        }
        AldeDexSessionUseCase.setEliminateStrength(strength, mode);
        return Unit.INSTANCE;
    }
}
