package com.renvozo.picchi.businessv2.main.project;

import Zb.Y0_2;

import kotlin.jvm.functions.Function0;

/**
 * Builds a fresh Zb.f_2 around Y0_2.a on each call, so no instance is shared.
 */
public final class StringSerializerSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return new Zb.f_2<>(Y0_2.a);
    }
}
