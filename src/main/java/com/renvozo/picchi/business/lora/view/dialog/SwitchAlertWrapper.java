/*
 * Re-runs LoraSwitchAlertContentKt.LoraSwitchAlert as a Function2 of Composer and Integer. It
 * forwards the captured item list, title, onSelect callback, onDismiss callback and changed mask.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertWrapper implements Function2 {
    public final List<String> $items;
    public final String $title;
    public final Function1<? super Integer, Unit> $onSelect;
    public final Function0<Unit> $onDismiss;
    public final int $$changed;

    public SwitchAlertWrapper(List<String> list, String str, Function1<? super Integer, Unit> function1, Function0<Unit> function0, int i) {
        this.$items = list;
        this.$title = str;
        this.$onSelect = function1;
        this.$onDismiss = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is only unboxed, so null throws and any other value is ignored. The
        // flags passed on are the captured mask with its lowest bit set, after updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        List<String> list = this.$items;
        String str = this.$title;
        LoraSwitchAlertContentKt.LoraSwitchAlert(list, str, this.$onSelect, this.$onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
