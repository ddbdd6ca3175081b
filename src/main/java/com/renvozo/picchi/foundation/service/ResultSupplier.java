package com.renvozo.picchi.foundation.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editmessage.VisualPartSerializer;
import app.lanvebex.LazyValue;

public final class ResultSupplier implements Function0<Object> {

    public final int kind;

    public ResultSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new LazyValue<>(VisualPartSerializer.INSTANCE);
        }
    }
}
