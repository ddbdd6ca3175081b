/*
 * Replays LoraSwitchAlertDialog with a list of items, a label string, a Function1 selection
 * callback and a Function0 confirm callback. It runs again each time Compose calls invoke with a
 * composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraSwitchAlertContentKt.loraSwitchAlertDialog
public final class LoraSwitchAlertListComposable implements Function2 {

    public final List items;

    public final String label;

    public final Function1 onSelect;

    public final Function0 onConfirm;

    public final int flags;

    public LoraSwitchAlertListComposable(List items, String label, Function1 onSelect, Function0 onConfirm, int flags) {
        this.items = items;
        this.label = label;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The changed value Compose supplies is unboxed and discarded. The forwarded mask is the
        // stored flags with 0x1 set, so 8 becomes 9, then passed through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        LoraSwitchAlertContentKt.LoraSwitchAlertDialog(this.items, this.label, this.onSelect, this.onConfirm, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
