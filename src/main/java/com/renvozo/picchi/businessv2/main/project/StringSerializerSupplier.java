package com.renvozo.picchi.businessv2.main.project;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.jvm.functions.Function0;

/**
 * Builds a fresh list serializer of String on each call, so no instance is shared.
 */
public final class StringSerializerSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }
}
