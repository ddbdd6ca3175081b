/*
 * Builds a new object on each invoke, chosen by kind: 0 wraps the creator DNA item serializer in a
 * LazyValue, 1 wraps the string serializer, and every other kind returns a new io.ktor.util.f_2,
 * so only kinds 0 and 1 yield a LazyValue.
 */
package com.renvozo.picchi.business.main.resource;

import app.lanvebex.LazyValue;
import app.lanvebex.StringSerializer;

import kotlin.jvm.functions.Function0;

public final class ResourceFactory implements Function0 {
    // Selects which of the grouped factories this instance runs.
    public final int kind;

    public ResourceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                return new LazyValue<>(AgentCreatorDNAItem.Serializer.INSTANCE);
            case 1:
                return new LazyValue<>(StringSerializer.INSTANCE);
            default:
                return new io.ktor.util.f_2();
        }
    }
}
