/*
 * Restarts RestoreBrushPanelContent with the captured body text, enabled and selected flags, three
 * callbacks and the title function when Compose recomposes its scope.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LabeledOptionComposable implements Function2 {
    public final String body;
    public final boolean enabled;
    public final boolean selected;
    public final Function1<Boolean, Unit> onChange;
    public final Function0<Unit> onBeforeChange;
    public final Function0<Unit> onSelectionChanged;
    /**
     * title is a three-argument function that is handed on untouched; nothing here calls it.
     */
    public final Function3 title;
    public final int changedFlags;

    public LabeledOptionComposable(
            String body,
            boolean enabled,
            boolean selected,
            Function1<Boolean, Unit> onChange,
            Function0<Unit> onBeforeChange,
            Function0<Unit> onSelectionChanged,
            Function3 title,
            int changedFlags) {
        this.body = body;
        this.enabled = enabled;
        this.selected = selected;
        this.onChange = onChange;
        this.onBeforeChange = onBeforeChange;
        this.onSelectionChanged = onSelectionChanged;
        this.title = title;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // The force bit is added to the saved flags so the panel is recomposed on this restart
        // rather than skipped.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The trailing 0 is a constant, not a captured value, so every restart passes the same
        // last argument.
        AldeDexRestoreBrushViewKt.RestoreBrushPanelContent(this.body, this.enabled, this.selected, this.onChange, this.onBeforeChange, this.onSelectionChanged, this.title, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
