/*
 * Selects by kind: kind 0 wraps the OperationHistoryItem serializer in a new f_2, kind 1 does the
 * same for the CommonPayload serializer, and other kinds build an x0_2 for the Home route object.
 */
package com.renvozo.picchi.business.main.lora;

import com.renvozo.picchi.businessv2.main.common.CommonPayload;

import Zb.f_2;
import Zb.x0_2;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import navigation.AppRoute;

public final class LoraAppRouteProvider implements Function0 {
    public final int kind;

    public LoraAppRouteProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2<>(OperationHistoryItem.OperationSerializer.INSTANCE);
            case 1:
                return new f_2<>(CommonPayload.Serializer.INSTANCE);
            default:
                // A new x0_2 is made on each call from the route name, the AppRoute.Home singleton
                // and an empty annotation array.
                return new x0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.Home", AppRoute.Home.INSTANCE, new Annotation[0]);
        }
    }
}
