package com.renvozo.picchi.businessv2.main.message;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultResultProvider implements Function0 {
    public final int kind;

    public DefaultResultProvider(final int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds a new list serializer of CreatePresetMessageInput per call; other
        // kinds give Unit.
        switch (this.kind) {
            case 0:
                return BuiltinSerializersKt.ListSerializer(CreatePresetMessageInput.Companion.serializer());

            default:
                return Unit.INSTANCE;
        }
    }
}
