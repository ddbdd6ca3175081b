/*
 * Creates a new SubscribeTabHelper on each call.
 */
package com.renvozo.picchi.foundation.service;

import kotlin.jvm.functions.Function0;

public final class ObjectFactory implements Function0<Object> {

    public ObjectFactory() {
    }

    @Override
    public final Object invoke() {
        // Nothing is cached, so two calls give two distinct instances.
        return new SubscribeTabHelper();
    }
}
