/*
 * Kind 0 builds a fresh LoraCaches on each call, so callers never share an instance through this
 * provider; any other kind returns Unit.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.business.main.lora.LoraCaches;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraRouteProvider implements Function0 {
    public final int kind;

    public LoraRouteProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new LoraCaches();
            default:
                return Unit.INSTANCE;
        }
    }
}
