/*
 * Kind 0 returns a new d0_2 built with X0_2.a passed as both of its arguments; any other kind
 * returns Unit.
 */
package com.renvozo.picchi.business.main.home;

import Zb.X0_2;
import Zb.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeDefaultProvider implements Function0 {
    public final int kind;

    public HomeDefaultProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                X0_2 serializer = X0_2.a;
                return new d0_2<>(serializer, serializer);
            default:
                return Unit.INSTANCE;
        }
    }
}
