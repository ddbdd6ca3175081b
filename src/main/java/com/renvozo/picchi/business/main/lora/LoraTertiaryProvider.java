/*
 * Variant 0 wraps D_2.a in a new f_2; every other variant, negatives included, wraps the
 * CreateCreatorDnaMessageInput serializer in a new f_2.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.D_2;
import Zb.f_2;

import com.renvozo.picchi.businessv2.main.message.CreateCreatorDnaMessageInput;

import kotlin.jvm.functions.Function0;

public final class LoraTertiaryProvider implements Function0 {
    public final int variant;

    public LoraTertiaryProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2<>(D_2.a);
            default:
                return new f_2<>(CreateCreatorDnaMessageInput.CreateCreatorDnaMessageInputSerializer.INSTANCE);
        }
    }
}
