/*
 * Returns a fresh list serializer whose element type follows the construction-time variant:
 * LoraInputIssue for 0 and CreateLayerFlowMessageInput for every other value, negatives included.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.CreateLayerFlowMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraQuinaryProvider implements Function0 {
    public final int variant;

    public LoraQuinaryProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(LoraInputIssue.Companion.serializer());
            default:
                return new ArrayListSerializer<>(CreateLayerFlowMessageInput.Companion.serializer());
        }
    }
}
