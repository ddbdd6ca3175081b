/*
 * Kind 0 creates a new CodecContext, and every other kind wraps the CommonEntry serializer in a
 * new f_2, so each call yields a separate object.
 */
package com.renvozo.picchi.business.main.lora;

import com.renvozo.picchi.businessv2.main.common.CommonEntry;

import Zb.f_2;

import codec.CodecContext;

import kotlin.jvm.functions.Function0;

public final class LoraCommonProvider implements Function0 {
    public final int kind;

    public LoraCommonProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new CodecContext();
            default:
                return new f_2<>(CommonEntry.Serializer.INSTANCE);
        }
    }
}
