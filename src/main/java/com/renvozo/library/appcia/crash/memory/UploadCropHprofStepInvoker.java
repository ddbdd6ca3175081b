/*
 * Captures the processor, hprof file, cache info, two ratios, a timestamp and a session id when it
 * is built. The upload step is deferred until invoke is called. invoke passes all seven values
 * unchanged to the static UploadCropHprofStepProcessor.runUploadStep and returns that call's
 * result. The fields are final, so repeated invokes reuse the same arguments.
 */
package com.renvozo.library.appcia.crash.memory;

import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class UploadCropHprofStepInvoker implements Function0 {
    public final MtCropHprofCacheInfoBean cacheInfo;
    /**
     * Passed through as-is together with startRatio; this class neither checks nor orders the two
     * ratios.
     */
    public final float endRatio;
    public final File hprofFile;
    public final UploadCropHprofStepProcessor processor;
    public final String sessionId;
    public final float startRatio;
    public final long timestamp;

    /**
     * Stores the arguments only; no upload work runs until invoke.
     */
    public UploadCropHprofStepInvoker(UploadCropHprofStepProcessor uploadCropHprofStepProcessor, File file, MtCropHprofCacheInfoBean mtCropHprofCacheInfoBean, float startRatio, float endRatio, long timestamp, String sessionId) {
        this.processor = uploadCropHprofStepProcessor;
        this.hprofFile = file;
        this.cacheInfo = mtCropHprofCacheInfoBean;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke() {
        // The fields are copied to locals, then the processor goes in as the explicit first
        // argument of the static step method.
        UploadCropHprofStepProcessor uploadCropHprofStepProcessor = this.processor;
        File file = this.hprofFile;
        MtCropHprofCacheInfoBean mtCropHprofCacheInfoBean = this.cacheInfo;
        float startRatio = this.startRatio;
        float endRatio = this.endRatio;
        long timestamp = this.timestamp;
        String sessionId = this.sessionId;
        return UploadCropHprofStepProcessor.runUploadStep(uploadCropHprofStepProcessor, file, mtCropHprofCacheInfoBean, startRatio, endRatio, timestamp, sessionId);
    }
}
