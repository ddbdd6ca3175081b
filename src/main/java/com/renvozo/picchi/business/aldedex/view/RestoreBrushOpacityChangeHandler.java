/*
 * Handles a change of the restore brush opacity slider. In order, it runs onBeforeChange, reports
 * the current size and hardness with the new opacity, and writes the clamped opacity into the view
 * model's state flow. Then, when the render use case's current handler is a RestoreBrushHandler,
 * it sets that handler's alpha and applies it.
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

public final class RestoreBrushOpacityChangeHandler implements Function1 {
    public final Function0<Unit> onBeforeChange;
    public final Function3<Float, Float, Float, Unit> onSizesUpdated;
    public final RestoreBrushEditVM viewModel;
    public final State<RestoreBrushEditUIState> uiState;

    public RestoreBrushOpacityChangeHandler(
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
        // Size and hardness are taken from uiState before the state flow changes below, so they
        // reflect the values from before this change.
        Float size = uiState.getValue().brushSize;
        Float hardness = uiState.getValue().brushHardness;
        // The raw input goes in the middle slot, between size and hardness. It is not clamped yet,
        // so -0.2 is reported as -0.2 but stored as 0.0.
        this.onSizesUpdated.invoke(size, Float.valueOf(input), hardness);
        float value = RangesKt.coerceIn(input, 0.0f, 1.0f);
        RestoreBrushEditVM viewModel = this.viewModel;
        StateFlowImpl stateFlow = viewModel.mutableState;
        // Retry until the state update wins the compare-and-set
        while (true) {
            Object current = stateFlow.getValue();
            // Mask 23 marks arguments one, two, three and five as defaults, so only the fourth,
            // the opacity value, replaces a field of the current state.
            Object targetValue = RestoreBrushEditUIState.copy$default((RestoreBrushEditUIState) current, null, false, 0.0f, value, 0.0f, 23);
            if (stateFlow.compareAndSet(current, targetValue)) {
                break;
            }
        }
        RestoreBrushHandler handler = null;
        AldeDexRenderUseCase renderUseCase = AldeDexSessionUseCase.renderUseCase;
        // Nothing beyond the state flow is updated when no render use case is present, and no log
        // line is written then.
        if (renderUseCase != null) {
            AldeDexHandler current2 = renderUseCase.currentHandler;
            if (current2 instanceof RestoreBrushHandler) {
                handler = (RestoreBrushHandler) current2;
            }
            // brushAlpha is set before setAlpha is called; the clamp keeps it in 0..1, which value
            // already satisfies.
            if (handler != null) {
                handler.brushAlpha = RangesKt.coerceIn(value, 0.0f, 1.0f);
                handler.setAlpha();
            }
            // This line is logged for any existing render use case, whether or not its handler was
            // a RestoreBrushHandler.
            SafeLogger.INSTANCE.debug("AldeDexRenderUseCase", "[setRestoreBrushOpacity] progress=" + value);
        }
        return Unit.INSTANCE;
    }
}
