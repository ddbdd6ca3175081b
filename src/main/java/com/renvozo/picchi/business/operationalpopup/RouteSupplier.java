/*
 * Builds one of two values on demand, chosen by the int fixed at construction. Each invoke creates
 * a new object.
 */
package com.renvozo.picchi.business.operationalpopup;

import Zb.Y0_2;
import Zb.a0_2;
import Zb.e0_2;
import Zb.y0_2;

import navigation.AppRoute;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class RouteSupplier implements Function0<Object> {
    public final int variant;

    public RouteSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 selects the e0_2 branch. Any other value, such as 1 or -1, builds a y0_2 from the
        // qualified-name string, the AppRoute.Home singleton and an empty annotation array.
        switch (this.variant) {
            case 0:
                return new e0_2<>(Y0_2.a, a0_2.a);
            default:
                return new y0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.Home", AppRoute.Home.INSTANCE, new Annotation[0]);
        }
    }
}
