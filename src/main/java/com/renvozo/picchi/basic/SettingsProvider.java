/*
 * Supplies a new Zb.f_2 on each invoke, wrapping one of two dispatcher objects chosen by the
 * constructor index.
 */
package com.renvozo.picchi.basic;

import bean.ABTestingProvider;
import app.providers.IoDispatchers;

import kotlin.jvm.functions.Function0;

public final class SettingsProvider implements Function0 {
    public final int then;

    public SettingsProvider(int then) {
        this.then = then;
    }

    /**
     * then 0 wraps IoDispatchers.INSTANCE, and any other value wraps
     * ABTestingProvider.DefaultDispatchers.INSTANCE.
     */
    @Override public final Object invoke() { switch (then) { case 0:  return new Zb.f_2<>(IoDispatchers.INSTANCE); default:  return new Zb.f_2<>(ABTestingProvider.DefaultDispatchers.INSTANCE); } }
}
