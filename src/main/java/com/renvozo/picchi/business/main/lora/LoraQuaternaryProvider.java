/*
 * Builds a new list serializer on each invoke: for LoraItem when the variant given at construction
 * is 0, and for plain Strings for any other variant, negatives included.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class LoraQuaternaryProvider implements Function0 {
    public final int variant;

    public LoraQuaternaryProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(LoraItem.Companion.serializer());
            default:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
