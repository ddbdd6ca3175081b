package com.renvozo.picchi.businessv2.main.message;

import Zb.Y0_2;

import kotlin.jvm.functions.Function0;

public final class MessageListProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Builds a new Zb.f_2 around Y0_2.a on each call.
        return new Zb.f_2<>(Y0_2.a);
    }
}
