/*
 * Variant 0 creates a new ErrorCodeSerializer; every other variant, negatives included, creates a
 * new serializer for lists of Strings. The variant is final, so one instance always returns the
 * same kind.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import app.serializers.ErrorCodeSerializer;

import kotlin.jvm.functions.Function0;

public final class LoraPrimaryProvider implements Function0 {
    public final int variant;

    public LoraPrimaryProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ErrorCodeSerializer();
            default:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
