package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class HomeRouteSupplier implements Function0 {
    /**
     * Each call returns a new ArrayListSerializer around the single HomeCreatorDnaItem serializer.
     */
    public final Object invoke() {
        return new ArrayListSerializer<>(HomeCreatorDnaItem.Companion.serializer());
    }
}
