/*
 * Produces a value picked by kind each time it is invoked: kind 0 wraps the save card serializer
 * and kind 1 the face parameter serializer in a new LazyValue, while every other kind yields
 * Unit.INSTANCE instead of a LazyValue.
 */
package com.renvozo.picchi.business.main.save;

import app.lanvebex.LazyValue;

import com.renvozo.picchi.businessv2.main.message.FaceParam;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveFactory implements Function0 {
    // Selects which of the grouped factories this instance runs.
    public final int kind;

    public SaveFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                return new LazyValue<>(SaveCardItem.SaveCardItemSerializer.INSTANCE);
            case 1:
                return new LazyValue<>(FaceParam.FaceParamSerializer.INSTANCE);
            default:
                return Unit.INSTANCE;
        }
    }
}
