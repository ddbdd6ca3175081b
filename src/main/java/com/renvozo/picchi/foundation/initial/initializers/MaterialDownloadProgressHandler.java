/*
 * Adapts a Float progress callback into a call to
 * DownloadMaterialDriverImpl$downloadMaterial$1.onProgress. It passes the stored
 * CompletionListener and the unboxed value, and returns whatever that call returns.
 */
package com.renvozo.picchi.foundation.initial.initializers;

import com.renvozo.picchi.basic.CompletionListener;

import kotlin.jvm.functions.Function1;

public final class MaterialDownloadProgressHandler implements Function1 {
    public final CompletionListener listener;

    public MaterialDownloadProgressHandler(CompletionListener completionListener) {
        this.listener = completionListener;
    }

    @Override
    public final Object invoke(Object o) {
        // Unboxing throws if the argument is null or not a Float.
        float progress = (Float) o;
        return DownloadMaterialDriverImpl$downloadMaterial$1.onProgress(listener, progress);
    }
}
