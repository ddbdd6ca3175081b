// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.smartOptimizeFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSmartOptimizeParams;
import com.renvozo.mtimagekit.param.MTIKSmartOptimizeType;

import java.util.ArrayList;

/**
 * Java wrapper over a native smart-optimize filter. Writes are queued on the manager context, and
 * reads go straight to native.
 */
public class MTIKSmartOptimizeFilter extends MTIKFilter {
    private String TAG = "SmartOptimizeFilter";


    public MTIKSmartOptimizeFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing native handle instead of creating a new instance.
     */
    public MTIKSmartOptimizeFilter(long handle) {
        super(handle);
    }

    // region --- 参数设置 ---
    /**
     * @brief 获取对应滤镜参数
     */
    public ArrayList<MTIKSmartOptimizeParams> getParams() {
        // Runs on the calling thread, not through the manager context, so it may not yet reflect a
        // setParams that is still queued.
        return nGetParams(nativeHandle());
    }

    /**
     * 参数设置
     * @param params 滤镜参数
     * @param ApplyNow 是否立即使用，true为立即，false为否
     */
    public void setParams(final ArrayList<MTIKSmartOptimizeParams> params, final boolean ApplyNow) {
        // The list itself is captured, not a copy, so changes made to it before the task runs are
        // what native receives.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), params);
            }
        }, getManagerContext());
        // The render status is updated right after queuing, without waiting for nSetParams to run.
        processRenderDependStatus(ApplyNow, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 参数设置，带回调
     * @param params 滤镜参数
     * @param ApplyNow 是否立即使用，true为立即，false为否
     * @param listener 参数设置完成后回调
     */
    public void setParams(final ArrayList<MTIKSmartOptimizeParams> params, final boolean ApplyNow, final OnCompleteListener listener) {
        // Unlike the two-argument overload, this one does not call processRenderDependStatus. The
        // listener fires inside the queued task after nSetParams.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), params);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }
    // endregion


    // region --- 智能优化------------
    /**
     * @brief 设置智能优化类型
     */
    public void setSmartOptimizeType(final MTIKSmartOptimizeType type) {
        // Queued on the manager context like setParams.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmartOptimizeType(nativeHandle(), type);
            }
        }, getManagerContext());
    }
    // endregion


    // region --- JNI ---
    private long nCreate() { return 0; }

    private void nSetParams(long ptr, ArrayList<MTIKSmartOptimizeParams> params) { }
    private ArrayList<MTIKSmartOptimizeParams> nGetParams(long ptr) { return null; }
    private void nSetSmartOptimizeType(long ptr, MTIKSmartOptimizeType type) { }
    // endregion


}
