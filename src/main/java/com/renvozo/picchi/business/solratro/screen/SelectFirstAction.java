/*
 * Adapts a one-argument callback to a no-argument one by always calling onSelect with the Integer
 * 1.
 */
package com.renvozo.picchi.business.solratro.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectFirstAction implements Function0 {
    public final Function1 onSelect;

    public SelectFirstAction(Function1 function1) {
        this.onSelect = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onSelect.invoke(Integer.valueOf(1));
        return Unit.INSTANCE;
    }
}
