/*
 * Callback whose result depends on variant. Variant 0 returns Unit, and any other value returns a
 * new ValueHolder that wraps EmptyValue.INSTANCE.
 */
package com.renvozo.picchi.business.home.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import valuestate.EmptyValue;
import valuestate.ValueHolder;

public final class HomeEmptyStateAction implements Function0 {
    public final int variant;

    public HomeEmptyStateAction(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            // Each call builds a fresh holder, so two calls never return the same instance.
            default:
                return new ValueHolder<>(EmptyValue.INSTANCE);
        }
    }
}
