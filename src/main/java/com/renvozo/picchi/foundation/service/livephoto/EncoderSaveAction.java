package com.renvozo.picchi.foundation.service.livephoto;

import com.renvozo.mtlab.PVGLive.PVGLiveEncoder;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Captures the target file so that markStabilized can run for each encoder it is given.
 */
public final class EncoderSaveAction implements Function1 {
    public final File file;

    public EncoderSaveAction(File file) {
        this.file = file;
    }

    @Override
    public final Object invoke(Object encoder) {
        // The cast throws if the argument is not a PVGLiveEncoder.
        return LivePhotoExporter$save$2.markStabilized(file, (PVGLiveEncoder) encoder);
    }
}
