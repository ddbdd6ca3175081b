/*
 * Re-runs LoraSwitchAlertContent as a Function2 of Composer and Integer. It passes the BoxScope it
 * was built with as the first argument, followed by onDismiss and the updated changed mask.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertContentWrapper implements Function2 {
    public final BoxScope $this_LoraSwitchAlertContent;
    public final Function0<Unit> $onDismiss;
    public final int $$changed;

    public SwitchAlertContentWrapper(BoxScope boxScope, Function0<Unit> function0, int i) {
        this.$this_LoraSwitchAlertContent = boxScope;
        this.$onDismiss = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The captured mask is ORed with 1 and run through updateChangedFlags. The Integer
        // argument is only unboxed, so a null there throws.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Function0<Unit> function0 = this.$onDismiss;
        LoraSwitchAlertContentKt.LoraSwitchAlertContent(this.$this_LoraSwitchAlertContent, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
