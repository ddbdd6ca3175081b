// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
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

    /**
     * Stores nCreate's result as mNativeInstance; the long constructor wraps an existing handle
     * instead.
     */
    public MTIKTextureBeautyFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * The native apply runs through runSync on the manager context; its boolean result is
     * discarded.
     */
    public void applyEffectPath(String effectDirPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectPath(nativeHandle(), effectDirPath);
            }
        }, getManagerContext());

    }


    /**
     * Handed to runAsync on the manager context, as clearAIGCResult is; nothing is reported back
     * to the caller.
     */
    public void setAIGCCacheDir(String cacheDir) {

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


    /**
     * Unlike the one-key filter, which calls nPreAIGCRequest straight from the caller's thread,
     * this one routes it through runSync on the manager context first, then hands the request to
     * MTExecutors.
     */
    public void requestAIGCResult(MTIKAigcParam param, MTIKComplete.completeWithInt cwi) {

        // Runs on the manager context, after the setters already queued there, before the request
        // is queued, so it always precedes nRequestAIGCResult.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nPreAIGCRequest(nativeHandle());
            }
        }, getManagerContext());
        // cwi is called from inside the executed work with nRequestAIGCResult's int, not through
        // getManagerContext(); a null cwi is skipped.
        MTExecutors.executeWork(() -> {
            int requestRet = nRequestAIGCResult(nativeHandle(), param);
            if (cwi != null) {
                cwi.complete(requestRet);
            }
        });

    }

    /**
     * Direct native query on the calling thread.
     */
    public boolean hasAIGCCache(MTIKAigcParam param) {
        return nHasAIGCCache(nativeHandle(), param);
    }

    private boolean nSetCacheDir(long handle, String cacheDirs) { return false; }

    private void nClearAIGCResult(long handle) { }

    private void nPreAIGCRequest(long handle) { }

    private int nRequestAIGCResult(long handle, MTIKAigcParam param) { return 0; }

    private boolean nHasAIGCCache(long handle, MTIKAigcParam param) { return false; }

    private boolean nApplyEffectPath(long handle, String effectDirPath) { return false; }

    private long nCreate() { return 0; }


}
