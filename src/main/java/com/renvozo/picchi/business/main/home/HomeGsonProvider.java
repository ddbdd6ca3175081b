/*
 * Variant 0 yields a new list serializer for HomeRecommendedInputV2Item; every other variant
 * builds a new Gson instance on each call.
 */
package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;

public final class HomeGsonProvider implements Function0 {
    public final int variant;

    public HomeGsonProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(HomeRecommendedInputV2Item.Companion.serializer());
            default:
                // This Gson writes null fields instead of skipping them, and it emits NaN and
                // infinities instead of throwing on them.
                return new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();
        }
    }
}
