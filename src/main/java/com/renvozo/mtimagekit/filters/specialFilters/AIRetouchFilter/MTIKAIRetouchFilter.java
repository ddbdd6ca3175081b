// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.AIRetouchFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

@Keep
public class MTIKAIRetouchFilter extends MTIKFilter {

    /**
     * Log tag, used when an aigc request is refused because another is still running.
     */
    private String TAG = MTIKAIRetouchFilter.class.getSimpleName();
    /**
     * True from a successful tryStartRequest until the worker finishes. It is volatile because the
     * worker clears it outside the synchronized method that sets it, and the next caller must see
     * that clear.
     */
    private volatile boolean isRunning = false;
    /**
     * Monitor the worker holds for the whole native request and its callback, so request bodies
     * never overlap on the native handle.
     */
    private Object lock = new Object();

    public MTIKAIRetouchFilter() {
        mNativeInstance = nCreate();
        isRunning = false;
    }

    public MTIKAIRetouchFilter(long nativeInstance) {
        // Adopts an existing native instance instead of creating one; isRunning keeps its default
        // of false.
        super(nativeInstance);
    }

    /**
     * Check-and-set under this object's monitor, so when two threads call at once only one gets
     * true. That caller owns the request slot until its worker sets isRunning back to false.
     */
    private synchronized boolean tryStartRequest() {
        if (isRunning) {
            return false;
        }
        isRunning = true;
        return true;
    }

    public void applyAIRetouchEffect(MTIKAIRetouchParams.EffectType type, int faceId, float progress, boolean executeRender,
                                     MTIKOutTouchType touchType) {
        // Converts the enum to its int value and delegates; a null type throws
        // NullPointerException here, on the caller's thread.
        applyAIRetouchEffect(type.getValue(), faceId, progress, executeRender, touchType);
    }

    public void applyAIRetouchEffect(final int type, final int faceId, final float progress, final boolean executeRender,
                                     final MTIKOutTouchType touchType) {
        // The edit is queued on the manager context. The native call gets isUp true only for
        // MTIKOutTouchTypeUp; any other touch type, null included, gives false.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAIRetouchEffect(nativeHandle(), type, faceId, progress, touchType == MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }, getManagerContext());
        // Called as soon as the task is queued, without waiting for the native edit to run.
        processRenderDependStatus(executeRender, touchType);
    }

