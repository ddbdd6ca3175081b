/*
 * Returns one of three values chosen by the variant set at construction; the first two wrap an
 * item serializer in a new f_2 on each call.
 */
package com.renvozo.picchi.business.main.home;

import Zb.f_2;

import com.renvozo.picchi.businessv2.main.common.AuditImageItem;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

public final class HomeDirectionProvider implements Function0 {
    public final int variant;

    public HomeDirectionProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(HomeSceneItem.HomeSceneItemSerializer.INSTANCE);
            case 1:
                return new f_2<>(AuditImageItem.AuditImageItemSerializer.INSTANCE);
            // Any variant other than 0 or 1 returns CharDirectionality.a() instead.
            default:
                return CharDirectionality.a();
        }
    }
}
