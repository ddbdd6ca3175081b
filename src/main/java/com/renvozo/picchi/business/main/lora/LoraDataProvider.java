/*
 * Variant 0 wraps D_2.a in a new f_2, and every other variant wraps Y0_2.a instead; the variant is
 * fixed when the provider is built.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.D_2;
import Zb.Y0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class LoraDataProvider implements Function0 {
    public final int variant;

    public LoraDataProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(D_2.a);
            default:
                return new f_2<>(Y0_2.a);
        }
    }
}
