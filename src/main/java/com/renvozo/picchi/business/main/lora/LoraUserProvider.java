/*
 * Builds a new list serializer for LoraGenerateInputReq when the variant from construction is 0,
 * and for CreateAgentEditMessageInput for every other variant, negatives included.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateAgentEditMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraUserProvider implements Function0 {
    public final int variant;

    public LoraUserProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(LoraGenerateInputReq.Companion.serializer());
            default:
                return new ArrayListSerializer<>(CreateAgentEditMessageInput.Companion.serializer());
        }
    }
}
