/*
 * Returns the ConversationType serializer from its companion each time it is invoked, taking no
 * input.
 */
package com.renvozo.picchi.businessv2.main.message;

import com.renvozo.picchi.businessv2.model.ConversationType;

import kotlin.jvm.functions.Function0;

public final class ConversationTypeSerializerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return ConversationType.Companion.serializer();
    }
}
