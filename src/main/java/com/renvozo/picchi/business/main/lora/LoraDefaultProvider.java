/*
 * Variant 0 gives a new f_2 around Y0_2.a; all other variants, negatives included, give a new f_2
 * around the LoraUseFaceParam serializer.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.Y0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class LoraDefaultProvider implements Function0 {
    public final int variant;

    public LoraDefaultProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(Y0_2.a);
            default:
                return new f_2<>(LoraUseFaceParam.LoraUseFaceParamSerializer.INSTANCE);
        }
    }
}
