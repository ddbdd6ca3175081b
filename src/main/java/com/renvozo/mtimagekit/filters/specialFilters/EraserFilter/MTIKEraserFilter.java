// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.EraserFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

/**
 * Wraps a native eraser filter, held by a handle from the superclass, in Java calls that route
 * every operation to that handle. Setters and actions are queued with MTIKFunc.runAsync on the
 * manager context, and queries use MTIKFunc.runSync so the answer can be copied out through a
 * one-element array before returning. The long requests (mask, erase, mirror dirt removal) go
 * through executeRequest, which admits one at a time using the isRunning flag and runs on an
 * MTExecutors worker rather than the manager context. processSpotRemove shares that flag, so it
 * can't overlap those requests, but it runs synchronously.
 */
@Keep
public class MTIKEraserFilter extends MTIKFilter {
    /**
     * Log tag for the messages written when a request is refused because another one is still
     * running.
     */
    private final String TAG = "MTIKEraserFilter";

    // 是否显示删除按钮
    private void nShowRemoveBtn(long nativeHandle, boolean show) { }

    // 是否显示触摸点的中心
    private void nShowTouchPictureCenter(long nativeHandle, boolean isShow) { }

    // 设置 mask 的颜色
    private void nSetMaskColor(long nativeHandle, float r, float g, float b, float a) { }

    // 将 mask 的颜色重设为默认颜色
    private void nResetMaskColor(long nativeHandle) { }

    // 设置该滤镜是否被选中
    private void nSelectFilter(long nativeHandle, boolean select) { }

    // 设置是否显示 mask
    private void nNeedShowMask(long nativeHandle, boolean needShow) { }

    // 设置是否需要进行水印分割
    @Deprecated
    private void nNeedWatermaskSegment(long nativeHandle, boolean needSegment) { }

    // 设置是否对水印掩码进行膨胀
    @Deprecated
    private void nNeedWatermaskDilated(long nativeHandle, boolean needDilated) { }

    // 使用当前的信息处理并生成橡皮擦滤镜结果
    private int nProcessSpotRemove(long nativeHandle) { return 0; }

    // 设置橡皮擦消除方式
    private void nSetEraserType(long nativeHandle, int index) { }

    // 获取当前橡皮擦的消除类型
    private int nGetEraserType(long nativeHandle) { return 0; }

    // 设置笔刷模式
    private void nSetSmearMode(long nativeHandle, int ordinal) { }

    // 设置最大 Mask 尺寸
    private void nSetMaxMaskSize(long nativeHandle, int size) { }

    // 获取是否可以进行撤销操作
    private boolean nCanUndo(long nativeHandle) { return false; }

    // 获取是否可以进行重做操作
    private boolean nCanRedo(long nativeHandle) { return false; }

    // 执行撤销操作
    private void nUndo(long nativeHandle) { }

    // 执行重做操作
    private void nRedo(long nativeHandle) { }

    // 获取是否有镜子污点效果
    private boolean nHasMirrorStainsEffect(long nativeHandle) { return false; }

    // 设置删除按钮的 icon
    private void nSetDeleterIcon(long nativeHandle, Bitmap bitmap) { }

    // 创建并返回该 filter 的 native 实例
    private long nCreate() { return 0; }

    // 执行 mask 请求
    private int nMaskRequestWithSelectAllMask(long nativeHandle, boolean selectAllMask) { return 0; }

    // 执行消除请求
    private int nEraseRequest(long nativeHandle) { return 0; }

    // 设置最大撤销数量
    private void nSetMaxUndoCount(long nativeHandle, int count) { }

    // 是否可以撤销标记涂抹操作
    private boolean nCanSmearUndo(long nativeHandle) { return false; }

    // 是否可以恢复标记涂抹操作
    private boolean nCanSmearRedo(long nativeHandle) { return false; }

    // 获取当前笔刷模式
    private int nGetCurSmearMode(long nativeHandle) { return 0; }

    // 恢复到上一个橡皮擦消除方式
    private void nRevertToPreEraserType(long nativeHandle) { }

    // 中断当前请求
    private void nInterruptRequest(long nativeHandle) { }

