package com.renvozo.picchi.businessv2.main.portraitdistinguish;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.functions.Function0;

/**
 * Each call returns a fresh list serializer of the saved face snapshots (PortraitFaceSelectionFaceSnapshot).
 */
public final class SnapshotSerializerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return BuiltinSerializersKt.ListSerializer(PortraitFaceSelectionFaceSnapshot.Companion.serializer());
    }
}
