/*
 * Reruns RestoreBrushSliderRow with its captured mode, label, strength and the three slider
 * callbacks when Compose restarts the row's scope. Because strength is fixed at construction, a
 * restart draws the slider at the value it had when this object was built, not at any later value.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BrushSliderComposable implements Function2 {
    public final int mode;
    public final String label;
    public final float strength;
    public final Function1<Float, Unit> onValueChange;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onEnd;
    public final int changedFlags;

    public BrushSliderComposable(
            int mode,
            String label,
            float strength,
            Function1<Float, Unit> onValueChange,
            Function0<Unit> onStart,
            Function0<Unit> onEnd,
            int changedFlags) {
        this.mode = mode;
        this.label = label;
        this.strength = strength;
        this.onValueChange = onValueChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // ORing 1 into the saved flags forces the row to recompose on this restart instead of
        // being skipped as unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AldeDexRestoreBrushViewKt.RestoreBrushSliderRow(this.mode, this.label, this.strength, this.onValueChange, this.onStart, this.onEnd, composer, changed);
        return Unit.INSTANCE;
    }
}
