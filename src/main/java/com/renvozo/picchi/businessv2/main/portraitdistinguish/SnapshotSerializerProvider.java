package com.renvozo.picchi.businessv2.main.portraitdistinguish;

import kotlin.jvm.functions.Function0;

/**
 * Each call returns a fresh Zb.f_2 wrapping the FaceSnapshot serializer singleton.
 */
public final class SnapshotSerializerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new Zb.f_2<>(FaceSnapshot.Serializer.INSTANCE);
    }
}
