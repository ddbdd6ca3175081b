/*
 * Adapts a no-argument callback to a one-argument float callback: invoke unboxes the Float,
 * ignores it and runs onComplete if it is non-null. A null value throws NullPointerException on
 * unboxing.
 */
package com.renvozo.picchi.business.aldedex.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FloatChangeListener implements Function1 {
    public final Function0 onComplete;


    public FloatChangeListener(Function0 onComplete) {
        this.onComplete = onComplete;
    }

    @Override 
    public final Object invoke(Object value) {
        ((Float) value).floatValue();
        Function0 onComplete = this.onComplete;
        if (onComplete != null) {
            onComplete.invoke();
        }
        return Unit.INSTANCE;
    }
}
