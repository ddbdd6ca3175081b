package com.renvozo.picchi.business.main.home;

import Zb.Y0_2;
import Zb.e0_2;
import Zb.f_2;

import com.renvozo.picchi.businessv2.album.FaceDetectionData;

import kotlin.jvm.functions.Function0;

/**
 * Variant 0 builds a two-argument construction. Every other variant, including negatives, gives
 * the FaceDetectionData wrapper.
 */
public final class HomeRouteProvider implements Function0 {
    public final int variant;

    public HomeRouteProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new e0_2<>(Y0_2.a, Y0_2.a);
            default:
                return new f_2<>(FaceDetectionData.Serializer.INSTANCE);
        }
    }
}
