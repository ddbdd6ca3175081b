package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

/**
 * Each call builds a new wrapper around HomePresetV2Item's serializer; nothing is cached.
 */
public final class HomeStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new f_2<>(HomePresetV2Item.HomePresetV2ItemSerializer.INSTANCE);
    }
}
