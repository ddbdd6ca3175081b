/*
 * Each invoke builds a new list serializer for HomeBubbleItem; with no state held, all calls build
 * the same kind of serializer.
 */
package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class HomeTabProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new ArrayListSerializer<>(HomeBubbleItem.Companion.serializer());
    }
}
