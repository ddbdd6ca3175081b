/*
 * Supplies, on each invoke, a new LazyValue around a serializer chosen by kind: kind 0 gives the
 * retention popup item serializer, and every other value, negatives included, falls back to the
 * string serializer.
 */
package com.renvozo.picchi.business.main.popup;

import app.lanvebex.LazyValue;
import app.lanvebex.StringSerializer;

import kotlin.jvm.functions.Function0;

public final class PopupStateFactory implements Function0 {
    // Selects which of the grouped factories this instance runs.
    public final int kind;

    public PopupStateFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0:
                return new LazyValue<>(StyleDnaCreationRetentionPopupItem.StyleDnaCreationRetentionPopupItemSerializer.INSTANCE);
            default:
                return new LazyValue<>(StringSerializer.INSTANCE);
        }
    }
}
