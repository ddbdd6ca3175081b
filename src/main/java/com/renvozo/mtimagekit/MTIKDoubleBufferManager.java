// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFramebuffer;

public class MTIKDoubleBufferManager extends NativeBaseClass {
    private static final String TAG = "MTIKDoubleBufferManager";

    /**
     * Kept only while mNativeInstance is non-zero: setManager clears both fields together and
     * drops the manager again when no handle is obtained.
     */
    private MTIKManager mManager = null;

    /**
     * Double-buffer handle taken from the attached manager's inner manager in setManager; 0 means
     * none, and every native call is gated on it through initJudge.
     */
    private long mNativeInstance = 0;

    private void nSwapDoubleBufferAB(long nativeInstance) { }

    private void nSyncOrig2FBA(long nativeInstance) { }

    private MTIKFramebuffer nGetDoubleBufferA(long nativeInstance) { return null; }

    private MTIKFramebuffer nGetDoubleBufferB(long nativeInstance) { return null; }

    private MTIKFramebuffer nGetDoubleBufferSrc(long nativeInstance) { return null; }

    public MTIKDoubleBufferManager() {

        trySyncRunNativeMethod(() -> {
        });
    }

    /**
     * Needs all three: a non-zero handle, an attached manager, and that manager still passing its
     * own initJudge, so a manager that lost its init state after attach also fails here.
     */
    private boolean initJudge() {
        if (mNativeInstance != 0 && mManager != null && mManager.initJudge()) {
            return true;
        }
        MTIKLog.e(TAG, "not init.");
        return false;
    }

    /**
     * Returns null when not initialized; the one-element array carries the value out of the
     * runnable, and runSync is called here without a private context.
     */
    public MTIKFramebuffer getDoubleBufferA() {
        final MTIKFramebuffer[] bufferA = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                bufferA[0] =
                        nGetDoubleBufferA(mNativeInstance);
            }
        });
        return bufferA[0];
    }

    public MTIKFramebuffer getDoubleBufferB() {
        final MTIKFramebuffer[] bufferB = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                bufferB[0] =
                        nGetDoubleBufferB(mNativeInstance);
            }
        });
        return bufferB[0];
    }

    public MTIKFramebuffer getDoubleBufferSrc() {
        final MTIKFramebuffer[] bufferSrc = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                bufferSrc[0] =
                        nGetDoubleBufferSrc(mNativeInstance);
            }
        });
        return bufferSrc[0];
    }

    /**
     * Clears both fields before re-attaching, so a failed attach never leaves a stale handle;
     * passing the same manager again returns early and does not refresh the handle.
     */
    public void setManager(MTIKManager manager) {
        if (manager != mManager) {
            mManager = null;
            mNativeInstance = 0;

            //初始化标志false
            if (manager != null && manager.initJudge()) {
                mManager = manager;
                mNativeInstance = mManager.getManagerInner().getNativeDoubleBufferInstance();
                // A zero handle undoes the attach, so initJudge keeps failing until another
                // manager is set.
                if (mNativeInstance == 0) {
                    MTIKLog.e(TAG, "get doubleBuffer error. doubleBuffer is null.");
                    mManager = null;
                }
            }
        }
    }

    /**
     * MTIKDoubleBufferManager 中 AB 是 GL 中的 A B
     */
    public void swapDoubleBufferAB(MTIKComplete.completeWithVoid complete) {
        // Complete is skipped when not initialized, so a caller waiting on it must not count on it
        // firing in that case.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                nSwapDoubleBufferAB(mNativeInstance);

                if (complete != null) {
                    complete.complete();
                }
            }
        });
    }

    /**
     * Runs nSyncOrig2FBA on the sync path with no result and no callback; when not initialized it
     * only logs.
     */
    public void syncOrig2FBA() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!initJudge()) {
                    return;
                }

                nSyncOrig2FBA(mNativeInstance);
            }
        });
    }
}
