/*
 * Variant 0 yields a new ErrorCodeSerializer, while every other variant yields a new list
 * serializer for CreateAutoEnhanceMessageInput; the variant cannot change after construction.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.ArrayListSerializer;

import app.serializers.ErrorCodeSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateAutoEnhanceMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraSecondaryProvider implements Function0 {
    public final int variant;

    public LoraSecondaryProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ErrorCodeSerializer();
            default:
                return new ArrayListSerializer<>(CreateAutoEnhanceMessageInput.Companion.serializer());
        }
    }
}
