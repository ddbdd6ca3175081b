/*
 * Creates a new ErrorCodeSerializer on each invocation, so no instance is shared between callers.
 */
package com.renvozo.picchi.businessv2.main.message;

import kotlin.jvm.functions.Function0;

import app.serializers.ErrorCodeSerializer;

public final class NewMessageFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new ErrorCodeSerializer();
    }
}
