/*
 * Handles a change of the restore brush size slider. It runs onBeforeChange, reports the new size
 * alongside the current opacity and hardness, and writes the clamped size into the view model's
 * state flow. When the current render handler is a RestoreBrushHandler, it then sets that
 * handler's size progress and applies the pen size.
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

public final class RestoreBrushSizeChangeHandler implements Function1 {
    public final Function0<Unit> onBeforeChange;
    public final Function3<Float, Float, Float, Unit> onSizesUpdated;
    public final RestoreBrushEditVM viewModel;
    public final State<RestoreBrushEditUIState> uiState;

    public RestoreBrushSizeChangeHandler(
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
        // Opacity and hardness are read before the state flow update, so they are the values from
        // before this change.
        Float opacity = uiState.getValue().brushOpacity;
        Float hardness = uiState.getValue().brushHardness;
        // The raw input fills the first slot, ahead of opacity and hardness, and is not yet
        // clamped: 1.3 is reported as 1.3 but stored as 1.0.
        this.onSizesUpdated.invoke(Float.valueOf(input), opacity, hardness);
        float value = RangesKt.coerceIn(input, 0.0f, 1.0f);
        RestoreBrushEditVM viewModel = this.viewModel;
        StateFlowImpl stateFlow = viewModel.mutableState;
        // Retry until the state update wins the compare-and-set
        while (true) {
            Object current = stateFlow.getValue();
            // Mask 27 marks arguments one, two, four and five as defaults, so only the third, the
            // size value, replaces a field of the current state.
            Object targetValue = RestoreBrushEditUIState.copy$default((RestoreBrushEditUIState) current, null, false, value, 0.0f, 0.0f, 27);
            if (stateFlow.compareAndSet(current, targetValue)) {
                break;
            }
        }
        RestoreBrushHandler handler = null;
        AldeDexRenderUseCase renderUseCase = AldeDexSessionUseCase.renderUseCase;
        // Without a render use case, only the state flow is updated and nothing is logged.
        if (renderUseCase != null) {
            AldeDexHandler current2 = renderUseCase.currentHandler;
            if (current2 instanceof RestoreBrushHandler) {
                handler = (RestoreBrushHandler) current2;
            }
            // brushSizeProgress is assigned before setPenSize runs, and only when the current
            // handler is a RestoreBrushHandler. The value is already within 0..1, so the clamp
            // leaves it unchanged.
            if (handler != null) {
                handler.brushSizeProgress = RangesKt.coerceIn(value, 0.0f, 1.0f);
                handler.setPenSize();
            }
            // Logged whenever a render use case exists, even if its current handler is of another
            // type.
            SafeLogger.INSTANCE.debug("AldeDexRenderUseCase", "[setRestoreBrushSize] progress=" + value);
        }
        return Unit.INSTANCE;
    }
}
