// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.AdjustFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

/**
 * Drives a native adjust engine in three ways. Setters and smear edits queue native calls through
 * MTIKFunc.runAsync on the manager context. canUndoSmear and canRedoSmear read a native result
 * through runSync. aigcEffectRequest runs a native request on an MTExecutors worker, with
 * isRunning allowing one request at a time.
 */
@Keep
public class MTIKAdjustFilter extends MTIKFilter {
    private String TAG = "MTIKAdjustFilter";
    /**
     * lock serialises the worker-side body of aigcEffectRequest. isRunning is volatile, so the
     * worker's reset is visible to the next caller's check.
     */
    private Object lock = new Object();
    private volatile boolean isRunning = false;

    public MTIKAdjustFilter() {
        mNativeInstance = nCreate();
        isRunning = false;
    }

    public MTIKAdjustFilter(long handle) {
        super(handle);
    }

    /**
     * params is captured by reference, so changes the caller makes before the task runs are what
     * nSetParams sees. processRenderDependStatus runs on the caller's thread right after the task
     * is handed to runAsync, without waiting for it.
     */
    public void setParams(final MTIKAdjustParams params, boolean isNeedProcessResult, MTIKOutTouchType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedProcessResult, type);
    }

    /**
     * synchronized on this makes the isRunning check-and-set atomic across callers. For example,
     * call A sets isRunning; call B then sees true, logs, and its callback gets -1 without
     * starting any work.
     */
    public synchronized void aigcEffectRequest(MTIKAdjustParams.AIEffectType type, MTIKComplete.completeWithInt complete){
        if(isRunning){
            MTIKLog.e(TAG, "net task is running");
            if(complete!=null){
                complete.complete(-1);
            }
            return;
        }
        isRunning = true;
        // The request runs on an MTExecutors worker, so complete is invoked on that thread, not on
        // the caller's thread.
        MTExecutors.executeWork(() -> {
            synchronized (lock){
                // The native interrupt status is reset on both sides of the request.
                // interruptRequest bypasses both lock and the manager context, so it is the call
                // here that can reach the native side while this block runs.
                nResetInterruptStatue(nativeHandle());
                // type.ordinal() is sent, not getValue(); for EXTERNAL that is 4, not 999.
                int retNo = nAigcEffectRequest(nativeHandle(), type.ordinal());
                nResetInterruptStatue(nativeHandle());
                // isRunning is cleared before complete is called, so the callback itself can start
                // a new request.
                isRunning = false;
                if(complete!=null){
                    complete.complete(retNo);
                }
            }
        });
    }

    public void setUseExperimentalGroup(final boolean useExperimental) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUseExperimentalGroup(nativeHandle(), useExperimental);
            }
        }, getManagerContext());
    }

    public void setExternalAIGCEffectRequestConfig(String configInfo) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExternalAIGCEffectRequestConfig(nativeHandle(), configInfo);
            }
        }, getManagerContext());
    }

    /**
     * The native side gets the ordinal, so EXTERNAL arrives as 4; the Bitmap is read only when the
     * task runs.
     */
    public void setExternalAIGCEffectImage(MTIKAdjustParams.AIEffectType type, Bitmap image) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExternalAIGCEffectImage(nativeHandle(), type.ordinal(), image);
            }
        }, getManagerContext());
    }

    public void setExternalAIGCEffectImageByPath(MTIKAdjustParams.AIEffectType type, String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExternalAIGCEffectImageByPath(nativeHandle(), type.ordinal(), path);
            }
        }, getManagerContext());
    }

    public void setCachePath(final String cacheParentPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cacheParentPath);
            }
        }, getManagerContext());
    }

    /**
     * ordinal() is sent; for all three SmearMode constants it equals getValue (0, 1, 2).
     */
    public void setSmearMode(final MTIKAdjustParams.SmearMode mode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
    }

    public void setSmearMaxUndoStep(final int maxStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMaxUndoStep(nativeHandle(), maxStep);
            }
        }, getManagerContext());
    }

    public void undoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndoSmear(nativeHandle());
                // Undo and re-render run in the same task, so processEffect sees the state after
                // the undo.
                mManager.processEffect();
            }
        }, getManagerContext());
    }

    public void redoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedoSmear(nativeHandle());
                mManager.processEffect();
            }
        }, getManagerContext());
    }

    /**
     * The one-element array lets the anonymous class write a result the method can return. It is
     * read right after runSync returns and stays false if the task has not written it by then.
     */
    public boolean canUndoSmear() {
        final boolean[] canUndo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndo[0] = nCanUndoSmear(nativeHandle());
            }
        }, getManagerContext());
        return canUndo[0];
    }

    public boolean canRedoSmear() {
        final boolean[] canRedo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canRedo[0] = nCanRedoSmear(nativeHandle());
            }
        }, getManagerContext());
        return canRedo[0];
    }

    public void changeShowAreaMaskStatus(final boolean status, final boolean needAnimator, final int animatorTime, final Runnable runnable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowAreaMaskStatus(nativeHandle(), status, needAnimator, animatorTime, runnable);
            }
        }, getManagerContext());
    }

    /**
     * Calls native directly on the caller's thread, not through runAsync, so it can reach the
     * engine while the worker in aigcEffectRequest holds lock.
     */
    public void interruptRequest(){
        nInterruptRequest(nativeHandle());
    }

    private long nCreate() { return 0; }

    private void nSetParams(long handle, MTIKAdjustParams params) { }

    private void nSetUseExperimentalGroup(long handle, boolean useExperimental) { }

    private int nAigcEffectRequest(long handle, int type) { return 0; }

    private void nSetExternalAIGCEffectRequestConfig(long handle, String configInfo) { }

    private void nSetExternalAIGCEffectImage(long handle, int type, Bitmap image) { }

    private void nSetExternalAIGCEffectImageByPath(long handle, int type, String path) { }

    private void nSetCachePath(long handle, String cacheParentPath) { }

    private void nSetSmearMode(long handle, int mode) { }

    private void nSetSmearMaxUndoStep(long handle, int maxStep) { }

    private void nUndoSmear(long handle) { }

    private void nRedoSmear(long handle) { }

    private boolean nCanUndoSmear(long handle) { return false; }

    private boolean nCanRedoSmear(long handle) { return false; }

    private void nChangeShowAreaMaskStatus(long handle, boolean status, boolean needAnimator, int animatorTime, Runnable runnable) { }

    private void nInterruptRequest(long handle) { }

    private void nResetInterruptStatue(long handle) { }
}
