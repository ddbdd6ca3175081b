package com.renvozo.picchi.businessv2.main.message;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.jvm.functions.Function0;

public final class MessageListProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Builds a new list serializer of String on each call.
        return BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }
}
