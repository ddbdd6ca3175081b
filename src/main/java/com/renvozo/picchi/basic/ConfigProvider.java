/*
 * Supplies a new Zb.f_2 on each invoke; the index given to the constructor picks which object it
 * wraps.
 */
package com.renvozo.picchi.basic;

import Zb.Y0_2;

import app.providers.IoDispatchers;

import kotlin.jvm.functions.Function0;

public final class ConfigProvider implements Function0 {
    public final int then;

    public ConfigProvider(int then) {
        this.then = then;
    }

    /**
     * then 0 wraps IoDispatchers.INSTANCE, and every other value, negative ones included, wraps
     * Y0_2.a.
     */
    @Override public final Object invoke() { switch (then) { case 0:  return new Zb.f_2<>(IoDispatchers.INSTANCE); default:  return new Zb.f_2<>(Y0_2.a); } }
}
