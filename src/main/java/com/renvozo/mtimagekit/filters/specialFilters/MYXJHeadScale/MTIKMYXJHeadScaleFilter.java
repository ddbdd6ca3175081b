// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.MYXJHeadScale;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MYEffect.MTIKMYEffectParam;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.HashMap;
import java.util.Map;

/**
 * 大头美颜滤镜
 */
@Keep
public class MTIKMYXJHeadScaleFilter extends MTIKFilter {
    /**
     * Creates a new native instance; here the native entry points are static and take the handle
     * as an explicit argument.
     */
    public MTIKMYXJHeadScaleFilter() {
        mNativeInstance = nCreate();
    }

    public MTIKMYXJHeadScaleFilter(long nativeHandle) {
        super(nativeHandle);
    }

    private static long nCreate() { return 0; }

    private static boolean nApplyEffectPath(long ptr, String effectDirPath) { return false; }

    private static void nSetEffectValue(long ptr, int effectType, float value, int faceID) { }

    private static void nSetCacheDirectory(long ptr, String path) { }

    private static boolean nNeedAIGCRequest(long ptr) { return false; }

    private static boolean nPreAIGCRequest(long ptr) { return false; }

    private static int nRequestAIGCResult(long ptr) { return 0; }

    private static void nEnableBGProtect(long ptr, boolean enable) { }

    private static void nSetAIGCParam(long ptr, MTIKAigcParam aigcParam) { }

    /**
     * Runs on whatever thread MTExecutors gives the work and calls the native request directly
     * rather than through MTIKFunc; with a null callback the result code is computed and dropped.
     */
    private void requestAIGCResultAndNotify(MTIKComplete.completeWithInt callback) {
        int rusultCode = nRequestAIGCResult(nativeHandle());
        if (callback != null) {
            callback.complete(rusultCode);
        }
    }

    public void applyEffect(final String effectDirPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectPath(nativeHandle(), effectDirPath);
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync; the path is passed on as is, including null or empty.
     */
    public void setCacheDirectory(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDirectory(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync, so background protection may not be switched yet when this returns.
     */
    public void enableBGProtect(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableBGProtect(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * The one-element array is a writable holder the runnable can capture; it starts false and is
     * read right after runSync returns.
     */
    public boolean needAIGCRequest() {
        final boolean result[] = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nNeedAIGCRequest(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Order matters: nPreAIGCRequest runs first on the caller's thread, outside MTIKFunc, and its
     * boolean is ignored. Only then is the request handed to MTExecutors.executeWork, so the
     * callback fires wherever and whenever that executor runs the work.
     */
    public void requestAIGCResult(MTIKComplete.completeWithInt callback) {
        nPreAIGCRequest(nativeHandle());
        MTExecutors.executeWork(() -> requestAIGCResultAndNotify(callback));
    }

    /**
     * The param object is captured by reference and passed to the native call only when the
     * runnable runs.
     */
    public void setAIGCParam(final MTIKAigcParam aigcParam) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIGCParam(nativeHandle(), aigcParam);
            }
        }, getManagerContext());
    }

    /**
     * The map is fetched now and iterated later in the async runnable, with null values skipped;
     * for example, {3: 1.0, 4: null} sets only type 3 for faceID.
     */
    public void updateEffectValue(final MTIKMYEffectParam param, final int faceID) {
        final HashMap<Integer, Float> effectMap = param.getEffectMap();
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, Float> entry : effectMap.entrySet()) {
                    Integer effectType = entry.getKey();
                    Float value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    nSetEffectValue(nativeHandle(), effectType, value, faceID);
                }
            }
        }, getManagerContext());
    }
}
