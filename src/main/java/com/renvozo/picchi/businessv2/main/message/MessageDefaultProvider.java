package com.renvozo.picchi.businessv2.main.message;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.jvm.functions.Function0;

public final class MessageDefaultProvider implements Function0 {
    @Override
    public final Object invoke() {
        // Each call builds a new list serializer of String; no instance is shared.
        return BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }
}
