/*
 * Returns a value chosen by kind on each invoke: kinds 0 and 1 give a fresh LazyValue around the
 * agent preset serializer or the message input serializer, while any other kind returns
 * Unit.INSTANCE. The result is therefore only a LazyValue for those two kinds.
 */
package com.renvozo.picchi.business.main.resource;

import app.lanvebex.LazyValue;

import com.renvozo.picchi.businessv2.main.message.CreateAldeDexMessageInput;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResourceProvider implements Function0 {
    // Selects which of the grouped factories this instance runs.
    public final int kind;

    public ResourceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                return new LazyValue<>(AgentPresetItem.Serializer.INSTANCE);
            case 1:
                return new LazyValue<>(CreateAldeDexMessageInput.CreateAldeDexMessageInputSerializer.INSTANCE);
            default:
                return Unit.INSTANCE;
        }
    }
}
