package com.renvozo.picchi.business.main.lora;

import Zb.Y0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

/**
 * Both branches build the same construction, so the variant never changes the result, only the
 * instance.
 */
public final class LoraBaseProvider implements Function0 {
    public final int variant;

    public LoraBaseProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(Y0_2.a);
            default:
                return new f_2<>(Y0_2.a);
        }
    }
}