    // 镜子去污请求
    private int nMirrorDirtRemoveRequest(long nativeHandle) { return 0; }

    // 获取外轮廓
    private ArrayList<ArrayList<PointF>> nGetOutContour(long nativeHandle) { return null; }

    // 获取内轮廓
    private ArrayList<ArrayList<PointF>> nGetInnerContour(long nativeHandle) { return null; }

    // 应用缓存的数据
    private int nApplyCacheMaskRequestData(long nativeHandle, boolean applyAfterErase) { return 0; }

    // 是否有可用的遮罩数据
    private boolean nIsMaskAvailable(long nativeHandle) { return false; }

    // 重置中断状态
    private void nResetInterruptStatue(long nativeHandle) { }

    @Keep
    public enum MTIKEraserSmearMode {
        /**
         * Each id equals the constant's position in declaration order, and getCurSmearMode relies
         * on that by indexing values() with the native id, so reordering or inserting constants
         * changes which mode a native id maps to.
         */
        NONE(0),
        SMEAR(1),
        ERASER(2),
        MASK_AREA(3);

        private final int id;

        MTIKEraserSmearMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @Keep
    public enum MTIKEraserType {
        /**
         * Each id equals its ordinal, and getEraserType turns the native int back into a constant
         * through values()[result]; for example, 3 maps to mirrorStains. Keep the order and the
         * ids in step.
         */
        aiEraser(0),
        spotRemover(1),
        passerby(2),
        mirrorStains(3),
        objects(4),
        watermask(5);

        private final int id;

        MTIKEraserType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Volatile because it is cleared on the worker thread in executeRequest and read by later
     * tryMarkRunning calls from other threads.
     */
    private volatile boolean isRunning = false;
    /**
     * Held for the whole body of each worker task in executeRequest, including the completion
     * callback.
     */
    private final Object lock = new Object();
    /**
     * Guards only the check-and-set in tryMarkRunning, so two callers racing on a false flag can't
     * both start a request.
     */
    private final Object runningLock = new Object();

    /**
     * Returns true to exactly one caller until isRunning is set back to false; every other caller
     * gets false in the meantime. Callers that get true must clear the flag themselves when their
     * work ends.
     */
    private boolean tryMarkRunning() {
        synchronized (runningLock) {
            if (isRunning) {
                return false;
            }
            isRunning = true;
            return true;
        }
    }

    /**
     * Creates a new native instance and stores its handle in the inherited field that
     * nativeHandle() reads.
     */
    public MTIKEraserFilter() {
        mNativeInstance = nCreate();
        isRunning = false;
    }

    /**
     * Adopts an existing native handle instead of creating one, so nCreate is not called.
     */
    public MTIKEraserFilter(long nativeHandle) {
        super(nativeHandle);
    }

