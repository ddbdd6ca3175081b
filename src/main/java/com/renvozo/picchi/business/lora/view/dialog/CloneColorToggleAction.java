/*
 * Toggles the enabled flag of a captured LoraItem2 and reports the resulting copy through
 * onStateChange, but only when the hasClone flag given at construction is true.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.lora.LoraItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CloneColorToggleAction implements Function0 {
    public final boolean $hasClone;
    public final Function1<? super LoraItem2, Unit> $onStateChange;
    public final LoraItem2 $state;

    public CloneColorToggleAction(boolean z, Function1<? super LoraItem2, Unit> function1, LoraItem2 loraItem2) {
        this.$hasClone = z;
        this.$onStateChange = function1;
        this.$state = loraItem2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // With hasClone false the call does nothing except return Unit, so no state reaches the
        // callback.
        if (this.$hasClone) {
            LoraItem2 loraItem2 = this.$state;
            // The copy negates the captured enabled value, e.g. enabled true yields a copy with
            // enabled false.
            this.$onStateChange.invoke(LoraItem2.copy(loraItem2, null, !loraItem2.enabled, null, 1021));
        }
        return Unit.INSTANCE;
    }
}
