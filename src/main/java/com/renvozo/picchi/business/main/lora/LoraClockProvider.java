/*
 * Kind 0 builds a new ArrayListSerializer over the LoraGenerateInputReq serializer; any other kind
 * returns the current time as epoch milliseconds, boxed as a Long.
 */
package com.renvozo.picchi.business.main.lora;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;
import kotlin.time.Clock;

public final class LoraClockProvider implements Function0 {
    public final int kind;

    public LoraClockProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer<>(LoraGenerateInputReq.Companion.serializer());
            default:
                // The time is read fresh from the system clock on each call.
                return Long.valueOf(Clock.System.INSTANCE.now().toEpochMilliseconds());
        }
    }
}
