/*
 * Chooses a result by kind: kinds 0 and 1 both return Unit, with kind 0 first reading
 * MainActivity's started flag, and any other kind returns the ConversationType serializer from its
 * companion.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.businessv2.model.ConversationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationTypeProvider implements Function0 {
    public final int kind;

    public ConversationTypeProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean isStarted = MainActivity.isStarted;
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return ConversationType.Companion.serializer();
        }
    }
}
