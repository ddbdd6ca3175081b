// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.ReshapeFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

@Keep
public class MTIKReshapeFilter extends MTIKFilter {
    /**
     * Log tag passed to MTIKLog.e for the zero-handle and busy cases.
     */
    private String TAG = "MTIKReshapeFilter";
    /**
     * Monitor held by each worker body, so two native background requests never run inside it at
     * the same time.
     */
    private Object lock = new Object();
    /**
     * Set by a check-and-set under synchronized(this) but cleared on the worker thread outside
     * that monitor. volatile makes the clear visible to the next caller's check.
     */
    private volatile boolean isRunning = false;

    public MTIKReshapeFilter() {
        mNativeInstance = nCreate();
        isRunning = false;
    }

    /**
     * Only one request may be in flight. Reading and setting isRunning in one synchronized block
     * means two racing callers cannot both see false.
     */
    public void backgroundRequest(MTIKComplete.completeWithInt completeWithInt) {
        boolean busy;
        synchronized (this) {
            busy = isRunning;
            isRunning = true;
        }
        // A second call while a request runs reports -1 at once and queues nothing.
        if (busy) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // The interrupt status is reset before the request, so an interruptRequest from
                // earlier does not cut this one short. It is reset again afterwards, so an
                // interrupt arriving late does not carry into the next request.
                nResetInterruptStatue(nativeHandle());
                int res = nBackgroundRequest(nativeHandle());
                nResetInterruptStatue(nativeHandle());
                // isRunning is cleared before the callback, so the callback itself can start
                // another request without getting -1.
                isRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(res);
                }
            }
        });
    }

    /**
     * When edits are kept and there is something undoable, detection is rerun with the current
     * mask on a worker, and edit mode is exited only if that returns 0. Otherwise edit mode is
     * exited on the manager context and 0 is reported.
     */
    public void exitBackgroundProtectionEditMode(boolean existWithValidEdit, MTIKComplete.completeWithInt completeWithInt) {
        long nativeHandle = nativeHandle();
        // With a zero handle the method logs and returns without ever invoking completeWithInt.
        if (nativeHandle == 0L) {
            MTIKLog.e(TAG, "nativeFilter is null");
            return;
        }

        // Because of short-circuiting, nCanBackgroundProtectionEditUndo is only asked when
        // existWithValidEdit is true.
        if (existWithValidEdit && nCanBackgroundProtectionEditUndo(nativeHandle)) {
            boolean busy;
            synchronized (this) {
                busy = isRunning;
                isRunning = true;
            }
            if (busy) {
                MTIKLog.e(TAG, "net task is running");
                if (completeWithInt != null) {
                    completeWithInt.complete(-1);
                }
                return;
            }

            MTExecutors.executeWork(() -> {
                synchronized (lock) {
                    // The handle is read again because the work runs later. If it is 0 by then,
                    // isRunning is cleared before reporting -1, so later requests are not rejected
                    // as busy.
                    long nativeHandle1 = nativeHandle();
                    if (nativeHandle1 == 0L) {
                        MTIKLog.e(TAG, "nativeFilter is null");
                        isRunning = false;
                        if (completeWithInt != null) {
                            completeWithInt.complete(-1);
                        }
                        return;
                    }

                    nResetInterruptStatue(nativeHandle1);
                    int res = nBackgroundRequestWithCurrentMask(nativeHandle1);
                    nResetInterruptStatue(nativeHandle1);
                    // Only a result of 0 exits edit mode and re-renders. Any other code leaves
                    // edit mode active and is passed to the callback as is.
                    if (res == 0) {
                        nExitBackgroundProtectionEditMode(nativeHandle1, existWithValidEdit);
                        processRender(true);
                    }
                    isRunning = false;
                    if (completeWithInt != null) {
                        completeWithInt.complete(res);
                    }
                }
            });
        } else {
            // No detection is needed here. The callback gets 0 only when the handle is nonzero;
            // with a zero handle nothing is called back.
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    long nativeHandle = nativeHandle();
                    if (nativeHandle != 0L) {
                        nExitBackgroundProtectionEditMode(nativeHandle, existWithValidEdit);
                        processRender(true);
                        if (completeWithInt != null) {
                            completeWithInt.complete(0);
                        }
                    }
                }
            }, getManagerContext());
        }
    }

    /**
     * Called directly on the caller's thread without taking lock, so it can reach native while a
     * worker is blocked inside nBackgroundRequest.
     */
    public void interruptRequest() {
        nInterruptRequest(nativeHandle());
    }

    /**
     * Convenience overload that passes no completion callback.
     */
    public void exitBackgroundProtectionEditMode(boolean existWithValidEdit) {
        exitBackgroundProtectionEditMode(existWithValidEdit, null);
    }

    /**
     * result starts false and keeps that value unless the runSync task assigns it.
     */
    public boolean hasCachedBackgroundProtection() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasCachedBackgroundProtection(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * This overload of runAsync is given no manager context, and it reads mNativeInstance directly
     * rather than nativeHandle(). It re-renders after the reset.
     */
    public void resetBackgroundProtectionMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetBackgroundProtectionMask(mNativeInstance);
                processRender(true);
            }
        });
    }

    public void setBackgroundProtectionMaskRevert() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundProtectionMaskRevert(mNativeInstance);
                processRender(true);
            }
        });
    }

    /**
     * Only toggles the mask; no render is requested here.
     */
    public void setBackgroundProtectionEnable(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundProtectionEnable(mNativeInstance, enable);
            }
        }, getManagerContext());
    }

    /**
     * Enters edit mode and re-renders at once, so the protection view shows without another call.
     */
    public void enterBackgroundProtectionEditMode() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnterBackgroundProtectionEditMode(mNativeInstance);
                processRender(true);
            }
        });
    }

    public void setBackgroundProtectionEditSmearMode(final boolean smear) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBackgroundProtectionEditSmearMode(mNativeInstance, smear);
            }
        });
    }

    /**
     * processRenderDependStatus runs on the calling thread right after the task is queued, not
     * inside it. Whether it sees the new step depends on how MTIKFunc orders the queued work.
     */
    public void applyResizeEffect(final float stepValue, boolean needRender, MTIKOutTouchType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyResizeEffect(mNativeInstance, stepValue);
            }
        });
        processRenderDependStatus(needRender, type);
    }

    /**
     * onDynamicComplete is handed to native unchanged; time is forwarded as the alpha animation
     * duration.
     */
    public void changeShowAreaMaskStatus(final boolean show, boolean needAlphaDynamic, int time,
                                         Runnable onDynamicComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowAreaMaskStatus(nativeHandle(), show, needAlphaDynamic, time, onDynamicComplete);
            }
        }, getManagerContext());
    }

    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(mNativeInstance);
                processRender(true);
            }
        });
    }

    /**
     * The query goes through runSync with an array holder, and false is returned if the task never
     * sets it.
     */
    public boolean canRedo() {
        final boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void setMaxUndoStep(final int maxStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUndoStep(mNativeInstance, maxStep);
            }
        });
    }

    /**
     * effectType is dereferenced inside the queued task, so a null argument fails there, not in
     * this call. getValue() yields 0 to 3 as defined in MTIKReshapeParams.
     */
    public void setReshapeEffectType(final MTIKReshapeParams.EffectType effectType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetReshapeEffectType(mNativeInstance, effectType.getValue());
            }
        });
    }

    /**
     * isFirst is forwarded so native can tell the first point of a stroke from the points that
     * follow.
     */
    public void setResizePositionAndSize(final float stepX, final float stepY, final float paintSize, boolean isFirst) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetResizePositionAndSize(mNativeInstance, stepX, stepY, paintSize, isFirst);
            }
        });
    }

    public void undo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(mNativeInstance);
                processRender(true);
            }
        });
    }

    public boolean canUndo() {
        final boolean result[] = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void setCachePath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Wraps an existing native instance; isRunning keeps its field default of false.
     */
    public MTIKReshapeFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * 重置是否中断后台请求状态
     */
    private void nResetInterruptStatue(long nativeHandle) { }

    /**
     * 设置效果类型
     */
    private void nSetReshapeEffectType(long nativeHandle, int effectType) { }

    /**
     * 创建
     */
    private long nCreate() { return 0; }

    /**
     * 显示或隐藏区域遮罩
     *
     * @param show               是否显示
     * @param needAlphaDynamic   是否需要透明度动画
     * @param alphaDynamicTime   透明度动画时间
     * @param onDynamicComplete  透明度动画完成回调
     */
    private void nChangeShowAreaMaskStatus(long nativeHandle, boolean show,
                                                  boolean needAlphaDynamic, int alphaDynamicTime,
                                                  Runnable onDynamicComplete) { }

    /**
     * 设置缓存地址
     */
    private void nSetCachePath(long nativeHandle, String cachePath) { }


    /**
     * 后台执行原图检测，缓存检测数据
     */
    private int nBackgroundRequest(long handle) { return 0; }


    /**
     * 中断后台请求
     */
    private void nInterruptRequest(long handle) { }

    /**
     * 判断是否存在缓存数据
     */
    private boolean nHasCachedBackgroundProtection(long nativeHandle) { return false; }

    /**
     * 重置背景保护mask
     */
    private void nResetBackgroundProtectionMask(long nativeInstance) { }

    /**
     * MASK全部恢复（去掉所有protect)
     */
    private void nSetBackgroundProtectionMaskRevert(long nativeInstance) { }

    /**
     * 控制背景保护蒙版是否生效
     * 传true时，生效；传false时，不生效
     */
    private void nSetBackgroundProtectionEnable(long nativeInstance, boolean enable) { }

    /**
     * 用户进入背景保护页面时调用
     */
    private void nEnterBackgroundProtectionEditMode(long nativeInstance) { }

    /**
     * 退出背景保护编辑模式，用户保留或取消背景保护的编辑
     *
     * @param exitWithValidEdit 是否保留背景保护的编辑
     */
    private void nExitBackgroundProtectionEditMode(long nativeInstance, boolean exitWithValidEdit) { }

    /**
     * 判断当前背景保护是否可以做编辑-撤销操作
     */
    private boolean nCanBackgroundProtectionEditUndo(long nativeInstance) { return false; }

    /**
     * 设置是否是涂抹模式
     */
    private void nSetBackgroundProtectionEditSmearMode(long nativeInstance, boolean isSmear) { }

    /**
     * 设置拉伸效果
     *
     * @param stepValue 拉伸的强度值
     */
    private void nApplyResizeEffect(long nativeHandle, float stepValue) { }

    /**
     * Backs canUndo, which calls it inside runSync.
     */
    private boolean nCanUndo(long handle) { return false; }

    /**
     * 撤销
     */
    private void nUndo(long handle) { }

    /**
     * 设置最大撤销步数
     */
    private void nSetMaxUndoStep(long handle, int MaxUndoStep) { }

    /**
     * 设置拉伸位置和大小
     */
    private void nSetResizePositionAndSize(long handle, float stepX, float stepY, float paintSize, boolean isFirst) { }

    /**
     * 重做
     */
    private void nRedo(long handle) { }

    /**
     * Backs canRedo, which calls it inside runSync.
     */
    private boolean nCanRedo(long handle) { return false; }


    /**
     * 使用当前mask执行后台请求
     *
     * @return 0 表示成功
     */
    private int nBackgroundRequestWithCurrentMask(long nativeHandle) { return 0; }
}
