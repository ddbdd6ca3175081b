package com.renvozo.picchi.businessv2.main.project;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.jvm.functions.Function0;

/**
 * Returns a new list serializer of String per call, the same as StringSerializerSupplier.
 */
public final class StringSerializerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }
}
