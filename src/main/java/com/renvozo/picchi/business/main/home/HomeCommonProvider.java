/*
 * Supplies a list serializer picked by the variant fixed at construction, building a fresh
 * ArrayListSerializer on each invoke.
 */
package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.common.AuditImageResultItem;

import kotlin.jvm.functions.Function0;

public final class HomeCommonProvider implements Function0 {
    public final int variant;

    public HomeCommonProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Variant 0 gives lists of HomeHotPickItem; every other value, negatives included, gives
        // lists of AuditImageResultItem.
        switch (this.variant) {
            case 0:
                return new ArrayListSerializer<>(HomeHotPickItem.Companion.serializer());
            default:
                return new ArrayListSerializer<>(AuditImageResultItem.Companion.serializer());
        }
    }
}
