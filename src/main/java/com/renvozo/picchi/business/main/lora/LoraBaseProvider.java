/*
 * Returns a new serializer for lists of Strings on each invoke.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class LoraBaseProvider implements Function0 {
    public final int variant;

    public LoraBaseProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Both branches build the same serializer, so the result does not depend on the variant,
        // whatever value it holds.
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            default:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
