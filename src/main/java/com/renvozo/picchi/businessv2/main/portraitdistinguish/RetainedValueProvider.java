/*
 * Each call returns a new Zb.f_2 constructed from the static Zb.D_2.a.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish;

import kotlin.jvm.functions.Function0;

public final class RetainedValueProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new Zb.f_2<>(Zb.D_2.a);
    }
}
