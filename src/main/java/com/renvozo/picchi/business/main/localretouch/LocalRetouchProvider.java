/*
 * Produces a serializer chosen by the variant from construction: variant 0 handles maps of String
 * keys to String values, and every other variant handles lists of FaceParam.
 */
package com.renvozo.picchi.business.main.localretouch;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import com.renvozo.picchi.businessv2.main.message.FaceParam;

import kotlin.jvm.functions.Function0;

public final class LocalRetouchProvider implements Function0 {
    public final int variant;

    public LocalRetouchProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Both branches create a new serializer on each call rather than reusing one.
                return new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            default:
                return new ArrayListSerializer<>(FaceParam.Companion.serializer());
        }
    }
}
