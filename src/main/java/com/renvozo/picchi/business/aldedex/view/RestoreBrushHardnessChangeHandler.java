/*
 * Handles a change of the restore brush hardness slider. It first runs onBeforeChange, then
 * reports the current size and opacity together with the new hardness. Next it writes the clamped
 * hardness into the view model's state flow. Finally it pushes the hardness to the render use
 * case's current handler when that handler is a RestoreBrushHandler. The size and opacity handlers
 * follow the same order and differ only in the field they set.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.State;

import com.renvozo.picchi.business.aldedex.usecase.AldeDexRenderUseCase;
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase;
import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler;
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler;
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVM;
import com.renvozo.picchi.foundation.util.SafeLogger;

import app.aldedex.RestoreBrushEditUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class RestoreBrushHardnessChangeHandler implements Function1 {
    public final Function0<Unit> onBeforeChange;
    public final Function3<Float, Float, Float, Unit> onSizesUpdated;
    public final RestoreBrushEditVM viewModel;
    public final State<RestoreBrushEditUIState> uiState;

    public RestoreBrushHardnessChangeHandler(
            Function0<Unit> onBeforeChange,
            Function3<Float, Float, Float, Unit> onSizesUpdated,
            RestoreBrushEditVM viewModel,
            State<RestoreBrushEditUIState> uiState) {
        this.onBeforeChange = onBeforeChange;
        this.onSizesUpdated = onSizesUpdated;
        this.viewModel = viewModel;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke(Object object) {
        float input = ((Number) object).floatValue();
        this.onBeforeChange.invoke();
        // Size and opacity are read from uiState before the state flow update below, so they hold
        // the values from before this change.
        Float size = uiState.getValue().brushSize;
        Float opacity = uiState.getValue().brushOpacity;
        // The arguments go in the order size, opacity, hardness. The hardness passed is the raw
        // input, not the clamped one, so 1.4 arrives here as 1.4 but is stored as 1.0.
        this.onSizesUpdated.invoke((Object) size, (Object) opacity, Float.valueOf(input));
        float value = RangesKt.coerceIn(input, 0.0f, 1.0f);
        RestoreBrushEditVM viewModel = this.viewModel;
        StateFlowImpl stateFlow = viewModel.mutableState;
        // Retry until the state update wins the compare-and-set
        while (true) {
            Object current = stateFlow.getValue();
            // Mask 15 marks the first four arguments as defaults, so only the fifth, the hardness
            // value, replaces a field; the null, false and zeros are ignored.
            Object targetValue = RestoreBrushEditUIState.copy$default((RestoreBrushEditUIState) current, null, false, 0.0f, 0.0f, value, 15);
            if (stateFlow.compareAndSet(current, targetValue)) {
                break;
            }
        }
        RestoreBrushHandler handler = null;
        AldeDexRenderUseCase renderUseCase = AldeDexSessionUseCase.renderUseCase;
        // With no render use case, only the state flow changes and nothing is logged.
        if (renderUseCase != null) {
            AldeDexHandler current2 = renderUseCase.currentHandler;
            if (current2 instanceof RestoreBrushHandler) {
                handler = (RestoreBrushHandler) current2;
            }
            // The handler is updated only when the current handler is a RestoreBrushHandler. The
            // value is already in 0..1, so the second clamp leaves it as it is, and setHardness
            // runs after the field is set.
            if (handler != null) {
                handler.brushHardness = RangesKt.coerceIn(value, 0.0f, 1.0f);
                handler.setHardness();
            }
            // The log line is written whenever a render use case exists, even when its current
            // handler is of another type.
            SafeLogger.INSTANCE.debug("AldeDexRenderUseCase", "[setRestoreBrushHardness] progress=" + value);
        }
        return Unit.INSTANCE;
    }
}