    // 设置 mask 的颜色
    public void setMaskColor(float r, float g, float b, float a) {
        // Queued asynchronously, so the colour may not be applied yet when this returns; the
        // components are passed through without range checks.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskColor(nativeHandle(), r, g, b, a);
            }
        }, getManagerContext());
    }

    // 重置 mask 的颜色
    public void resetMaskColor() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetMaskColor(nativeHandle());
            }
        }, getManagerContext());
    }

    // 是否显示删除按钮
    public void showRemoveBtn(boolean show) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowRemoveBtn(nativeHandle(), show);
            }
        }, getManagerContext());
    }

    // 是否显示触摸点的中心
    public void showTouchPictureCenter(boolean isShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowTouchPictureCenter(nativeHandle(), isShow);
            }
        }, getManagerContext());
    }

    // 设置删除按钮的 icon
    public void setDeleterIcon(Bitmap bitmap) {
        // The bitmap reference is handed to the queued task, so it is still read after this method
        // returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDeleterIcon(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    // 设置最大 mask 尺寸
    public void setMaxMaskSize(int maxMaskSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxMaskSize(nativeHandle(), maxMaskSize);
            }
        }, getManagerContext());
    }

    // 是否显示 mask
    public void needShowMask(boolean needShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nNeedShowMask(nativeHandle(), needShow);
            }
        }, getManagerContext());
    }

    // 设置是否需要进行水印分割
    @Deprecated
    public void needWatermaskSegment(boolean needSegment) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nNeedWatermaskSegment(nativeHandle(), needSegment);
            }
        }, getManagerContext());
    }

    // 设置是否对水印掩码进行膨胀
    @Deprecated
    public void needWatermaskDilated(boolean needDilated) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nNeedWatermaskDilated(nativeHandle(), needDilated);
            }
        }, getManagerContext());
    }

    // 返回是否可以撤销
    public boolean canUndo() {
        // A one-element array lets the anonymous runnable write a result the enclosing method can
        // read; false is returned unless the runnable stores a value.
        final boolean[] flag = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    // 返回是否可以重做
    public boolean canRedo() {
        final boolean[] flag = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    // 返回是否可以恢复标记涂抹操作
    public boolean canSmearRedo() {
        // Same pattern as canUndo, but for the separate undo/redo history of mask smearing.
        final boolean flag[] = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanSmearRedo(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    // 返回是否可以撤销标记涂抹操作
    public boolean canSmearUndo() {
        final boolean flag[] = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanSmearUndo(nativeHandle());
            }
        }, getManagerContext());

        return flag[0];
    }

    // 撤销上一步操作，并执行成功的回调
    public void undo(OnCompleteListener onCompleteListener) {
        // After the native undo, processEffect re-renders the effect, then the optional listener
        // runs in the same queued task; the caller can't rely on completion when undo returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                mManager.processEffect();
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 重做上一步操作，并执行成功的回调
    public void redo(OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                mManager.processEffect();
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    // 获取是否有镜子污点效果
    public boolean hasMirrorStainsEffect() {
        final boolean[] flag = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nHasMirrorStainsEffect(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    // 设置当前橡皮擦的消除方式
    public void setEraserType(final MTIKEraserType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEraserType(nativeHandle(), type.getId());
            }
        }, getManagerContext());
    }

    // 获取当前的橡皮擦的消除类型
    public MTIKEraserType getEraserType() {
        // Defaults to aiEraser, which is also the answer when the native value has no matching
        // constant.
        final MTIKEraserType[] type = {MTIKEraserType.aiEraser};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int result = nGetEraserType(nativeHandle());
                final MTIKEraserType[] values = MTIKEraserType.values();
                // Guards the array index; for example, a native result of -1 or 6 leaves the
                // default aiEraser in place instead of throwing.
                if (result < 0 || result >= values.length) {
                    return;
                }

                type[0] = values[result];
            }
        }, getManagerContext());

        return type[0];
    }

    // 设置当前笔刷模式
    public void setSmearMode(final MTIKEraserSmearMode smearMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMode(nativeHandle(), smearMode.getId());
            }
        }, getManagerContext());
    }

    // 获取当前笔刷模式
    public MTIKEraserSmearMode getCurSmearMode() {
        // Defaults to NONE, which is also returned when the native id is outside 0 to 3.
        final MTIKEraserSmearMode[] mode = {MTIKEraserSmearMode.NONE};
        MTIKFunc.runSync(
                new MTIKRunnable() {
                    @Override
                    public void run() {
                        int id = nGetCurSmearMode(nativeHandle());
                        final MTIKEraserSmearMode[] values = MTIKEraserSmearMode.values();
                        if (id < 0 || id >= values.length) {
                            return;
                        }

                        mode[0] = values[id];
                    }
                },
                getManagerContext()
        );

        return mode[0];
    }

    /**
     * 执行NetTask的统一指令
     */
    private void executeRequest(RequestRunner requestRunner, MTIKComplete.completeWithInt complete) {
        // When a request is already running, the callback receives -1 immediately on the calling
        // thread and no native work is started.
        if (!tryMarkRunning()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        // The work runs on an executor thread, not on the manager context used by the other
        // methods.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // Stays -1 when requestRunner is null, so the callback still fires and isRunning
                // is still cleared.
                int result = -1;
                if (requestRunner != null) {
                    // Called before and after the runner, so the run sits between two resets and
                    // interrupt status is reset on both sides of it.
                    nResetInterruptStatue(nativeHandle());
                    result = requestRunner.run();
                    nResetInterruptStatue(nativeHandle());
                }
                // Cleared before the callback, so a callback can start the next request at once
                // instead of being refused by tryMarkRunning.
                isRunning = false;
                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    /**
     * 去脏点
     */
    public void mirrorDirtRemoveRequest(MTIKComplete.completeWithInt complete) {
        executeRequest(new RequestRunner() {
            @Override
            public int run() {
                return nMirrorDirtRemoveRequest(nativeHandle());
            }
        }, complete);
    }

    /**
     * 消除
     */
    public void eraseRequest(MTIKComplete.completeWithInt complete) {
        executeRequest(new RequestRunner() {
            @Override
            public int run() {
                return nEraseRequest(nativeHandle());
            }
        }, complete);
    }

    /**
     * 执行mask请求
     */
    public void maskRequest(MTIKComplete.completeWithInt complete) {
        // Same as maskRequest(false, complete).
        maskRequest(false, complete);
    }

    /**
     * 执行mask请求(是否选择全部对象)
     */
    public void maskRequest(boolean selectAllMask, MTIKComplete.completeWithInt complete) {
        executeRequest(new RequestRunner() {
            @Override
            public int run() {
                return nMaskRequestWithSelectAllMask(nativeHandle(), selectAllMask);
            }
        }, complete);
    }

    /**
     * 应用缓存数据
     */
    public int applyCacheMaskRequestData(boolean applyAfterErase) {
        // Returns -1 unless the native call stores a result.
        final int[] resultHolder = {-1};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                resultHolder[0] = nApplyCacheMaskRequestData(nativeHandle(), applyAfterErase);
            }
        }, getManagerContext());

        return resultHolder[0];
    }

    /**
     * 执行去污点
     */
    public int processSpotRemove() {
        // Shares the isRunning flag with executeRequest, so this returns -1 while a mask, erase or
        // mirror request is in flight, and vice versa.
        if (!tryMarkRunning()) {
            MTIKLog.e(TAG, "net task is running");
            return -1;
        }

        final int[] resultHolder = {-1};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                resultHolder[0] = nProcessSpotRemove(nativeHandle());
                // After processing, the mask display is switched off in the same synchronous task,
                // so it is hidden by the time this method returns.
                nNeedShowMask(nativeHandle(), false);
            }
        }, getManagerContext());

        // Cleared only after runSync returns, so the flag covers the whole synchronous run.
        isRunning = false;

        return resultHolder[0];
    }

    /**
     * 最大的撤销数量
     */
    public void setMaxUndoCount(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUndoCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /**
     * Calls the native method directly on the calling thread, without going through the manager
     * context like the other queries.
     */
    public boolean isMaskAvailable() {
        return nIsMaskAvailable(nativeHandle());
    }

    /**
     * 中断执行请求
     */
    public void interruptRequest() {
        // Queued on the manager context while requests run on an executor thread, so this can be
        // issued while a request is in flight.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nInterruptRequest(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 恢复到上一个橡皮擦类型
     */
    public void revertToPreEraserType() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRevertToPreEraserType(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 获取外轮廓
     */
    public ArrayList<ArrayList<PointF>> getOutContour() {
        // The array starts with an empty list, so an empty result is returned unless the runnable
        // replaces it.
        ArrayList<ArrayList<PointF>>[] result = new ArrayList[]{new ArrayList<>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<PointF>> outContour = nGetOutContour(nativeHandle());
                // A null native result becomes an empty list, so callers receive a list of
                // contours, each a list of points, and never null.
                result[0] = outContour == null ? new ArrayList<>() : outContour;
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 获取内轮廓
     */
    public ArrayList<ArrayList<PointF>> getInnerContour() {
        ArrayList<ArrayList<PointF>>[] result = new ArrayList[]{new ArrayList<>()};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<PointF>> innerContour = nGetInnerContour(nativeHandle());
                // Same null-to-empty mapping as getOutContour.
                result[0] = innerContour == null ? new ArrayList<>() : innerContour;
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * The int from run is passed unchanged to the completion callback; executeRequest itself only
     * produces -1, when busy or when no runner is given.
     */
    public interface RequestRunner {
        int run();
    }
}
