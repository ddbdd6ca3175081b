/*
 * Returns a value chosen by kind: kind 0 gives a new Zb.f_2 wrapping the MessageKind serializer,
 * and every other kind gives Unit.
 */
package com.renvozo.picchi.businessv2.main.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MessageKindProvider implements Function0 {
    public final int kind;

    public MessageKindProvider(final int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new Zb.f_2<>(MessageKind.Serializer.INSTANCE);

            default:
                return Unit.INSTANCE;
        }
    }
}
