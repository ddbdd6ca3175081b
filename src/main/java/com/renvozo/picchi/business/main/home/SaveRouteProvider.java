/*
 * Picks one of four objects by the variant fixed at construction; the fallback is bound to the
 * AppRoute.Save route object.
 */
package com.renvozo.picchi.business.main.home;

import Zb.Y0_2;
import Zb.e0_2;
import Zb.f_2;
import Zb.y0_2;

import navigation.AppRoute;

import com.renvozo.picchi.businessv2.main.conversation.ConversationItem;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class SaveRouteProvider implements Function0 {
    public final int variant;

    public SaveRouteProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 combines Y0_2.a with ac.p_2.a in an e0_2; variant 2 wraps the
                // ConversationItem serializer in an f_2, and variants above 2 or below 0 fall to
                // the Save route.
                return new e0_2<>(Y0_2.a, ac.p_2.a);
            case 1:
                return new f_2<>(Y0_2.a);
            case 2:
                return new f_2<>(ConversationItem.ConversationItemSerializer.INSTANCE);
            default:
                return new y0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.Save", AppRoute.Save.INSTANCE, new Annotation[0]);
        }
    }
}
