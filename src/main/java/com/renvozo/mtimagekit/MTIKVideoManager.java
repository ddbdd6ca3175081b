// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKVideoOperatorType;
import com.renvozo.mtimagekit.util.MTIKContext;

import java.util.Map;

/**
 * Gives access to the video side of an engine instance held by an MTIKManager. Getters run on the
 * manager's context through MTIKFunc.runSync and hand the native answer back through a one-element
 * array. Setters queue their work with MTIKFunc.runAsync and return at once. Call setManager
 * before anything else, because until then mNativeInstance is 0. Most methods pass the handle on
 * unchecked; only seekVideoToWithSync and setBgAudio test initJudge first.
 */
public class MTIKVideoManager extends NativeBaseClass {
   private static final String TAG = "MTIKVideoManager";
    /**
     * Set only by setManager. It stays null when no manager was given, when the manager was not
     * initialised, or when it returned no native video handle.
     */
    private MTIKManager mManager = null;
    /**
     * Handle of the native video manager, passed as the first argument to every n-method. It is 0
     * whenever mManager is null.
     */
    private long mNativeInstance = 0;

    /**
     * Returns null while no manager is attached, and that null is then passed as the context to
     * runSync and runAsync.
     */
    private MTIKContext getPrivateContext() {
        if (mManager == null) {
            return null;
        }
        return mManager.getPrivateContext();
    }

    private boolean initJudge() {
        // All three checks must pass: a non-zero handle, a manager, and the manager's own
        // initJudge. Any miss is logged before returning false.
        if (mNativeInstance != 0 && mManager != null && mManager.initJudge()) {
            return true;
        } else {
            MTIKLog.e(TAG, "not init.");
            return false;
        }
    }

