/*
 * Returns one of four objects according to the variant given at construction; the last is bound to
 * the AppRoute.PortraitDistinguish route object.
 */
package com.renvozo.picchi.business.main.home;

import Zb.Y0_2;
import Zb.e0_2;
import Zb.f_2;
import Zb.y0_2;

import navigation.AppRoute;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupShowRecord;
import com.renvozo.picchi.businessv2.model.ConversationType;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class RouteSerializerProvider implements Function0 {
    public final int variant;

    public RouteSerializerProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(Y0_2.a);
            case 1:
                // Variant 1 pairs Y0_2.a with the operational popup show record serializer inside
                // an e0_2; variant 2 returns ConversationType's companion serializer.
                return new e0_2<>(Y0_2.a, OperationalPopupShowRecord.OperationalPopupShowRecordSerializer.INSTANCE);
            case 2:
                return ConversationType.Companion.serializer();
            // Any variant above 2 or below 0 ends here with the route's qualified name, its
            // INSTANCE and an empty annotation array.
            default:
                return new y0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.PortraitDistinguish", AppRoute.PortraitDistinguish.INSTANCE, new Annotation[0]);
        }
    }
}
