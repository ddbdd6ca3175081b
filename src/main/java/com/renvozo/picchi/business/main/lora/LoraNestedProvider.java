/*
 * As in LoraNestedMessageProvider, variant 0 nests two f_2 around D_2.a; every other variant wraps
 * the LoraUseFaceParam serializer in one f_2.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.D_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class LoraNestedProvider implements Function0 {
    public final int variant;

    public LoraNestedProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(new f_2<>(D_2.a));
            default:
                return new f_2<>(LoraUseFaceParam.LoraUseFaceParamSerializer.INSTANCE);
        }
    }
}