    /**
    * 定义接口区
    **/
    public boolean existVideo() {
        // The final one-element array lets the anonymous runnable store a result that this method
        // reads after runSync. If the runnable never assigns it, the initial false is returned.
        final boolean[] ret = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                ret[0] = nExistVideo(mNativeInstance);
            }
        },getPrivateContext());
        return ret[0];
    }
    public int getCycleCount() {
        // Same pattern as existVideo. A 0 count is returned if the runnable never writes the slot.
        final int[] result = new int[] { 0 };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetCycleCount(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public Bitmap getFirstFrameResult() {
        // The Bitmap comes straight from the native call and may be null. The array starts at
        // null, so null is also the fallback.
        final Bitmap[] result = new Bitmap[] { null };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetFirstFrameResult(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public boolean getIsSaving() {
        final boolean[] result = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetIsSaving(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public boolean getLiveCoverEnabled() {
        final boolean[] ret = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                ret[0] = nGetLiveCoverEnabled(mNativeInstance);
            }
        },getPrivateContext());
        return ret[0];
    }
    public Bitmap getLiveCoverFrameResult() {
        final Bitmap[] result = new Bitmap[] { null };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
               result[0] = nGetLiveCoverFrameResult(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public boolean getPreViewStatus() {
        final boolean[] result = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetPreViewStatus(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public long getVideoDuration() {
        // Duration and progress are longs with 0 as their fallback. Their unit is whatever the
        // native side uses, since nothing here converts them.
        final long[] result = new long[] { 0 };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetVideoDuration(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public MTIKVideoOperatorType getVideoPlayStatus() {
        // Pause is only the fallback. Once the runnable runs, the value comes from the native
        // status.
        final MTIKVideoOperatorType[] result = new MTIKVideoOperatorType[] { MTIKVideoOperatorType.Pause };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                int ot = nGetVideoPlayStatus(mNativeInstance);
                // The native int is used as an index into values(). For example, 0 picks the first
                // declared constant, and a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException inside the runnable.
                result[0] = MTIKVideoOperatorType.values()[ot];
            }
        },getPrivateContext());
        return result[0];
    }
    public long getVideoProgress() {
        final long[] result = new long[] { 0 };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                result[0] = nGetVideoProgress(mNativeInstance);
            }
        },getPrivateContext());
        return result[0];
    }
    public void interruptSaveVideo() {
        // Unlike the other methods, this call runs directly on the caller's thread and does not go
        // through MTIKFunc or the manager's context.
        nInterruptSaveVideo(mNativeInstance);
    }
    public boolean isAllAudioPaused() {
        final boolean[] ret = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                ret[0] = nIsAllAudioPaused(mNativeInstance);
            }
        },getPrivateContext());
        return ret[0];
    }
    public boolean isPlayOnce() {
        final boolean[] ret = new boolean[] { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                ret[0] = nIsPlayOnce(mNativeInstance);
            }
        },getPrivateContext());
        return ret[0];
    }
    public void pauseAllAudio(final boolean pause) {
        // runAsync means the caller does not wait. Any later getter sees the change only after
        // this queued runnable has run on the context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nPauseAllAudio(mNativeInstance, pause);
            }
        },getPrivateContext());
    }
    public void saveVideoResult(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // Only a failed return code is acted on here. Success sends nothing to the
                // listener from this method.
                int code = nSaveVideoResult(mNativeInstance, path);
                if (!MTIKError.isSuccess(code)) {
                    MTIKLog.e(TAG, "save video return %d.", code);
                    // Both listener callbacks are skipped when there is no manager or no listener.
                    // In that case the failure is only logged.
                    if(mManager != null && mManager.getListener() != null){
                        mManager.getListener().onVideoSaveResult(false);
                        // The failure code doubles as an ordinal into MTIKError.values(), so it
                        // must fall within that enum's range.
                        MTIKError e = MTIKError.values()[code];
                        mManager.getListener().onVideoSaveResult2(e);
                    }
                }
            }
        },getPrivateContext());
    }

    /**
     * The native completion is routed to cb. A failure code returned at once is also reported to
     * cb here.
     */
    public void saveVideoResultWithCallback(final String path, final MTIKComplete.completeWithError cb) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Adapter that turns the engine's later int result into an MTIKError by ordinal
                // and forwards it to cb.
                MTIKComplete.completeWithInt cb_native = new MTIKComplete.completeWithInt() {
                    @Override
                    public void complete(int code) {
                        MTIKError e = MTIKError.values()[code];
                        cb.complete(e);
                    }
                };
                // The adapter is registered before the save starts, so it is in place when the
                // native side reports completion.
                nSetSaveCallback(mNativeInstance, cb_native);
                int code = nSaveVideoResult(mNativeInstance, path);
                if (!MTIKError.isSuccess(code)) {
                    MTIKLog.e(TAG, "save video return %d.", code);
                    MTIKError e = MTIKError.values()[code];
                    // An immediate failure is reported to cb here, and then the registered adapter
                    // is cleared.
                    cb.complete(e);
                    nSetSaveCallback(mNativeInstance, null);
                }
            }
        }, getPrivateContext());
    }

    //跳转到reqTime；暂停状态下跳转后重新处理效果
    public void seekVideoTo(final long reqTime) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSeekVideoTo(mNativeInstance, reqTime);
                // The play status is read after the seek has been issued. processEffect runs only
                // when the status is Pause and a manager is still attached.
                if(getVideoPlayStatus() == MTIKVideoOperatorType.Pause){
                    if(mManager != null){
                        mManager.processEffect();
                    }
                }
            }
        },getPrivateContext());
    }
    //同步跳转；渲染中只在抬起手势时执行
    public void seekVideoToWithSync(final long reqTime, final MTIKOutTouchType touchType, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // If the check fails, for example a Move touch while rendering, or no
                // initialisation, both the seek and complete are skipped without notice. The
                // caller therefore cannot rely on complete being called.
                if (initJudge() && (!mManager.getIsInRendering() || touchType == MTIKOutTouchType.MTIKOutTouchTypeUp)) {
                    nSeekVideoToWithSync(mNativeInstance, reqTime);
                    if(complete != null){
                        complete.complete();
                    }
                }
            }
        },getPrivateContext());
    }


    /**
     * 注册背景音乐。
     *
     * @param audioInfo 音频轨音乐信息。
     */
    public void setBgAudio(final MTIKMaterialInfo audioInfo) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // The boolean returned by nSetBgAudio is discarded, so the caller learns nothing
                // about whether registration worked.
                if (!initJudge()) return;
                nSetBgAudio(mNativeInstance, audioInfo);
            }
        },getPrivateContext());
    }

    public void setCycleCount(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // Plain setters: each forwards its argument unchanged to the native side on the
                // context, with no range check here.
                nSetCycleCount(mNativeInstance, count);
            }
        },getPrivateContext());
    }
    public void setCyclePauseDuration(final long duration) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetCyclePauseDuration(mNativeInstance, duration);
            }
        },getPrivateContext());
    }
    public void setLiveCoverEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetLiveCoverEnabled(mNativeInstance, enabled);
            }
        },getPrivateContext());
    }
    public void setLongestSaveTime(final long time) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetLongestSaveTime(mNativeInstance, time);
            }
        },getPrivateContext());
    }
    public void setManager(MTIKManager mManager) {
        // Passing the manager that is already attached does nothing. Any other value first clears
        // both fields, so a failed switch leaves the object detached rather than still pointing at
        // the old manager. Passing null simply detaches.
        if (mManager != this.mManager) {
            this.mManager = null;
            mNativeInstance = 0;
            if (mManager != null && mManager.initJudge()) {
                this.mManager = mManager;
                this.mNativeInstance = mManager.getManagerInner().getNativeVideoManageInstance();
                // A manager that passes initJudge but yields handle 0 is dropped again. This keeps
                // mManager and mNativeInstance either both set or both empty.
                if (mNativeInstance == 0) {
                    MTIKLog.e(TAG, "get video manager error: should not be null.");
                    this.mManager = null;
                }
            }
        }
    }
    public void setMaxSaveLength(final int maxSaveLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetMaxSaveLength(mNativeInstance, maxSaveLength);
            }
        },getPrivateContext());
    }
    public void setMetadata(final Map<String, String> metadata) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // The map is handed to the native side when the runnable runs, not when this
                // method is called, so later changes by the caller can still be seen.
                nSetMetadata(mNativeInstance, metadata);
            }
        },getPrivateContext());
    }
    public void setPreViewStatusTo(final boolean status) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetPreViewStatusTo(mNativeInstance, status);
            }
        },getPrivateContext());
    }
    public void setSaveLength(final int saveLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetSaveLength(mNativeInstance, saveLength);
            }
        },getPrivateContext());
    }
    public void setSupportScalePreview(final boolean isEnable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetSupportScalePreview(mNativeInstance, isEnable);
            }
        },getPrivateContext());
    }
    public void setVideoCallbackInRendering(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nSetVideoCallbackInRendering(mNativeInstance, enable);
            }
        },getPrivateContext());
    }
    public void setVideoPlayStatusTo(final MTIKVideoOperatorType status) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                // The enum is sent as its ordinal. getVideoPlayStatus maps the int back with
                // values(), so both sides rely on the same constant order.
                nSetVideoPlayStatusTo(mNativeInstance, status.ordinal());
            }
        },getPrivateContext());
    }
    public void shouldPauseVideoDueToApp(final boolean shouldPause) {
        // Both checks call the native side directly on the caller's thread. Nothing is queued when
        // no video exists or while a save is running.
        if (!nExistVideo(mNativeInstance) || nGetIsSaving(mNativeInstance)) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            public void run() {
                nShouldPauseVideoDueToApp(mNativeInstance, shouldPause);
            }
        },getPrivateContext());
    }

    /**
    * 定义JNI区
    **/
    private static boolean nExistVideo(long native_instance) { return false; }
    /**
     * Each n-method takes the native handle as its first argument. As written, every body only
     * returns 0, false or null, or does nothing.
     */
    private static int nGetCycleCount(long native_instance) { return 0; }
    private static Bitmap nGetFirstFrameResult(long native_instance) { return null; }
    private static boolean nGetIsSaving(long native_instance) { return false; }
    private static boolean nGetLiveCoverEnabled(long native_instance) { return false; }
    private static Bitmap nGetLiveCoverFrameResult(long native_instance) { return null; }
    private static boolean nGetPreViewStatus(long native_instance) { return false; }
    private static long nGetVideoDuration(long native_instance) { return 0; }
    private static int nGetVideoPlayStatus(long native_instance) { return 0; }
    private static long nGetVideoProgress(long native_instance) { return 0; }
    private static void nInterruptSaveVideo(long native_instance) { }
    private static boolean nIsAllAudioPaused(long native_instance) { return false; }
    private static boolean nIsPlayOnce(long native_instance) { return false; }
    private static void nPauseAllAudio(long native_instance, boolean pause) { }
    private static int nSaveVideoResult(long native_instance, String path) { return 0; }
    private static void nSeekVideoTo(long native_instance, long reqTime) { }
    private static void nSeekVideoToWithSync(long native_instance, long reqTime) { }
    private static boolean nSetBgAudio(long native_instance, MTIKMaterialInfo audioInfo) { return false; }
    private static void nSetCycleCount(long native_instance, int count) { }
    private static void nSetCyclePauseDuration(long native_instance, long duration) { }
    private static void nSetLiveCoverEnabled(long native_instance, boolean enabled) { }
    private static void nSetLongestSaveTime(long native_instance, long time) { }
    private static void nSetMaxSaveLength(long native_instance, int maxSaveLength) { }
    private static void nSetMetadata(long native_instance, Map metadata) { }
    private static void nSetPreViewStatusTo(long native_instance, boolean status) { }
    private static void nSetSaveCallback(long nativeInstance, MTIKComplete.completeWithInt cb) { }
    private static void nSetSaveLength(long native_instance, int saveLength) { }
    private static void nSetSupportScalePreview(long native_instance, boolean isEnable) { }
    private static void nSetVideoCallbackInRendering(long native_instance, boolean enable) { }
    private static void nSetVideoPlayStatusTo(long native_instance, int status) { }
    private static void nShouldPauseVideoDueToApp(long native_instance, boolean shouldPause) { }

}
