/*
 * Kind 0 wraps the LoraItem input-data serializer in a new f_2, kind 1 flushes SaveCoordinator and
 * returns Unit, and other kinds wrap X0_2.a in a new f_2.
 */
package com.renvozo.picchi.business.main.lora;

import com.renvozo.picchi.business.save.SaveCoordinator;

import Zb.X0_2;
import Zb.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraSaveProvider implements Function0 {
    public final int kind;

    public LoraSaveProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2<>(LoraItem.InputData.InputDataSerializer.INSTANCE);
            case 1:
                SaveCoordinator coordinator = SaveCoordinator.INSTANCE;
                // The flush runs on every kind 1 call, and the Unit result carries nothing about
                // its outcome.
                SaveCoordinator.flush();
                return Unit.INSTANCE;
            default:
                return new f_2<>(X0_2.a);
        }
    }
}
