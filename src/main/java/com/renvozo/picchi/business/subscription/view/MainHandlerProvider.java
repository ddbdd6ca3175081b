/*
 * Supplier whose result depends on kind: kind 0 does nothing and returns Unit, while any other
 * kind returns a Handler bound to the main thread's Looper.
 */
package com.renvozo.picchi.business.subscription.view;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainHandlerProvider implements Function0 {

    public final int kind;

    public MainHandlerProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                return Unit.INSTANCE;
            }
            default -> {
                // A new Handler is built on every call; nothing is cached between invocations.
                return new Handler(Looper.getMainLooper());
            }
        }
    }
}
