// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.AIEnhancer;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * Every public method forwards to a private n-method with nativeHandle(). The model-path,
 * mask-merge and max-length accessors call it on the caller's thread, while setParam routes
 * through the manager context.
 */
public class MTIKAIEnhancerFilter extends MTIKFilter {

    public void setAiModelPath(String aiModelPath) {
        // A null path is dropped without any native call, so the model path set earlier stays in
        // effect.
        if (aiModelPath != null) {
            nSetAiModelPath(nativeHandle(), aiModelPath);
        }
    }

    public boolean getUseFgMaskMerge() {
        return nGetUseFgMaskMerge(nativeHandle());
    }

    public void setUseFgMaskMerge(boolean useFgMaskMerge) {
        nSetUseFgMaskMerge(nativeHandle(), useFgMaskMerge);
    }

    public int getCurrentMaxLength() {
        return nGetCurrentMaxLength(nativeHandle());
    }

    public void setCurrentMaxLength(int currentMaxLength) {
        nSetCurrentMaxLength(nativeHandle(), currentMaxLength);
    }

    /**
     * The completion callback fires only on the async path, with true once nSetParam has run. When
     * isAsync is false it is never called.
     */
    public void setParam(final float intensity, final int mattingType, final boolean executeRender, final MTIKOutTouchType touchType, boolean isAsync, final MTIKComplete.completeWithBoolean complete) {
        if (isAsync) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetParam(nativeHandle(), intensity, mattingType);
                    if (complete != null) {
                        complete.complete(true);
                    }
                }
            }, getManagerContext());
        }else {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetParam(nativeHandle(), intensity, mattingType);
                }
            }, getManagerContext());
        }
        // Runs as soon as the task is scheduled, so in the async case the render decision may come
        // before the queued nSetParam has executed.
        processRenderDependStatus(executeRender, touchType);
    }

    public MTIKAIEnhancerFilter() {
        // Stores the handle that nativeHandle() later passes to every n-method.
        mNativeInstance = nCreate();
    }

    public MTIKAIEnhancerFilter(long nativeInstance) {
        // Adopts an existing native instance instead of creating a new one.
        super(nativeInstance);
    }

    private long nCreate() { return 0; }

    private int nGetCurrentMaxLength(long handle) { return 0; }

    private void nSetCurrentMaxLength(long handle, int currentMaxLength) { }

    private void nSetAiModelPath(long handle, String aiModelPath) { }

    private boolean nGetUseFgMaskMerge(long handle) { return false; }

    private void nSetUseFgMaskMerge(long handle, boolean useFgMaskMerge) { }

    private void nSetParam(long handle, float intensity, int mattingType) { }

}
