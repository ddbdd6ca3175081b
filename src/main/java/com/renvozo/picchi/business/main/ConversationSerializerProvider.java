/*
 * Supplies a value chosen by kind: kind 0 reads MainActivity's started flag and then yields Unit,
 * while every other kind returns the ConversationType serializer taken from its companion.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.businessv2.model.ConversationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationSerializerProvider implements Function0 {
    public final int kind;

    public ConversationSerializerProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean isStarted = MainActivity.isStarted;
                return Unit.INSTANCE;
            default:
                return ConversationType.Companion.serializer();
        }
    }
}
