package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 builds a new ArrayListSerializer over the HomeSceneV2Item serializer; any other kind returns Unit.
 */
public final class HomeDetailProvider implements Function0 {
    public final int kind;

    public HomeDetailProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer<>(HomeSceneV2Item.Companion.serializer());
            default:
                return Unit.INSTANCE;
        }
    }
}
