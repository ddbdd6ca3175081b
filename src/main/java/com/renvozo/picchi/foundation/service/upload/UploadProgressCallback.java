/*
 * Adapts a callback that takes a progress double and an uploaded byte count into the
 * three-argument listener by adding the captured UploadFile's key as the first argument. When no
 * listener was given, the updates are dropped and Unit is still returned.
 */
package com.renvozo.picchi.foundation.service.upload;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class UploadProgressCallback implements Function2 {
    public final Function3 $progressListener;
    public final UploadFile $source;

    public UploadProgressCallback(Function3 function3, UploadFile uploadFile) {
        this.$progressListener = function3;
        this.$source = uploadFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        double progress = ((Number) obj).doubleValue();
        long uploadedBytes = ((Number) obj2).longValue();
        Function3 function3 = this.$progressListener;
        if (function3 != null) {
            function3.invoke(this.$source.getKey(), Double.valueOf(progress), Long.valueOf(uploadedBytes));
        }
        return Unit.INSTANCE;
    }
}
