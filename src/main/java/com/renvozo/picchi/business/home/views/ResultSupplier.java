/*
 * Returns one of two results chosen by index. Index 0 yields Unit, and any other value builds a
 * new LazyValue around the ConsumeMessageInputReq serializer on every call.
 */
package com.renvozo.picchi.business.home.views;

import app.lanvebex.LazyValue;
import http.bean.ConsumeMessageInputReq;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    public final int index;

    public ResultSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new LazyValue<>(ConsumeMessageInputReq.ConsumeMessageInputReqSerializer.INSTANCE);
        }
    }
}