    /**
     * Same flow as the int overload of applyAIRetouchEffect, but type.getValue() is evaluated
     * inside the queued task, so a null type fails on the manager context rather than on the
     * caller.
     */
    public void applyAIRetouchFeaturesEyes(final MTIKAIRetouchParams.FeaturesEyesType type, final int faceId, final float progress,
                                           final boolean executeRender, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAIRetouchFeaturesEyes(nativeHandle(), type.getValue(), faceId, progress, touchType == MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }, getManagerContext());
        processRenderDependStatus(executeRender, touchType);
    }

    /**
     * Same pattern as applyAIRetouchFeaturesEyes, for the eyebrow types.
     */
    public void applyAIRetouchFeaturesEyeBrows(final MTIKAIRetouchParams.FeaturesEyeBrowsType type, final int faceId, final float progress,
                                               final boolean executeRender, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAIRetouchFeaturesEyeBrows(nativeHandle(), type.getValue(), faceId, progress, touchType == MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }, getManagerContext());
        processRenderDependStatus(executeRender, touchType);
    }

    /**
     * Same pattern as applyAIRetouchFeaturesEyes, for the nose types.
     */
    public void applyAIRetouchFeaturesNose(final MTIKAIRetouchParams.FeaturesNoseType type, final int faceId, final float progress,
                                           final boolean executeRender, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAIRetouchFeaturesNose(nativeHandle(), type.getValue(), faceId, progress, touchType == MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }, getManagerContext());
        processRenderDependStatus(executeRender, touchType);
    }

    /**
     * Same pattern as applyAIRetouchFeaturesEyes, for the lip types.
     */
    public void applyAIRetouchFeaturesLips(final MTIKAIRetouchParams.FeaturesLipsType type, final int faceId, final float progress,
                                           final boolean executeRender, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAIRetouchFeaturesLips(nativeHandle(), type.getValue(), faceId, progress, touchType == MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        }, getManagerContext());
        processRenderDependStatus(executeRender, touchType);
    }

    public float[] getFaceCurrentEffectValue(final int faceId) {
        // One-slot holder so the anonymous task can write back a value; runSync ensures the slot
        // is filled before the check below reads it.
        final float[][] result = {{0.f, 0.f, 0.f}};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFaceCurrentEffectValue(nativeHandle(), faceId);
            }
        }, getManagerContext());

        float[] resultValue = result[0];
        // Callers always get at least three entries. A null or short answer such as {0.5f} becomes
        // {0, 0, 0}, while an array of three or more entries is returned unchanged.
        if (resultValue == null || resultValue.length < 3) {
            resultValue = new float[]{0.f, 0.f, 0.f};
        }
        return resultValue;
    }

    public float[][] getFacePreEffectValueStack(final int faceId) {
        // Starts as an empty array and is replaced by the native answer inside runSync.
        final float[][][] result = new float[1][0][0];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFacePreEffectValueStack(nativeHandle(), faceId);
            }
        }, getManagerContext());
        float[][] faceValueStack = result[0];
        // A null answer from native becomes a 0x0 array, so callers can iterate without a null
        // check.
        if (faceValueStack == null) {
            faceValueStack = new float[0][0];
        }
        return faceValueStack;
    }

    public void undo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                // Re-runs the effect in the same task right after the native step, so the output
                // shows the restored state without a separate render call.
                mManager.processEffect();
            }
        }, getManagerContext());
    }

    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                // Same as undo: the effect is reprocessed immediately after the native redo.
                mManager.processEffect();
            }
        }, getManagerContext());
    }

    public boolean canUndo() {
        // Defaults to false; runSync blocks until the native answer is written into the holder.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean canRedo() {
        // Same blocking query as canUndo, defaulting to false.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The step count is passed to native without any range check on this side.
     */
    public void setMaxUndoStep(final int undoStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxUndoStep(nativeHandle(), undoStep);
            }
        }, getManagerContext());
    }

    /**
     * Queued on the manager context; the path, null included, is forwarded as given.
     */
    public void setCachePath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Runs on the caller's thread and does not take lock, so it can reach native while a worker is
     * inside a request. Each request clears the interrupt flag before and after it runs, so the
     * call only affects the request running at that moment.
     */
    public void interruptRequest() {
        nInterruptRequest(nativeHandle());
    }

    public void setPresetResourcePath(final String rtEffectResourcePath, final String contouringEffectResourcePath,
                                      final String faceEffectResourcePath, final String face3dModelPath,
                                      final String express3dModelPath, final String arKernelPublicParamConfigurationPath,
                                      final String nose3DConfigPath, final String arRemodelConfigPath) {
        // All eight paths go to native in one queued call; none is checked for null here.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPresetResourcePath(nativeHandle(), rtEffectResourcePath, contouringEffectResourcePath, faceEffectResourcePath,
                        face3dModelPath, express3dModelPath, arKernelPublicParamConfigurationPath, nose3DConfigPath, arRemodelConfigPath);
            }
        }, getManagerContext());
    }

    /**
     * Queued; type is passed as a raw int without validation.
     */
    public void setPresetConfigPath(final int type, final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPresetConfigPath(nativeHandle(), type, path);
            }
        }, getManagerContext());
    }

    /**
     * The native result reaches the callback from inside the manager-context task; with a null
     * callback it is dropped.
     */
    public void prepareDetectData(final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean result = nPrepareDetectData(nativeHandle());
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    /**
     * Refused with -1 when any aigc request is already in flight. Otherwise the request runs on an
     * MTExecutors worker, not on the manager context, and its callback fires there.
     */
    public void aigcAIRetouchEffectRequest(final MTIKAIRetouchParams.EffectType effectType, final int faceId, final MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                // The refusal callback runs synchronously on the caller's thread before the method
                // returns.
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Clears an interrupt left over from an earlier interruptRequest so it cannot
                    // cancel this request.
                    nResetInterruptStatue(nativeHandle());
                    final int retCode = nAigcAIRetouchEffectRequest(nativeHandle(), effectType.getValue(), faceId);
                    // Cleared again so an interrupt that hit this request does not carry over to
                    // the next one.
                    nResetInterruptStatue(nativeHandle());
                    // Released before the callback, so the callback itself can start a new
                    // request. The native return code is then passed through as is.
                    isRunning = false;
                    if (complete != null) {
                        complete.complete(retCode);
                    }
                }
            }
        });
    }

    /**
     * Blocking query on the manager context; the holder starts false and keeps that value if the
     * task writes nothing else.
     */
    public boolean getNeedAIRetouchEffectRequest(final MTIKAIRetouchParams.EffectType effectType, final int faceId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetNeedAIRetouchEffectRequest(nativeHandle(), effectType.getValue(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Same single-flight flow as aigcAIRetouchEffectRequest, for eye types; it is refused with -1
     * while a request of any kind is running.
     */
    public void aigcAIRetouchFeaturesEyesRequest(final MTIKAIRetouchParams.FeaturesEyesType effectType, final int faceId, final MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    nResetInterruptStatue(nativeHandle());
                    final int retCode = nAigcAIRetouchFeaturesEyesRequest(nativeHandle(), effectType.getValue(), faceId);
                    nResetInterruptStatue(nativeHandle());
                    isRunning = false;
                    if (complete != null) {
                        complete.complete(retCode);
                    }
                }
            }
        });
    }

    /**
     * Blocking query like getNeedAIRetouchEffectRequest, for eye types.
     */
    public boolean getNeedAIRetouchFeaturesEyesRequest(final MTIKAIRetouchParams.FeaturesEyesType effectType, final int faceId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetNeedAIRetouchFeaturesEyesRequest(nativeHandle(), effectType.getValue(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Same single-flight flow as aigcAIRetouchEffectRequest, for eyebrow types, sharing the same
     * isRunning gate.
     */
    public void aigcAIRetouchFeaturesEyeBrowsRequest(final MTIKAIRetouchParams.FeaturesEyeBrowsType effectType, final int faceId, final MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    nResetInterruptStatue(nativeHandle());
                    final int retCode = nAigcAIRetouchFeaturesEyeBrowsRequest(nativeHandle(), effectType.getValue(), faceId);
                    nResetInterruptStatue(nativeHandle());
                    isRunning = false;
                    if (complete != null) {
                        complete.complete(retCode);
                    }
                }
            }
        });
    }

    /**
     * Blocking query like getNeedAIRetouchEffectRequest, for eyebrow types.
     */
    public boolean getNeedAIRetouchFeaturesEyeBrowsRequest(final MTIKAIRetouchParams.FeaturesEyeBrowsType effectType, final int faceId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetNeedAIRetouchFeaturesEyeBrowsRequest(nativeHandle(), effectType.getValue(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Same single-flight flow as aigcAIRetouchEffectRequest, for nose types, sharing the same
     * isRunning gate.
     */
    public void aigcAIRetouchFeaturesNoseRequest(final MTIKAIRetouchParams.FeaturesNoseType effectType, final int faceId, final MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    nResetInterruptStatue(nativeHandle());
                    final int retCode = nAigcAIRetouchFeaturesNoseRequest(nativeHandle(), effectType.getValue(), faceId);
                    nResetInterruptStatue(nativeHandle());
                    isRunning = false;
                    if (complete != null) {
                        complete.complete(retCode);
                    }
                }
            }
        });
    }

    /**
     * Blocking query like getNeedAIRetouchEffectRequest, for nose types.
     */
    public boolean getNeedAIRetouchFeaturesNoseRequest(final MTIKAIRetouchParams.FeaturesNoseType effectType, final int faceId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetNeedAIRetouchFeaturesNoseRequest(nativeHandle(), effectType.getValue(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Same single-flight flow as aigcAIRetouchEffectRequest, for lip types, sharing the same
     * isRunning gate.
     */
    public void aigcAIRetouchFeaturesLipsRequest(final MTIKAIRetouchParams.FeaturesLipsType effectType, final int faceId, final MTIKComplete.completeWithInt complete) {
        if (!tryStartRequest()) {
            MTIKLog.e(TAG, "net task is running");
            if (complete != null) {
                complete.complete(-1);
            }
            return;
        }

        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    nResetInterruptStatue(nativeHandle());
                    final int retCode = nAigcAIRetouchFeaturesLipsRequest(nativeHandle(), effectType.getValue(), faceId);
                    nResetInterruptStatue(nativeHandle());
                    isRunning = false;
                    if (complete != null) {
                        complete.complete(retCode);
                    }
                }
            }
        });
    }

    /**
     * Blocking query like getNeedAIRetouchEffectRequest, for lip types.
     */
    public boolean getNeedAIRetouchFeaturesLipsRequest(final MTIKAIRetouchParams.FeaturesLipsType effectType, final int faceId) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetNeedAIRetouchFeaturesLipsRequest(nativeHandle(), effectType.getValue(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Its result becomes mNativeInstance in the no-argument constructor, and nativeHandle() hands
     * it to every other n-method.
     */
    private long nCreate() { return 0; }

    private void nApplyAIRetouchEffect(long nativeHandle, int type, int faceId, float progress, boolean isUp) { }

    private void nApplyAIRetouchFeaturesEyes(long nativeHandle, int type, int faceId, float progress, boolean isUp) { }

    private void nApplyAIRetouchFeaturesEyeBrows(long nativeHandle, int type, int faceId, float progress, boolean isUp) { }

    private void nApplyAIRetouchFeaturesNose(long nativeHandle, int type, int faceId, float progress, boolean isUp) { }

    private void nApplyAIRetouchFeaturesLips(long nativeHandle, int type, int faceId, float progress, boolean isUp) { }

    private float[] nGetFaceCurrentEffectValue(long nativeHandle, int faceId) { return null; }

    private float[][] nGetFacePreEffectValueStack(long nativeHandle, int faceId) { return null; }

    private void nUndo(long nativeHandle) { }

    private void nRedo(long nativeHandle) { }

    /**
     * Called directly from interruptRequest on the caller's thread, outside lock.
     */
    private void nInterruptRequest(long nativeHandle) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private void nSetMaxUndoStep(long nativeHandle, int undoStep) { }

    private void nSetCachePath(long nativeHandle, String path) { }

    private void nSetPresetResourcePath(long nativeHandle, String rtEffectResourcePath, String contouringEffectResourcePath,
                                               String faceEffectResourcePath, String face3dModelPath, String express3dModelPath,
                                               String arKernelPublicParamConfigurationPath, String nose3DConfigPath, String arRemodelConfigPath) { }

    private void nSetPresetConfigPath(long nativeHandle, int type, String path) { }

    private boolean nPrepareDetectData(long nativeHandle) { return false; }

    private int nAigcAIRetouchEffectRequest(long nativeHandle, int type, int faceId) { return 0; }

    private boolean nGetNeedAIRetouchEffectRequest(long nativeHandle, int type, int faceId) { return false; }

    private int nAigcAIRetouchFeaturesEyesRequest(long nativeHandle, int type, int faceId) { return 0; }

    private boolean nGetNeedAIRetouchFeaturesEyesRequest(long nativeHandle, int type, int faceId) { return false; }

    private int nAigcAIRetouchFeaturesEyeBrowsRequest(long nativeHandle, int type, int faceId) { return 0; }

    private boolean nGetNeedAIRetouchFeaturesEyeBrowsRequest(long nativeHandle, int type, int faceId) { return false; }

    private int nAigcAIRetouchFeaturesNoseRequest(long nativeHandle, int type, int faceId) { return 0; }

    private boolean nGetNeedAIRetouchFeaturesNoseRequest(long nativeHandle, int type, int faceId) { return false; }

    private int nAigcAIRetouchFeaturesLipsRequest(long nativeHandle, int type, int faceId) { return 0; }

    private boolean nGetNeedAIRetouchFeaturesLipsRequest(long nativeHandle, int type, int faceId) { return false; }

    /**
     * Called on the worker just before and just after every aigc request, inside lock.
     */
    private void nResetInterruptStatue(long nativeHandle) { }
}
