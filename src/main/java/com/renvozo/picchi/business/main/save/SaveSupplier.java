/*
 * Each invoke creates a new object chosen by kind: an f_2 over SaveCard.Ended.INSTANCE for 0, and
 * a new ResultHolder otherwise.
 */
package com.renvozo.picchi.business.main.save;

import Zb.f_2;

import kotlin.jvm.functions.Function0;

import result.ResultHolder;

public final class SaveSupplier implements Function0 {
    // Selects which of the shared suppliers this instance runs
    public final int kind;

    public SaveSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new f_2(SaveCard.Ended.INSTANCE);
            // Unlike case 0, this result is not an f_2.
            default:
                return new ResultHolder();
        }
    }
}
