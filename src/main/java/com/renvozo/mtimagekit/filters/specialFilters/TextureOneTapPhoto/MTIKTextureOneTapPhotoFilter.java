// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.TextureOneTapPhoto;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

/**
 * 一键生图滤镜
 */
public class MTIKTextureOneTapPhotoFilter extends MTIKFilter {

    /** 底层 c++ 对象的指针 */
    private static long nCreate() { return 0; }

    private static void nApplyEffect(long handle,String foldPath) { }      // 应用特效包
    private static boolean nNeedAIGCRequest(long handle) { return false; }                // 判断是否需要AIGC 请求。
    private static boolean nPreAIGCRequest(long handle) { return false; }                // AIGC 请求前数据预处理。
    private static int nRequestAIGCResult(long handle) { return 0; }                // AIGC 请求，需放到子线程调用。
    private static void nSetCacheDirectory(long handle,String cachePath) { }    // 设置 AIGC 缓存目录

    private static void nSetAIGCParam(long handle,MTIKAigcParam param) { }      // 设置AIGC请求参数

    /**
     * Alpha is read back as a float but written as an int by nSetAlpha.
     */
    private static float nGetAlpha(long nativeHandle) { return 0; }
    private static void nSetAlpha(long nativeHandle, int alpha) { }

    /**
     * 设置调色模型路径
     *
     * @param nativeHandle
     * @param pathsFile    模型路径
     */
    private static void nSetColorToningModelPath(final long nativeHandle, String pathsFile) { }

    /**
     * 单点触控
     *
     * @param nativeHandle
     * @param point_x      单点触控 x 坐标
     * @param point_y      单点触控 y 坐标
     */
    private static void nSingleTouchPoint(final long nativeHandle, float point_x, float point_y) { }

    /**
     * Stores the handle from nCreate() in mNativeInstance; with the nCreate shown, that handle is
     * 0.
     */
    public MTIKTextureOneTapPhotoFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an already created native instance through the MTIKFilter constructor instead of
     * calling nCreate().
     */
    public MTIKTextureOneTapPhotoFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public void applyEffect(final String foldPath){
        // Queued with runAsync on the manager context, so the method can return before the effect
        // package at foldPath is applied.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffect( nativeHandle(), foldPath);
            }
        }, getManagerContext());
    }

    /** 判断是否需要 AIGC 请求。 */
    public boolean needAIGCRequest(){
        // A one-element array lets the anonymous runnable write a result the enclosing method can
        // read; if the runnable never runs, false is returned.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nNeedAIGCRequest( nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    /** AIGC 请求接口，结果码通过 cwi 回调。 */
    public void requestAIGCResult(MTIKComplete.completeWithInt cwi) {
        // 请求前的预处理，在 manager context 上执行，排在已提交的设置之后；失败则回调 -1，不发起请求。
        final boolean[] preOk = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                preOk[0] = nPreAIGCRequest(nativeHandle());
            }
        }, getManagerContext());
        // When pre-processing fails, cwi gets -1 and nRequestAIGCResult is never called; a null
        // cwi is skipped.
        if (!preOk[0]) {
            if (cwi != null) {
                cwi.complete(-1);
            }
            return;
        }

        // 在子线程中发起 AIGC 请求。
        MTExecutors.executeWork(() -> {
                // Runs on an MTExecutors work thread rather than the manager context, so cwi is
                // called on that thread with the native code unchanged.
                int code = nRequestAIGCResult(nativeHandle());
                if(cwi != null){
                    cwi.complete(code);
                }
            });
    }

    /** 设置请求参数 */
    public void setAIGCParam(final MTIKAigcParam param){
        // Queued asynchronously; calling this before requestAIGCResult places it ahead of that
        // method's pre-processing step on the same context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIGCParam(nativeHandle(),param);
            }
        }, getManagerContext());
    }

    @Override
    public float getAlpha() {
        // Read straight from the native object on the caller's thread, not through the manager
        // context, so it may not yet reflect a setAlpha call still waiting in the queue.
        return nGetAlpha(nativeHandle());
    }

    public void setAlpha(final int alpha){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeHandle(),alpha);
            }
        }, getManagerContext());
    }

    public void setCacheDirectory(final String path) {
        // Like the AIGC parameters, set this before requestAIGCResult so it is queued ahead of the
        // pre-processing step.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDirectory(nativeHandle(),path);
            }
        }, getManagerContext());
    }

    public void setColorToningModelPath(final String modelPath){
        // The model path is handed to the native object unchanged once the queued task runs on the
        // manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetColorToningModelPath(nativeHandle(),modelPath);
            }
        }, getManagerContext());

    }

    public void singleTouchPoint(final float pointX, final float pointY){
        // Coordinates are passed through unchanged; no conversion between view and image space
        // happens here.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSingleTouchPoint(nativeHandle(),pointX, pointY);
            }
        }, getManagerContext());
    }
}
