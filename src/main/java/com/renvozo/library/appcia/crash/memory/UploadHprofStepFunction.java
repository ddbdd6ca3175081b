/*
 * Captures every argument of one upload step, so UploadCropHprofStepProcessor.uploadStep can run
 * later as a no-argument Kotlin function. Each invoke passes the same stored values and returns
 * uploadStep's result.
 */
package com.renvozo.library.appcia.crash.memory;

import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class UploadHprofStepFunction implements Function0 {
    public final MtCropHprofCacheInfoBean cacheInfo;
    /**
     * startProgress and endProgress reach uploadStep unchanged; this class does not check that
     * start is at most end.
     */
    public final float startProgress;
    public final float endProgress;
    public final UploadCropHprofStepProcessor processor;
    public final long timestamp;
    public final String uploadKey;
    public final File file;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return UploadCropHprofStepProcessor.uploadStep(this.processor, this.file, this.cacheInfo, this.startProgress, this.endProgress, this.timestamp, this.uploadKey);
    }

    /**
     * Parameter order matches the order invoke passes values to uploadStep. The two floats share a
     * type, so swapping startProgress and endProgress still compiles and only changes the reported
     * range.
     */
    public UploadHprofStepFunction(UploadCropHprofStepProcessor uploadCropHprofStepProcessor, File file, MtCropHprofCacheInfoBean mtCropHprofCacheInfoBean, float startProgress, float endProgress, long timestamp, String uploadKey) {
        this.processor = uploadCropHprofStepProcessor;
        this.file = file;
        this.cacheInfo = mtCropHprofCacheInfoBean;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.timestamp = timestamp;
        this.uploadKey = uploadKey;
    }
}
