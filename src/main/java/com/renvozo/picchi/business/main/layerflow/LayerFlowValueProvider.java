/*
 * Returns a value chosen by the variant set at construction, and the values differ in kind:
 * HdrConverter.INSTANCE, a timestamp, or a new f_2 around p_2.a.
 */
package com.renvozo.picchi.business.main.layerflow;

import Zb.f_2;

import app.providers.p_2;

import kotlin.jvm.functions.Function0;
import kotlin.time.Clock;

public final class LayerFlowValueProvider implements Function0 {
    public final int variant;

    public LayerFlowValueProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return HdrConverter.INSTANCE;
            case 1:
                // The time is read at each invoke, in milliseconds since the Unix epoch, boxed as
                // a Long.
                return Long.valueOf(Clock.System.INSTANCE.now().toEpochMilliseconds());
            default:
                return new f_2<>(p_2.a);
        }
    }
}
