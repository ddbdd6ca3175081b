/*
 * Casts a Float to int, truncating toward zero, and returns its text: 3.7f gives "3", -2.9f gives
 * "-2".
 */
package com.renvozo.picchi.business.aldedex.view;

import kotlin.jvm.functions.Function1;

public final class FloatToIntString implements Function1 {
    @Override 
    public final Object invoke(Object value) {
        return String.valueOf((int) ((Float) value).floatValue());
    }
}
