package com.renvozo.picchi.businessv2.main.message;

import kotlin.jvm.functions.Function0;

public final class MessageFactoryProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new Zb.f_2 over the UpdateMessageExtrasItem serializer.
        return new Zb.f_2<>(UpdateMessageExtrasItem.UpdateMessageExtrasItemSerializer.INSTANCE);
    }
}
