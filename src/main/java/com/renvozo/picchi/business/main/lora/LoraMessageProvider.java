package com.renvozo.picchi.business.main.lora;

import Zb.Y0_2;
import Zb.f_2;

import com.renvozo.picchi.businessv2.main.message.FaceParam;

import kotlin.jvm.functions.Function0;

/**
 * Variant 0 wraps Y0_2.a. Every other value, including negatives, gives the FaceParam serializer
 * wrapper instead.
 */
public final class LoraMessageProvider implements Function0 {
    public final int variant;

    public LoraMessageProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(Y0_2.a);
            default:
                return new f_2<>(FaceParam.FaceParamSerializer.INSTANCE);
        }
    }
}
