/*
 * Builds a new value on every invoke, chosen by kind, wrapping a serializer singleton or X0_2.a in
 * f_2.
 */
package com.renvozo.picchi.business.main.resource;

import Zb.X0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class LoraResourceSupplier implements Function0 {
    // Selects which of the shared suppliers this instance runs
    public final int kind;

    public LoraResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2(AgentPresetItem.Serializer.INSTANCE);
            // Any kind other than 0, including negatives, lands here.
            default:
                return new f_2(X0_2.a);
        }
    }
}
