/*
 * Maps a variant fixed at construction to one of four objects built anew on each invoke; the last
 * is tied to the AppRoute.PortraitDistinguishValidation route object.
 */
package com.renvozo.picchi.business.main.home;

import Zb.Y0_2;
import Zb.e0_2;
import Zb.f_2;
import Zb.y0_2;

import navigation.AppRoute;

import com.renvozo.picchi.business.operationalpopup.OperationalPopupPositionDayRecord;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class PortraitValidationRouteProvider implements Function0 {
    public final int variant;

    public PortraitValidationRouteProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0 and 2 build the same f_2 around Y0_2.a; variant 1 pairs Y0_2.a with the
            // position-day-record serializer in an e0_2.
            case 0:
                return new f_2<>(Y0_2.a);
            case 1:
                return new e0_2<>(Y0_2.a, OperationalPopupPositionDayRecord.PositionDayRecordSerializer.INSTANCE);
            case 2:
                return new f_2<>(Y0_2.a);
            // Every other value, negatives too, lands here and passes the route's qualified name,
            // its INSTANCE and no annotations.
            default:
                return new y0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.PortraitDistinguishValidation", AppRoute.PortraitDistinguishValidation.INSTANCE, new Annotation[0]);
        }
    }
}
