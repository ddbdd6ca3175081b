/*
 * Restarts RestoreBrushModeSelector with the UI state snapshot, label, enabled flag and mode click
 * handler captured at construction when Compose recomposes its scope. uiState is a plain value
 * rather than a State, so a restart shows the snapshot held at construction.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode;

import app.aldedex.RestoreBrushEditUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RestoreBrushSettingsComposable implements Function2 {
    public final RestoreBrushEditUIState uiState;
    public final String label;
    public final boolean enabled;
    public final Function1<RestoreBrushBrushMode, Unit> onClick;
    public final int changedFlags;

    public RestoreBrushSettingsComposable(
            RestoreBrushEditUIState uiState,
            String label,
            boolean enabled,
            Function1<RestoreBrushBrushMode, Unit> onClick,
            int changedFlags) {
        this.uiState = uiState;
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // OR-ing 1 into changedFlags forces the selector to run its body on this restart instead
        // of skipping.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The final 0 is a constant rather than a captured value, so every restart passes the same
        // last argument.
        AldeDexRestoreBrushViewKt.RestoreBrushModeSelector(this.uiState, this.label, this.enabled, this.onClick, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
