/*
 * Each call wraps the HomeItem serializer instance in a new f_2.
 */
package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class HomeFlowSupplier implements Function0 {
    public final Object invoke() {
        return new f_2<>(HomeItem.HomeItemSerializer.INSTANCE);
    }
}
