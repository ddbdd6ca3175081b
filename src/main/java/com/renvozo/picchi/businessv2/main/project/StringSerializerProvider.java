package com.renvozo.picchi.businessv2.main.project;

import Zb.Y0_2;

import kotlin.jvm.functions.Function0;

/**
 * Returns a new Zb.f_2 around Y0_2.a per call, the same as StringSerializerSupplier.
 */
public final class StringSerializerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new Zb.f_2<>(Y0_2.a);
    }
}
