/*
 * Each call boxes the captured float, hands it to the formatter and returns the result cast to
 * String.
 */
package com.renvozo.picchi.foundation.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FormattedValueProvider implements Function0 {
    public final Function1 formatter;
    public final float value;

    public FormattedValueProvider(float value, Function1 formatter) {
        this.formatter = formatter;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Float fValue = (Float) value;
        // A formatter that returns a non-String makes this cast throw.
        return (String) formatter.invoke(fValue);
    }
}
