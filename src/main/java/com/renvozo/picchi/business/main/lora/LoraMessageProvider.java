package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.FaceParam;

import kotlin.jvm.functions.Function0;

/**
 * Variant 0 wraps the String serializer. Every other value, including negatives, gives the FaceParam serializer
 * wrapper instead.
 */
public final class LoraMessageProvider implements Function0 {
    public final int variant;

    public LoraMessageProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            default:
                return new ArrayListSerializer<>(FaceParam.Companion.serializer());
        }
    }
}
