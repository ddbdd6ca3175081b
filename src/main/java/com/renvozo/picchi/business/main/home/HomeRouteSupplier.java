package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class HomeRouteSupplier implements Function0 {
    /**
     * Each call returns a new f_2 around the single HomeCreatorDnaItem serializer.
     */
    public final Object invoke() {
        return new f_2<>(HomeCreatorDnaItem.Serializer.INSTANCE);
    }
}
