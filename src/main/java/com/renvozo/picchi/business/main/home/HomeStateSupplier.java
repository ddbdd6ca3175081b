/*
 * Each call wraps the shared X0_2.a value in a new f_2.
 */
package com.renvozo.picchi.business.main.home;

import Zb.X0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class HomeStateSupplier implements Function0 {
    public final Object invoke() {
        return new f_2<>(X0_2.a);
    }
}
