/*
 * Exposes the eraser controls of an eliminate-pen filter by forwarding each call to the filter's
 * native eraser functions, always passing the filter's nativeHandle(). Queries and brush settings
 * call straight through on the caller's thread. Start, stop, cache path and undo/redo are wrapped
 * in an MTIKRunnable and handed to MTIKFunc with the filter's manager context. Each method first
 * checks the filter reference and returns false, 0 or nothing when it is null.
 */
package com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKSmearType;

public class MTIKEliminatePenEraser {
    private static final String TAG = "MTIKEliminatePenEraser";

    /**
     * Set once in the constructor and never reassigned; a null value turns every method below into
     * a no-op that returns a default.
     */
    private final MTIKEliminatePenFilter filter;

    public MTIKEliminatePenEraser(MTIKEliminatePenFilter eliminatePenFilter) {
        filter = eliminatePenFilter;
    }

    //是否可以重做
    public boolean canRedo() {
        if (filter == null) {
            return false;
        }

        return filter.nCanRedo_Eraser(filter.nativeHandle());
    }

    //是否可以撤销
    public boolean canUndo() {
        if (filter == null) {
            return false;
        }

        return filter.nCanUndo_Eraser(filter.nativeHandle());
    }

    //重做次数
    public int getRedoCount() {
        if (filter == null) {
            return 0;
        }

        return filter.nGetRedoCount_Eraser(filter.nativeHandle());
    }

    //获取笔刷硬度
    public float getSmearHardness() {
        if (filter == null) {
            return 0;
        }

        return filter.nGetSmearHardness_Eraser(filter.nativeHandle());
    }

    //获取笔刷大小
    public float getSmearSize() {
        if (filter == null) {
            return 0;
        }

        return filter.nGetSmearSize_Eraser(filter.nativeHandle());
    }

    //撤销次数
    public int getUndoCount() {
        if (filter == null) {
            return 0;
        }

        return filter.nGetUndoCount_Eraser(filter.nativeHandle());
    }

    //是否有笔刷
    public boolean hasSmear() {
        if (filter == null) {
            return false;
        }

        return filter.nHasSmear_Eraser(filter.nativeHandle());
    }

    //重做（回复）
    public void redo() {
        if (filter == null) {
            return;
        }

        // Unlike the listener overloads, this goes through runSync and reports no completion.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                filter.nRedo_Eraser(filter.nativeHandle());
            }
        }, filter.getManagerContext());
    }

    public void undo(final OnCompleteListener listener) {
        if (filter == null) {
            return;
        }

        // Runs the native undo through runAsync. The listener, if given, is called inside the same
        // runnable right after nUndo_Eraser, so it fires only once the undo step has executed.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                filter.nUndo_Eraser(filter.nativeHandle());
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, filter.getManagerContext());
    }


    public void redo(final OnCompleteListener listener) {
        if (filter == null) {
            return;
        }

        // Same as the async undo above but for redo: the optional listener is notified after
        // nRedo_Eraser inside the runnable.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                filter.nRedo_Eraser(filter.nativeHandle());
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, filter.getManagerContext());
    }


    //设置缓存路径
    public void setCachePath(final String cachePath) {
        if (filter == null) {
            return;
        }

        // cachePath is captured as final and passed unchanged to the native side, null included.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                filter.nSetEraserCachePath(filter.nativeHandle(), cachePath);
            }
        }, filter.getManagerContext());
    }

    //设置笔刷硬度
    public void setSmearHardness(float hardness) {
        if (filter == null) {
            return;
        }

        // Applied immediately on the calling thread rather than through MTIKFunc, unlike the
        // editor start, stop and undo/redo calls.
        filter.nSetSmearHardness_Eraser(filter.nativeHandle(), hardness);
    }

    //设置笔刷大小
    public void setSmearSize(float size) {
        if (filter == null) {
            return;
        }

        filter.nSetSmearSize_Eraser(filter.nativeHandle(), size);
    }

    public void setSmearType(MTIKSmearType type) {
        // A null type is rejected with a log line, unlike the other setters, which accept any
        // value without checks.
        if (filter == null || type == null) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // The enum's ordinal is what the native side receives, so reordering or inserting
        // MTIKSmearType constants changes which type it applies.
        filter.nSetSmearType_Eraser(filter.nativeHandle(), type.ordinal());
    }

    // 显示对比
    public void showCompare(boolean showOrigin) {
        if (filter == null) {
            return;
        }

        filter.nShowCompare_Eraser(filter.nativeHandle(), showOrigin);
    }

    //开启编辑器：smearQueueSize为限制笔刷次数
    public void start(final int smearQueueSize) {
        if (filter == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // smearQueueSize is handed over unchecked; zero or negative values are not
                // filtered here.
                filter.nStart_Eraser(filter.nativeHandle(), smearQueueSize);
            }
        }, filter.getManagerContext());
    }

    //关闭编辑器：isApply为true应用画笔效果，false不应用
    public void stop(final boolean isApply) {
        if (filter == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // isApply is captured as final so the runnable can read it when MTIKFunc runs it.
                filter.nStop_Eraser(filter.nativeHandle(), isApply);
            }
        }, filter.getManagerContext());
    }

    //撤销（回退）
    public void undo() {
        if (filter == null) {
            return;
        }

        // Synchronous counterpart of undo(listener): same native call via runSync with no
        // completion callback.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                filter.nUndo_Eraser(filter.nativeHandle());
            }
        }, filter.getManagerContext());
    }
}
