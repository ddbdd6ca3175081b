/*
 * Creates a fresh list serializer for HomePresetV2Item each time it is invoked; it holds no state
 * and takes no argument.
 */
package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import kotlin.jvm.functions.Function0;

public final class HomeStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new ArrayListSerializer<>(HomePresetV2Item.Companion.serializer());
    }
}
