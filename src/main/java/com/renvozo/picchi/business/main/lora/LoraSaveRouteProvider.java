/*
 * Kind 0 creates a new CodecContext, kind 1 wraps the CommonContent serializer in a new f_2, and
 * other kinds build an x0_2 from the Save route's name and its AppRoute.Save singleton.
 */
package com.renvozo.picchi.business.main.lora;

import com.renvozo.picchi.businessv2.main.common.CommonContent;

import Zb.f_2;
import Zb.x0_2;

import codec.CodecContext;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import navigation.AppRoute;

public final class LoraSaveRouteProvider implements Function0 {
    public final int kind;

    public LoraSaveRouteProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new CodecContext();
            case 1:
                return new f_2<>(CommonContent.Serializer.INSTANCE);
            default:
                return new x0_2<>("com.renvozo.picchi.business.main.navigation.AppRoute.Save", AppRoute.Save.INSTANCE, new Annotation[0]);
        }
    }
}
