// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.nail;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.util.MTExecutors;
import com.renvozo.mtimagekit.util.MTIKRectF;

/**
 * Drives a nail smearing and mask filter through a long native handle held by the superclass.
 * Setters pass brush, smear type, cache, undo limit and fill color to the handle inside
 * MTIKRunnable tasks, some via MTIKFunc.runAsync and some via runSync. Query methods copy their
 * answer out of the task through a one-element array. Undo and redo can re-render before calling
 * their callback. applyRequestMask runs on an MTExecutors worker under the private lock.
 */
public class MTIKNailFilter extends MTIKFilter {

    /**
     * Log tag used only by initJudge when the filter is not ready.
     */
    private String TAG = "MTIKNail";

    public MTIKNailFilter() {
        // nCreate here returns 0, so a filter built this way has handle 0 and initJudge rejects
        // it.
        mNativeInstance = nCreate();
    }

    public MTIKNailFilter(long native_instance) {
        // Wraps a handle that already exists instead of creating one.
        super(native_instance);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns a fresh empty model; no settings of this filter are copied into it.
        return new MTIKFilterDataModel();
    }

    /**
     * 设置缓存路径
     *
     * @param cachePath
     */
    public void setCachePath(final String cachePath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    /**
     * 设置涂抹类型
     *
     * @param type
     */
    public void setSmearType(final MTIKSmearType type) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The ordinal is the wire value and getSmearType maps it back by index, so
                // reordering MTIKSmearType constants changes both directions; a null type throws
                // inside the task.
                nSetSmearType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 获取当前涂抹类型
     */
    public MTIKSmearType getSmearType() {
        int type = nGetSmearType(nativeHandle());
        // An index outside values() throws ArrayIndexOutOfBoundsException; the 0 returned here
        // maps to the first constant.
        return MTIKSmearType.values()[type];
    }

    /**
     * 设置涂抹最大Undo次数
     *
     * @param value
     */
    public void setMaxUndoCount(final int value) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUndoCount(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * 设置涂抹透明度和笔刷大小
     *
     * @param alpha
     * @param contourWidth
     */
    public void setLineAlpha(final float alpha, final float contourWidth) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLineAlpha(nativeHandle(), alpha, contourWidth);
            }
        }, getManagerContext());
    }

    /**
     * 设置color填充色
     *
     * @param color
     */
    public void setFillColor(final MTIKColor color) {
        // Unlike the other setters, no manager context is passed to runSync here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Skips the call when the handle is 0, the manager is null or the manager reports
                // it is not initialised.
                if (!initJudge()) {
                    return;
                }

                nSetFillColor(nativeHandle(), color);
            }
        });
    }

    /**
     * 中断AIGC响应Task
     */
    public void interruptAIGCProcess() {
        // Called directly on the caller's thread, not through MTIKFunc.
        nInterruptAIGCProcess(nativeHandle());
    }

    /**
     * 异步应用
     */
    public void applyRequestMask(boolean crop, MTIKComplete.completeWithInt complete) {
        // The lock keeps overlapping calls from running nApplyRequestMask at the same time; the
        // callback also runs on the worker while the lock is held.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                int list = nApplyRequestMask(nativeHandle(), crop);
                if (complete != null) {
                    complete.complete(list);
                }
            }
        });
    }

    /**
     * 撤销编辑
     */
    public void undo(MTIKComplete.completeWithVoid complete) {
        // Convenience overload that always re-renders after undoing.
        undo(complete, true);
    }

    /**
     * 恢复操作
     */
    public void redo(MTIKComplete.completeWithVoid complete) {
        redo(complete, true);
    }

    /**
     * 撤销编辑
     */
    public void undo(MTIKComplete.completeWithVoid complete, boolean render) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                // Rendering happens before the callback, so the callback runs only after
                // processRender has returned.
                if (render) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 恢复操作
     */
    public void redo(MTIKComplete.completeWithVoid complete, boolean render) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if (render) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 判断恢复操作
     */
    public boolean canRedo() {
        // The array lets the task write a result the enclosing method can read; if the task has
        // not run by the time runSync returns, false is returned.
        boolean[] flag = new boolean[]{false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    /**
     * 判断撤销操作
     */
    public boolean canUndo() {
        boolean[] flag = new boolean[]{false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    /**
     * 判断是否有AIGC蒙版缓存
     */
    public boolean hasMaskAIGCCache() {
        boolean[] flag = new boolean[]{false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nHasMaskAIGCCache(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    /**
     * 获取指甲区域总大小
     */
    public MTIKRectF getEntireNailAreaRect() {
        // The result can be null, which nGetEntireNailAreaRect here always returns.
        MTIKRectF[] rect = new MTIKRectF[1];

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                rect[0] = nGetEntireNailAreaRect(nativeHandle());
            }
        }, getManagerContext());


        return rect[0];
    }

    /**
     * 获取蒙版区域
     */
    public MTIKRectF[] maskRects() {
        // Reads the native data on the caller's thread, without MTIKFunc or the lock.
        float[] fArray = nMaskRects(nativeHandle());
        if (fArray == null) {
            return null;
        }
        // Each rectangle takes four consecutive floats; for 10 floats count is 2, the rectangles
        // use indexes 0 to 3 and 4 to 7, and floats 8 and 9 are dropped.
        int count = fArray.length / 4;
        MTIKRectF[] rectArr = new MTIKRectF[count];
        for (int i = 0; i < count; i++) {
            int index = i * 4;
            MTIKRectF rect = new MTIKRectF(fArray[index], fArray[index + 1], fArray[index + 2], fArray[index + 3]);
            rectArr[i] = rect;
        }
        return rectArr;
    }

    private boolean initJudge() {
        // The handle check comes first; if mManager is null, the short-circuit stops before
        // mManager.initJudge() is called.
        if (nativeHandle() == 0 || mManager == null || !mManager.initJudge()) {
            MTIKLog.e(TAG, "not init.");
            return false;
        }
        return true;
    }

    /**
     * The n-prefixed methods below take the handle and answer with fixed values: 0, false, null or
     * no effect.
     */
    private long nCreate() { return 0; }

    private int nApplyRequestMask(long nativeHandle, boolean crop) { return 0; }

    private void nUndo(long nativeHandle) { }

    private void nRedo(long nativeHandle) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private boolean nHasMaskAIGCCache(long nativeHandle) { return false; }

    private MTIKRectF nGetEntireNailAreaRect(long nativeHandle) { return null; }

    private void nInterruptAIGCProcess(long nativeHandle) { }

    private void nSetCachePath(long nativeHandle, String cachePath) { }

    private void nSetSmearType(long nativeHandle, int smearType) { }

    private int nGetSmearType(long nativeHandle) { return 0; }

    private void nSetMaxUndoCount(long nativeHandle, int maxUndoCount) { }

    private void nSetLineAlpha(long nativeHandle, float smearAlpha, float penSize) { }

    private void nSetFillColor(long nativeHandle, MTIKColor color) { }

    /**
     * Public and static, unlike the other n-methods, so it can be called without an instance.
     */
    public static float[] nMaskRects(long nativeHandle) { return null; }

    /**
     * Guards only applyRequestMask; it is created with each instance, so two filters never share
     * it.
     */
    private Object lock = new Object();
}
