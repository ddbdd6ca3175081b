/*
 * Chooses between two serializers by the variant fixed at construction, creating a new one on each
 * invoke.
 */
package com.renvozo.picchi.business.main.home;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.album.FaceDetectionData;

import kotlin.jvm.functions.Function0;

public final class HomeRouteProvider implements Function0 {
    public final int variant;

    public HomeRouteProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        // Variant 0 handles String-to-String maps decoded into a LinkedHashMap, which keeps key
        // order; all other values handle lists of FaceDetectionData.
        switch (this.variant) {
            case 0:
                return new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            default:
                return new ArrayListSerializer<>(FaceDetectionData.Companion.serializer());
        }
    }
}
