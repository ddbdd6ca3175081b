package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 builds a new f_2 over the HomeSceneV2Item serializer; any other kind returns Unit.
 */
public final class HomeDetailProvider implements Function0 {
    public final int kind;

    public HomeDetailProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2<>(HomeSceneV2Item.HomeSceneV2ItemSerializer.INSTANCE);
            default:
                return Unit.INSTANCE;
        }
    }
}
