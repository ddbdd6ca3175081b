/*
 * Binds one fixed index to an onSelect callback, so a per-item Function0 can report which item it
 * stands for. Each call passes the index captured at construction, boxed as an Integer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectIndexAction implements Function0 {
    public final Function1<? super Integer, Unit> $onSelect;
    public final int $index;

    public SelectIndexAction(Function1<? super Integer, Unit> function1, int i) {
        this.$onSelect = function1;
        this.$index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$onSelect.invoke(Integer.valueOf(this.$index));
        return Unit.INSTANCE;
    }
}
