/*
 * Variant 0 nests f_2 twice around D_2.a, so the outer wrapper receives the inner one as its
 * argument. Any other variant wraps the CreateLoraMessageInput serializer once.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.D_2;
import Zb.f_2;

import com.renvozo.picchi.businessv2.main.message.CreateLoraMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraNestedMessageProvider implements Function0 {
    public final int variant;

    public LoraNestedMessageProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(new f_2<>(D_2.a));
            default:
                return new f_2<>(CreateLoraMessageInput.Serializer.INSTANCE);
        }
    }
}
