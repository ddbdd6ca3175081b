/*
 * Kind 0 creates a new Storage, and any other kind wraps X0_2.a in a new f_2; nothing is cached
 * between calls.
 */
package com.renvozo.picchi.business.main.lora;

import Zb.X0_2;
import Zb.f_2;

import codec.Storage;

import kotlin.jvm.functions.Function0;

public final class LoraFactoryProvider implements Function0 {
    public final int kind;

    public LoraFactoryProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new Storage();
            default:
                return new f_2<>(X0_2.a);
        }
    }
}
