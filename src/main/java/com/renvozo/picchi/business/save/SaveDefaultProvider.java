/*
 * Zero-argument function whose result depends on the type code fixed at construction: code 0
 * returns Unit, and any other code builds a new ErrorCodeSerializer on every call.
 */
package com.renvozo.picchi.business.save;

import app.serializers.ErrorCodeSerializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveDefaultProvider implements Function0 {
    public final int type;

    public SaveDefaultProvider(int i) {
        this.type = i;
    }

    @Override
    public Object invoke() {
        switch (this.type) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new ErrorCodeSerializer();
        }
    }
}
