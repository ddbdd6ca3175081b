package com.renvozo.picchi.businessv2.main.message;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.functions.Function0;

public final class MessageFactoryProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new list serializer of UpdateMessageExtrasItem.
        return BuiltinSerializersKt.ListSerializer(UpdateMessageExtrasItem.Companion.serializer());
    }
}
