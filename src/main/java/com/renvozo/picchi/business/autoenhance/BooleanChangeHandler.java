/*
 * Adapts a one-argument Boolean callback into a call on a two-argument callback, prefixing the
 * value with a fixed integer key; for example, key 3 with true becomes callback(3, true).
 */
package com.renvozo.picchi.business.autoenhance;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BooleanChangeHandler implements Function1 {

    public final Function2 callback;
    public final int key;

    public BooleanChangeHandler(int key, Function2 callback) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final Object invoke(Object checked) {
        // A non-Boolean argument throws ClassCastException here, before the callback runs.
        boolean booleanValue = ((Boolean) checked).booleanValue();
        this.callback.invoke(Integer.valueOf(this.key), Boolean.valueOf(booleanValue));
        return Unit.INSTANCE;
    }
}
