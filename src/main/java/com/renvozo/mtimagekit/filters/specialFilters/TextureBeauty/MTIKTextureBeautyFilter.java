package com.renvozo.mtimagekit.filters.specialFilters.TextureBeauty;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

public class MTIKTextureBeautyFilter extends MTIKFilter {
    private Object lock = new Object();
    public MTIKTextureBeautyFilter(long handle) {
        super(handle);
    }

    public MTIKTextureBeautyFilter() {
        mNativeInstance = nCreate();
    }

    public void applyEffectPath(String effectDirPath) {
        // Synchronous on the manager context: the caller blocks until the effect path has been
        // passed to native code.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectPath(nativeHandle(), effectDirPath);
            }
        }, getManagerContext());

    }


    public void setAIGCCacheDir(String cacheDir) {

        // Asynchronous; the call returns before the cache directory reaches native code.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDir(nativeHandle(), cacheDir);
            }
        }, getManagerContext());

    }


    public void clearAIGCResult() {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAIGCResult(nativeHandle());
            }
        }, getManagerContext());

    }


    public void requestAIGCResult(MTIKAigcParam param, MTIKComplete.completeWithInt cwi) {

        // Runs on the caller before the request is queued, so it always precedes
        // nRequestAIGCResult.
        nPreAIGCRequest(nativeHandle());
        // The result is delivered on the executor thread; a null cwi discards it.
        MTExecutors.executeWork(() -> {
            int requestRet = nRequestAIGCResult(nativeHandle(), param);
            if (cwi != null) {
                cwi.complete(requestRet);
            }
        });

    }

    /**
     * Runs on the caller's thread, bypassing the manager context.
     */
    public boolean hasAIGCCache(MTIKAigcParam param) {
        return nHasAIGCCache(nativeHandle(), param);
    }

    private native boolean nSetCacheDir(long handle, String cacheDirs);

    private native void nClearAIGCResult(long handle);

    private native void nPreAIGCRequest(long handle);

    private native int nRequestAIGCResult(long handle, MTIKAigcParam param);

    private native boolean nHasAIGCCache(long handle, MTIKAigcParam param);

    private native boolean nApplyEffectPath(long handle, String effectDirPath);

    private native long nCreate();


}
