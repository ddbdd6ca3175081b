package com.renvozo.picchi.foundation.service.livephoto;

import android.os.Build;

import com.renvozo.mtlab.PVGLive.PVGLiveEncoder;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Captures the watermarked video (null when the original video is used) so that markStabilized
 * can run for each encoder it is given: on Google devices a watermarked video is marked as
 * already stabilised.
 */
public final class EncoderSaveAction implements Function1<Object, Object> {
    public final File file;

    public EncoderSaveAction(File file) {
        this.file = file;
    }

    @Override
    public final Object invoke(Object encoder) {
        // The cast throws if the argument is not a PVGLiveEncoder.
        markStabilized(file, (PVGLiveEncoder) encoder);
        return Unit.INSTANCE;
    }

    private static void markStabilized(File watermarkedVideo, PVGLiveEncoder encoder) {
        if (watermarkedVideo != null && "Google".equalsIgnoreCase(Build.MANUFACTURER)) {
            encoder.setMetadataInt("PVGLive.isStabilized", 1);
        }
    }
}
