/*
 * Returns a value chosen by kind: kinds 0 and 1 both give Unit, and any other kind gives a Zb.f_2
 * wrapping the FaceParam serializer.
 */
package com.renvozo.picchi.business.subscription.view;

import com.renvozo.picchi.businessv2.main.message.FaceParam;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyResultProvider implements Function0 {
    public final int kind;

    public EmptyResultProvider(final int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;

            case 1:
                return Unit.INSTANCE;

            default:
                // A new wrapper is built on every call, so callers get distinct instances.
                return new Zb.f_2<>(FaceParam.FaceParamSerializer.INSTANCE);
        }
    }
}
