/*
 * Variant 0 wraps the HomeCreatorDnaItem serializer in a new f_2; any other variant returns ac.u.a
 * applied to a new Wd built with 1.
 */
package com.renvozo.picchi.business.main.home;

import androidx.compose.material3.Wd;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class HomeIconProvider implements Function0 {
    public final int variant;

    public HomeIconProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(HomeCreatorDnaItem.HomeCreatorDnaItemSerializer.INSTANCE);
            default:
                return ac.u.a(new Wd(1));
        }
    }
}
