/*
 * Re-runs PortraitDiscardSelectionDialog with the same cancel, confirm and retry callbacks when
 * Compose recomposes it, passing along the Composer it is handed and the stored change flags.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishButtonsComposable implements Function2 {
    public final Function0 $onCancel;
    public final Function0 $onConfirm;
    public final Function0 $onRetry;
    public final int $$changed;

    public PortraitDistinguishButtonsComposable(Function0 function0, Function0 function02, Function0 function03, int i) {
        this.$onCancel = function0;
        this.$onConfirm = function02;
        this.$onRetry = function03;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is only unboxed, which throws on null, and its value is unused; the
        // stored flags get their low bit set and are normalised by updateChangedFlags before the
        // dialog is called again.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitDiscardSelectionDialog(this.$onCancel, this.$onConfirm, this.$onRetry, composer, changed);
        return Unit.INSTANCE;
    }
}
