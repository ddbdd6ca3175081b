/*
 * Builds a fresh list serializer on each invoke. It serves LoraGenerateResResult when the variant
 * from construction is 0 and CreateAnalyticsMessageInput for every other variant, negatives
 * included. Because variant is final, one instance keeps giving the same kind.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateAnalyticsMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraChatProvider implements Function0 {
    public final int variant;

    public LoraChatProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(LoraGenerateResResult.Companion.serializer());
            default:
                return new ArrayListSerializer<>(CreateAnalyticsMessageInput.Companion.serializer());
        }
    }
}
