// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.beautyBlack;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.util.MTExecutors;

/**
 * 美黑滤镜，分Auto、Manual两种模式。
 */
public class MTIKBeautyBlackFilter extends MTIKFilter {
    private String TAG = "MTIKBeautyBlack";
    /**
     * Held only inside setEffectPathToRequestEffect, so two overlapping requests run
     * nSetEffectPath and their callbacks one after the other instead of at the same time.
     */
    private Object lock = new Object();

    /**
     * 美黑模式枚举
     */
    public enum MTIKBeautyBlackModeType {
        Auto, // 自动模式
        Manual // 手动模式
    }

    /**
     * Wraps an existing native filter handle instead of creating a new one.
     */
    public MTIKBeautyBlackFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public MTIKBeautyBlackFilter() {
        // Creates a fresh native instance and keeps its handle in mNativeInstance.
        mNativeInstance = nCreate();
    }

    /**
     * Returns false and logs when the handle is 0, no manager is set, or the manager's own
     * initJudge fails; only setModeType, clearCurrentModeAllSmear and drawMaskFlashEffect check
     * it.
     */
    private boolean initJudge() {
        if (nativeHandle() == 0 || mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        }

        return true;
    }

    /**
     * 获取滤镜数据model
     *
     * @return 滤镜数据model
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns a new empty model on each call; none of this filter's settings are copied into
        // it.
        return new MTIKFilterDataModel();
    }

    /**
     * 设置缓存路径
     *
     * @param cachePath 缓存路径
     */
    public void setCachePath(String cachePath) {
        // Queued on the manager context, so this returns before the native call runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    /**
     * 是否有AIGC缓存
     *
     * @param idmFolderPath idm文件夹路径
     */
    public boolean hasBeautyBlackAIGCCache(String idmFolderPath) {
        // Calls the native side directly on the caller's thread, without the manager context.
        return nHasBeautyBlackAIGCCache(nativeHandle(), idmFolderPath);
    }

    /**
     * 在工作线程中设置素材路径并请求效果，完成后回调结果。
     *
     * @param path    素材资源路径
     * @param callback 回调函数
     */
    
    public void setEffectPathToRequestEffect(final String path, MTIKComplete.completeWithInt callback) {
        // Runs on an MTExecutors worker rather than the manager context; the callback gets the
        // native return code on that worker thread while the lock is still held, and a null
        // callback is skipped.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                int ret = nSetEffectPath(nativeHandle(), path);
                if (callback != null) {
                    callback.complete(ret);
                }
            }
        });
    }

    /**
     * 强制中断AIGC推理过程
     */
    public void interruptAIGCProcess() {
        // Called directly on the caller's thread, with neither the manager context nor the lock.
        nInterruptAIGCProcess(nativeHandle());
    }

    /**
     * 设置最大Undo步数
     *
     * @param maxUndoCount 最大Undo步数
     */
    public void setMaxUndoCount(final int maxUndoCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUndoCount(nativeHandle(), maxUndoCount);
            }
        }, getManagerContext());
    }

    /**
     * 设置美黑模式
     *
     * @param modeType 美黑模式
     */
    public void setModeType(final MTIKBeautyBlackModeType modeType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                // The enum's ordinal is sent, so Auto goes as 0 and Manual as 1; reordering the
                // enum changes what the native side receives, and a null modeType throws here once
                // initJudge passes.
                nSetModeType(nativeHandle(), modeType.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 设置美黑强度
     *
     * @param alpha 美黑强度
     */
    public void setEffectAlpha(final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 获取美黑强度。
     *
     * @return 美黑强度
     */
    public float getEffectAlpha() {
        // A one-element array lets the anonymous runnable write the result; if the runnable never
        // runs, 0 is returned.
        final float[] alpha = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetEffectAlpha(nativeHandle());
            }
        }, getManagerContext());
        return alpha[0];
    }

    /**
     * 设置笔刷类型。
     *
     * @param smearType 笔刷类型
     */
    public void setSmearType(final MTIKSmearType smearType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the ordinal like setModeType, but without the initJudge check.
                nSetSmearType(nativeHandle(), smearType.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 获取笔刷类型。
     *
     * @return 笔刷类型
     */
    public MTIKSmearType getSmearType() {
        int smearTypeIndex = nGetSmearType(nativeHandle());
        // The native int is used as an index into MTIKSmearType.values(): 0 gives the first
        // constant, and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        MTIKSmearType smearType = MTIKSmearType.values()[smearTypeIndex];
        return smearType;
    }

    /**
     * 清理当前模式下所有的笔刷操作
     *
     * @param hasImageRedoStep 是否有对应的撤销操作
     */
    public void clearCurrentModeAllSmear(final boolean hasImageRedoStep) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }
                // hasImageRedoStep is passed as the native clearImageRedoStep flag.
                nClearCurrentModeAllSmear(nativeHandle(), hasImageRedoStep);
            }
        }, getManagerContext());
    }

    /**
     * 绘制蒙版闪烁效果
     */
    public void drawMaskFlashEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Checked inside the async task, so an uninitialized filter only logs and the
                // caller is not told.
                if (!initJudge()) {
                    return;
                }
                nDrawMaskFlashEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 执行Undo
     *
     * @param completeWithVoid 执行Undo后且完成渲染了的回调
     */
    public void undo(final MTIKComplete.completeWithVoid completeWithVoid) {
        // Delegates with true, so processRender runs before the callback.
        undo(completeWithVoid, true);
    }

    /**
     * 执行Undo
     * @param completeWithVoid 执行Undo后的回调
     * @param imageRedoStep 执行后是否渲染
     */
    public void undo(final MTIKComplete.completeWithVoid completeWithVoid, final boolean imageRedoStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Native undo first, then the optional render, then the callback, so with
                // imageRedoStep true the callback runs after processRender(true) has returned.
                nUndo(nativeHandle());
                if (imageRedoStep) {
                    processRender(true);
                }
                if (completeWithVoid != null) {
                    completeWithVoid.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 执行Redo
     *
     * @param completeWithVoid 执行完Redo后且完成渲染了的回调
     */
    public void redo(final MTIKComplete.completeWithVoid completeWithVoid) {
        redo(completeWithVoid, true);
    }

    /**
     * 执行Redo
     * @param completeWithVoid 执行完Redo后的回调
     * @param imageRedoStep 执行后是否渲染
     */
    public void redo(final MTIKComplete.completeWithVoid completeWithVoid, final boolean imageRedoStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same order as undo: native redo, optional render, then the callback.
                nRedo(nativeHandle());
                if (imageRedoStep) {
                    processRender(true);
                }
                if (completeWithVoid != null) {
                    completeWithVoid.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否能执行Undo
     *
     * @return 能否执行Undo
     */
    public boolean canUndo() {
        // Defaults to false, which is also the answer if the runnable does not run.
        final boolean[] canUndo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndo[0] =  nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return canUndo[0];
    }

    /**
     * 是否能执行Redo
     *
     * @return 能否执行Redo
     */
    public boolean canRedo() {
        // Defaults to false, as in canUndo.
        final boolean[] canRedo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canRedo[0] =  nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return canRedo[0];
    }

    private long nCreate() { return 0; }

    private boolean nHasBeautyBlackAIGCCache(long handle, String idmFolderPath) { return false; }

    private void nSetCachePath(long handle, String cachePath) { }

    /**
     * Its int result is handed unchanged to the callback in setEffectPathToRequestEffect.
     */
    private int nSetEffectPath(long handle, String path) { return 0; }

    private void nInterruptAIGCProcess(long handle) { }

    private void nSetMaxUndoCount(long handle, int maxUndoCount) { }

    private void nSetModeType(long handle, int modeTypeIndex) { }

    private void nSetEffectAlpha(long handle, float alpha) { }

    private float nGetEffectAlpha(long handle) { return 0; }

    private void nSetSmearType(long handle, int smearTypeIndex) { }

    /**
     * getSmearType indexes MTIKSmearType.values() with this result, so it must stay inside that
     * enum's range.
     */
    private int nGetSmearType(long handle) { return 0; }

    private void nClearCurrentModeAllSmear(long handle, boolean clearImageRedoStep) { }

    private void nDrawMaskFlashEffect(long handle) { }

    private void nUndo(long handle) { }

    private void nRedo(long handle) { }

    private boolean nCanUndo(long handle) { return false; }

    private boolean nCanRedo(long handle) { return false; }
}
