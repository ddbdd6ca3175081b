package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class HomeTabSupplier implements Function0 {
    /**
     * Each call builds a new f_2 over the shared HomeSceneItem serializer.
     */
    public final Object invoke() {
        return new f_2<>(HomeSceneItem.HomeSceneItemSerializer.INSTANCE);
    }
}
