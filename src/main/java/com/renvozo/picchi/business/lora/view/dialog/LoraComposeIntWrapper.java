/*
 * Re-runs LoraAppealComposables.AppealNoticeDialog as a Function2 of Composer and Integer. It
 * passes the title, text and icon resource ids, the onConfirm callback and the changed mask, all
 * captured at construction.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraComposeIntWrapper implements Function2 {
    public final Function0<Unit> $onConfirm;
    public final int $$changed;
    public final int $iconRes;
    public final int $textRes;
    public final int $titleRes;

    public LoraComposeIntWrapper(int i, int i2, int i3, Function0<Unit> function0, int i4) {
        this.$titleRes = i;
        this.$textRes = i2;
        this.$iconRes = i3;
        this.$onConfirm = function0;
        this.$$changed = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked through getClass and is otherwise ignored. The
        // mask passed on is the captured one with its lowest bit set, run through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int i = this.$titleRes;
        LoraAppealComposables.AppealNoticeDialog(i, this.$textRes, this.$iconRes, this.$onConfirm, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
