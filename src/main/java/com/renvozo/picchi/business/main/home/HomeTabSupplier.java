package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class HomeTabSupplier implements Function0 {
    /**
     * Each call builds a new ArrayListSerializer over the shared HomeSceneItem serializer.
     */
    public final Object invoke() {
        return new ArrayListSerializer<>(HomeSceneItem.Companion.serializer());
    }
}
