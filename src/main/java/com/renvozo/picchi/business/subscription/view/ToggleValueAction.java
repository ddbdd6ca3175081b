/*
 * Click callback that passes the opposite of the captured value to onToggle: true sends false and
 * false sends true, boxed as a Boolean because Function1 takes an Object.
 */
package com.renvozo.picchi.business.subscription.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleValueAction implements Function0 {

    public final Function1 onToggle;
    public final boolean value;

    public ToggleValueAction(Function1 onToggle, boolean value) {
        this.onToggle = onToggle;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        boolean flag = this.value;
        Boolean invert = !flag;
        this.onToggle.invoke(invert);
        return Unit.INSTANCE;
    }
}
