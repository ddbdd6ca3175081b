/*
 * A click action that selects Erase mode when it was built enabled, and otherwise runs the
 * fallback instead.
 */
package com.renvozo.picchi.business.aldedex.view;

import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EraseModeSelectAction implements Function0 {
    public final boolean enabled;
    public final Function1<RestoreBrushBrushMode, Unit> onModeSelected;
    public final Function0<Unit> onFallback;

    public EraseModeSelectAction(
            boolean enabled,
            Function1<RestoreBrushBrushMode, Unit> onModeSelected,
            Function0<Unit> onFallback) {
        this.onModeSelected = onModeSelected;
        this.onFallback = onFallback;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // enabled is fixed at construction, so a change only takes effect once a new action is
        // built. For any one click exactly one of onModeSelected and onFallback runs.
        if (this.enabled) {
            this.onModeSelected.invoke(RestoreBrushBrushMode.Erase);
        } else {
            kotlin.Unit result = this.onFallback.invoke();
        }
        return Unit.INSTANCE;
    }
}
