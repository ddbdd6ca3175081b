/*
 * Adapts a one-argument progress callback into DownloadMaterialDriverImpl's ignoreProgress, bound
 * to the captured CompletionListener. Whatever that method returns is returned.
 */
package com.renvozo.picchi.foundation.initial.initializers;

import kotlin.jvm.functions.Function1;

public final class DownloadProgressForwarder implements Function1 {
    public final com.renvozo.picchi.basic.CompletionListener downloadDriver;

    public DownloadProgressForwarder(com.renvozo.picchi.basic.CompletionListener downloadDriver) {
        this.downloadDriver = downloadDriver;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a non-null Float, or the cast and unboxing throw.
        float floatValue = (Float) value;
        com.renvozo.picchi.basic.CompletionListener downloadDriver = this.downloadDriver;
        return DownloadMaterialDriverImpl$downloadMaterial$1.ignoreProgress(downloadDriver, floatValue);
    }
}
