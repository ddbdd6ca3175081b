package com.renvozo.picchi.businessv2.main.message;

import Zb.Y0_2;

import kotlin.jvm.functions.Function0;

public final class MessageEmptyProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new Zb.f_2 around Y0_2.a.
        return new Zb.f_2<>(Y0_2.a);
    }
}
