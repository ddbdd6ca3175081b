/*
 * Both kinds build a new d0_2 with X0_2.a first; kind 0 pairs it with ac.p_2.a and every other
 * kind with Z_2.a.
 */
package com.renvozo.picchi.business.main.home;

import Zb.X0_2;
import Zb.Z_2;
import Zb.d0_2;

import kotlin.jvm.functions.Function0;

public final class HomeFlowProvider implements Function0 {
    public final int kind;

    public HomeFlowProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new d0_2<>(X0_2.a, ac.p_2.a);
            default:
                return new d0_2<>(X0_2.a, Z_2.a);
        }
    }
}
