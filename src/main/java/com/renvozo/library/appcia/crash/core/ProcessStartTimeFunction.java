/*
 * No-argument Kotlin function with no target, chosen by kind.
 */
package com.renvozo.library.appcia.crash.core;

import kotlin.jvm.functions.Function0;

public final class ProcessStartTimeFunction implements Function0 {
    public final int kind;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 returns ProcessStartElapsedRealtimeProvider.getStartElapsedRealtime().
                return ProcessStartElapsedRealtimeProvider.getStartElapsedRealtime();
            default:
                // Any nonzero kind, for example 1, returns Boolean true boxed as Object.
                return true;
        }
    }

    public ProcessStartTimeFunction(int i) {
        this.kind = i;
    }
}
