// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.hairFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java side of a hair-editing filter. Every real operation goes through an n-prefixed method that
 * takes the handle from nativeHandle(). Most instance calls run inside MTIKFunc.runSync or
 * runAsync with getManagerContext(). The longer effect jobs instead run on an MTExecutors worker
 * while holding lockObject, so only one of those jobs uses the handle at a time. Results leave
 * anonymous runnables through one-element arrays, because Java inner classes and lambdas can only
 * capture effectively final locals.
 */
@Keep
public class MTIKHairFilter extends MTIKFilter {
    private static final String TAG = "MTIKHairFilter";
    // 线程安全
    private final Object lockObject = new Object();
    /**
     * Busy flag for hairGrowRequest only. It is set on the caller thread and cleared on a worker
     * thread.
     */
    volatile boolean ismIsRunning = false;
    /**
     * Busy flag shared by applyNewBangsHairEffect and the six applyHairStyleEffect overloads. It
     * is set only through tryStartRequest. It is cleared either on the caller thread when mManager
     * is null, or on the worker right after the native call returns. It is separate from
     * ismIsRunning, so a hair-grow request and a style request can both be pending; they then take
     * lockObject in turn.
     */
    private volatile boolean mIsRunning = false;

    /**
     * Reads and sets mIsRunning as one step. Because the method is synchronized on this, two
     * threads can never both see false and both start. Only the caller that flipped the flag gets
     * true, and that caller must then make sure the flag is cleared on every path. The
     * hairGrowRequest gate locks the same monitor but guards ismIsRunning instead.
     */
    private synchronized boolean tryStartRequest() {
        if (mIsRunning) {
            return false;
        }
        mIsRunning = true;
        return true;
    }

    /**
     * Creates a new native instance and stores its handle in the inherited mNativeInstance. Every
     * instance method below reaches that handle through nativeHandle().
     */
    public MTIKHairFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists by passing it to the superclass, so nCreate is not
     * called.
     */
    public MTIKHairFilter(long instance) {
        super(instance);
    }

    /**
     * Runs on the MTIKFunc path with a null context, since no filter or manager is involved. The
     * face result's native instance is read inside the task, so faceResult must be non-null.
     * Whatever map nStaticDetectHasHair returns, including null, is handed back unchanged.
     */
    public static HashMap<Integer, Boolean> staticDetectHasHair(Bitmap srcBitmap, MTIKFaceResult faceResult) {
        final HashMap[] detectHair = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                detectHair[0] = nStaticDetectHasHair(srcBitmap, faceResult.getMTIKCppImpl().getNativeInstance());
            }
        }, null);
        return detectHair[0];
    }

    /**
     * Blocks until the native call has run. Unlike combineHairMask, undo or redo, it does not
     * follow the call with processRender(true).
     */
    public void clearGrowSmearMask() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearGrowSmearMask(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Blocking query; the answer is written into result[0] inside the task and read only after
     * runSync returns.
     */
    public boolean hasHairGrowSmear() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasHairGrowSmear(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }


    /**
     * Older accessory entry point. It always sends faceID -1 and hands the native call to
     * MTIKFunc.runAsync instead of waiting for it.
     */
    @Deprecated
    private void applyHairAccessories(String plistPath, MTIKColor color, float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyHairAccessories(nativeHandle(), plistPath, color, alpha, -1);
            }
        }, getManagerContext());
    }

    /**
     * 添加发饰，info 为 null 时清除发饰
     */
    private void applyHairAccessories(MTIKHairAccessoriesInfo accessoriesInfo) {
        // The accessory update goes through MTIKFunc.runAsync on the manager context, not under
        // lockObject. The effect methods call this from inside their lockObject block, so whether
        // the update has finished before their own native call depends on that helper.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A non-null info sends its own path, color, alpha and faceID, and the early
                // return skips the clear call below.
                if (accessoriesInfo != null) {
                    nApplyHairAccessories(nativeHandle(), accessoriesInfo.plistPath, accessoriesInfo.color, accessoriesInfo.alpha, accessoriesInfo.faceID);
                    return;
                }
                // A null info means clear: an empty path, a color whose four components are all 0,
                // alpha 1 and faceID -1.
                nApplyHairAccessories(nativeHandle(), "", new MTIKColor(0.0f, 0.0f, 0.0f, 0.0f), 1.0f, -1);
            }
        }, getManagerContext());
    }


    /**
     * 检测是否有头发
     *
     * @param bitmap 源图片
     * @return
     */
    public static boolean detectHasHair(Bitmap bitmap) {
        // Takes the longer edge as the side length; for example, a 1080 x 1920 bitmap gives 1920.
        // A null bitmap gives 0 rather than throwing, and the null is still passed on to the
        // two-argument form.
        int maxSide = bitmap == null ? 0 : Math.max(bitmap.getWidth(), bitmap.getHeight());

        return detectHasHair(bitmap, maxSide);
    }

    public static boolean detectHasHair(Bitmap bitmap, int lengthSide) {

        // Runs directly on the caller thread, with no MTIKFunc wrapper and no filter instance.
        return nDetectHasHair(bitmap, lengthSide);
    }

    public void setFunctionType(HairEffectType type) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends ordinal(), which equals getId() for every HairEffectType because the ids
                // are declared 0 to 22 in the same order. Reordering or inserting constants would
                // change what is sent. type must be non-null, since it is dereferenced inside the
                // task.
                nSetFunctionType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }


    public static void setIsHairStyleExperiment(boolean isExperiment) {
        // Static switch passed straight to the native side, on the caller thread and without any
        // filter instance.
        nSetIsHairStyleExperiment(isExperiment);
    }

    /**
     * Frees a raw native pointer directly. The result holders' release methods call this and then
     * zero their field, so a later release or finalize cannot free the same pointer twice.
     */
    public static void safeDelete(long nativePtr) {
        nSafeDelete(nativePtr);
    }

    /**
     * 应用弯曲效果
     */
    public void applyCurlyHairEffect(int faceid, MTIKComplete.completeWithInt completeWithInt) {
        // The worker holds lockObject across both the native call and the callback. A slow or
        // blocking callback therefore delays every other lockObject job of this filter. Passing
        // null selects the form without a cached effect image.
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyCurlyHairEffect(nativeHandle(), faceid, null);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Same as the two-argument form, except that it first issues the accessory update (a null info
     * clears accessories) and passes effectImage as the cache bitmap.
     */
    public void applyCurlyHairEffect(int faceid, Bitmap effectImage, MTIKHairAccessoriesInfo accessoriesInfo, MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                applyHairAccessories(accessoriesInfo);
                int errorCode = nApplyCurlyHairEffect(nativeHandle(), faceid, effectImage);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Static and unwrapped: runs on the caller thread using only the face result's native
     * instance, so faceDetect must be non-null.
     */
    public static Bitmap doCurlyHairRender(Bitmap src, MTIKFaceResult faceDetect, int faceID) {
        return nDoCurlyHairRender(src, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID);
    }

    /**
     * Runs under lockObject on a worker, like the curly effect. alpha is passed through unchanged,
     * and a null completeWithInt simply drops the error code.
     */
    public void applyShinyHairEffect(int faceId, float alpha, MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyShinyHairEffect(nativeHandle(), faceId, alpha);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });

    }

    /**
     * Static counterpart of the shiny effect; runs on the caller thread with the given alpha and
     * face id.
     */
    public static Bitmap doShinyHairRender(Bitmap src, MTIKFaceResult faceDetect, int faceID, float alpha) {
        return nDoShinyHairRender(src, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, alpha);
    }

    /**
     * Same as the three-argument shiny form, with the accessory update issued first inside the
     * same lockObject block.
     */
    public void applyShinyHairEffect(int faceId, float alpha, MTIKHairAccessoriesInfo accessoriesInfo, MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                applyHairAccessories(accessoriesInfo);
                int errorCode = nApplyShinyHairEffect(nativeHandle(), faceId, alpha);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Smooth-hair counterpart of applyShinyHairEffect with accessories. It uses
     * nApplySmoothHairEffectWithAlpha but follows the same lockObject and callback order.
     */
    public void applySmoothHairEffect(int faceId, float alpha, MTIKHairAccessoriesInfo accessoriesInfo, MTIKComplete.completeWithInt completeWithInt) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                applyHairAccessories(accessoriesInfo);
                int errorCode = nApplySmoothHairEffectWithAlpha(nativeHandle(), faceId, alpha);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Goes through MTIKFunc.runAsync and does not take lockObject. This class therefore does not
     * queue it behind the worker-based effect jobs.
     */
    public void applyShinyCleanEffect(float alpha, MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int errorCode = nApplyShinyCleanEffect(nativeHandle(), alpha);
                if (complete != null) {
                    complete.complete(errorCode);
                }
            }
        }, getManagerContext());
    }

    /**
     * Like applyShinyCleanEffect, this runs through runAsync without lockObject. The callback is
     * called from inside the task with the native error code.
     */
    public void applyHairEffect(int faceId, Bitmap effectImage, MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int errorCode = nApplyHairEffect(nativeHandle(), faceId, effectImage);
                if (complete != null) {
                    complete.complete(errorCode);
                }
            }
        }, getManagerContext());
    }

    /**
     * 应用直发效果
     */
    public void applyStraightHairEffect(int faceId, int effectIndex, Bitmap mask, MTIKHairAccessoriesInfo accessoriesInfo, MTIKComplete.completeWithInt completeWithInt) {
        // Runs the accessory update and the straight-hair call in one lockObject block. mask is
        // passed in the native cache-bitmap slot.
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                applyHairAccessories(accessoriesInfo);
                int errorCode = nApplyStraightHairEffect(nativeHandle(), faceId, effectIndex, mask);
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Static straight-hair render on the caller thread; hairIndex is passed through unchanged.
     */
    public static Bitmap doStraightHairRender(Bitmap src, MTIKFaceResult faceDetect, int faceID, int hairIndex) {
        return nDoStraightHairRender(src, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, hairIndex);
    }

    /**
     * Runs with a null context because no filter handle is used. The param map is passed as is,
     * and the result may be null.
     */
    public static Bitmap doFluffyHairRender(Bitmap srcBitmap, MTIKFaceResult faceResult, HashMap<Integer, Float> param) {
        final Bitmap[] output = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                output[0] = nDoFluffyHairRender(srcBitmap, faceResult.getMTIKCppImpl().getNativeInstance(), param);
            }
        }, null);
        return output[0];
    }

    /**
     * 是否可重做
     */
    public boolean canRedo() {
        // Reads the native state directly on the caller thread, without the MTIKFunc wrapper used
        // by canUseRecover; the same applies to canUndo.
        return nCanRedo(nativeHandle());
    }


    /**
     * 是否可撤销
     */
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    /**
     * Blocking query through the manager context.
     */
    public boolean canUseRecover() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUseRecover(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * The native change and processRender(true) run in the same blocking task, so the combined
     * mask has already been submitted for rendering when this returns.
     */
    public void combineHairMask(final boolean enabled) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nCombineHairMask(nativeHandle(), enabled);
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 检测是否有头发
     */
    public HashMap<Integer, Boolean> detectHasHair(final Bitmap bitmap, final MTIKFaceResult faceDetect) {
        // Instance form of staticDetectHasHair. It takes the same face input but uses this
        // filter's handle and the manager context, and it may likewise return null.
        final HashMap[] detectHair = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                detectHair[0] = nDetectHasHair(nativeHandle(), bitmap, faceDetect.getMTIKCppImpl().getNativeInstance());
            }
        }, getManagerContext());
        return detectHair[0];
    }

    /**
     * serverInfo fields are read inside the task, so it must be non-null. The completion runs in
     * the same task after the native call; unlike doStraightHairEffect, no processRender(true) is
     * issued.
     */
    public void doFlufflyHairEffect(FluffyHairInfo serverInfo, OnCompleteListener complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoFluffyHairEffect(nativeHandle(), serverInfo.mFaceBitmap, serverInfo.mMaskBitmap, serverInfo.mEffectSwitch, serverInfo.mNeedService);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 应用新的刘海效果
     */
    public void applyNewBangsHairEffect(int type, int faceID, MTIKHairAccessoriesInfo accessoriesInfo, MTIKComplete.completeWithInt completeWithInt) {
        // A call made while another gated request is pending gets -1 at once on the caller thread,
        // and nothing is queued.
        if (!tryStartRequest()) {
            completeWithInt.complete(-1);
            MTIKLog.e("jHair", "applyNewBangsHairEffect is running");
            return;
        }
        // No worker will run on this path, so the flag has to be cleared here. Otherwise every
        // later gated request would be refused.
        if (mManager == null) {
            mIsRunning = false;
            completeWithInt.complete(-1);
            MTIKLog.e("jHair", "applyNewBangsHairEffect is running");
            return;
        }
        // The accessory update and the bangs call share one lockObject block, so no other worker
        // effect can run between them.
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                applyHairAccessories(accessoriesInfo);
                int errorCode = nApplyNewBangsHairEffect(nativeHandle(), type, faceID);
                // The flag is cleared before the callback, so a new gated request made from inside
                // the callback is accepted.
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Uses the manager's inner native instance rather than a filter handle. The render happens
     * only when the manager is non-null, passes initJudge() and has a non-zero inner instance; in
     * every other case the source bitmap is returned. The task runs with the manager's private
     * context, or with null when there is no manager.
     */
    public static Bitmap doDydHairRender(MTIKManager mtikManager, Bitmap source, MTIKFaceResult faceDetect, DyeHairMaterialInfo materialInfo, float alpha) {
        final Bitmap[] output = {null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (mtikManager != null && mtikManager.initJudge() && mtikManager.getManagerInner() != null
                        && mtikManager.getManagerInner().getNativeInstance() != 0) {
                    output[0] = nDoDydHairRender(mtikManager.getManagerInner().getNativeInstance(), source, faceDetect.getMTIKCppImpl().getNativeInstance(), materialInfo, alpha);
                    return;
                }
                // Fallback result: the same Bitmap reference that came in, so callers must not
                // recycle source while still using the returned value.
                output[0] = source;
            }
        }, mtikManager != null ? mtikManager.getPrivateContext() : null);

        return output[0];
    }

    /**
     * The dense-hair, repair-hair and add-bangs helpers here are static and run on the caller
     * thread. Each needs a non-null face result. A result object passed in goes to the native side
     * with the inputs, and the returned holder's nativeDetectInstance is freed by its release
     * method.
     */
    public static MTIKDenseHairResult getDenseHairResultImage(Bitmap srcBitmap, Bitmap bitmapMask, MTIKFaceResult faceDetect, int faceID, MTIKDenseHairResult denseHairResult) {
        return nGetDenseHairResultImage(srcBitmap, bitmapMask, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, denseHairResult);
    }

    /**
     * Needs only the source, the face and a face id; the returned holder may be null.
     */
    public static MTIKDenseHairResult getDenseHairFactorHeight(Bitmap srcBitmap, MTIKFaceResult faceDetect, int faceID) {
        return nGetDenseHairFactorHeight(srcBitmap, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID);
    }

    public static MTIKDenseHairResult getDenseHairPreProcessResult(Bitmap srcBitmap, float factor, MTIKFaceResult faceDetect, int faceID, MTIKDenseHairResult denseHairResult) {
        return nGetDenseHairPreProcessResult(srcBitmap, factor, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, denseHairResult);
    }

    /**
     * Returns a repair-hair holder whose sparseHairDetected field starts as false when created on
     * the Java side.
     */
    public static MTIKRepairHairResult getIsNeedRepairHair(Bitmap srcBitmap, MTIKFaceResult faceDetect, int faceID) {
        return nGetIsNeedRepairHair(srcBitmap, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID);
    }

    public static MTIKRepairHairResult getRepairHairResultImage(Bitmap srcBitmap, float factor, MTIKFaceResult faceDetect, int faceID, MTIKRepairHairResult repairHairResult) {
        return nGetRepairHairResultImage(srcBitmap, factor, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, repairHairResult);
    }


    public static MTIKAddBangsResult getAddBangsResultImage(Bitmap srcBitmap, Bitmap bitmapMask, int cropRectX, int cropRectY, int cropRectWidth, MTIKFaceResult faceDetect, int faceID, MTIKAddBangsResult addBangsResult) {

        // The native method takes its crop values in the order x, size, y. cropRectWidth is passed
        // in the second slot and cropRectY in the third.
        return nGetAddBangsResultImage(srcBitmap, bitmapMask, cropRectX, cropRectWidth, cropRectY, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID, addBangsResult);
    }

    /**
     * Crop step for add-bangs; its holder can be passed back into getAddBangsResultImage as
     * addBangsResult.
     */
    public static MTIKAddBangsResult getAddBangsCropResult(Bitmap srcBitmap, MTIKFaceResult faceDetect, int faceID) {

        return nGetAddBangsCropResult(srcBitmap, faceDetect.getMTIKCppImpl().getNativeInstance(), faceID);
    }

    /**
     * 初始化人脸数据
     */
    public void initFaceData() {
        // Blocking call on the manager context; nothing is rendered afterwards.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitFaceData(nativeHandle());
            }
        }, getManagerContext());

    }

    /**
     * 中断当前网络请求
     */
    public void interruptNetwork() {
        // Called directly, neither through MTIKFunc nor under lockObject. It therefore does not
        // wait behind a worker that holds lockObject during nHairGrowRequest.
        nInterruptNetwork(nativeHandle());
    }

    /**
     * 是否使用过Eraser
     */
    public boolean hasUsedEraser() {
        // Blocking query through the manager context.
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasUsedEraser(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Runs through runAsync. The callback never receives null: a null map from the native call is
     * replaced by an empty HashMap first. If complete is null, the native result is dropped.
     */
    public void processMutiHair(MTIKComplete.completeWithHashMap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                HashMap hashMap = nProcessMutiHair(nativeHandle());

                if (complete != null) {

                    if (hashMap == null) {
                        hashMap = new HashMap<>();
                    }
                    complete.complete(hashMap);
                }
            }
        }, getManagerContext());
    }

    /**
     * 预处理渲染
     */
    public void preProcessRender(int faceID) {
        // Blocking call with a face id; nothing is re-rendered here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nPreProcessRender(nativeHandle(), faceID);
            }
        }, getManagerContext());


    }

    /**
     * Redo
     */
    public void redo(final OnCompleteListener complete) {
        // The native redo, processRender(true) and the completion all run in one blocking task, so
        // the listener fires after the render request. undo follows the same order.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     *
     * @param cachePath
     */
    public void setCachePath(final String cachePath) {
        // Handed to runAsync, while setMaskCachePath waits for its task to run.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());

    }

    /**
     * Blocking setter; faceID and value are passed in that order.
     */
    public void setCranialTopValue(final int faceID, final float value) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCranialTopValue(nativeHandle(), faceID, value);
            }
        }, getManagerContext());

    }

    /**
     * Blocking setter on the manager context.
     */
    public void setDyeHairHardValue(final float value) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDyeHairHardValue(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    /**
     * The whole DyeHairMaterialInfo object, including its MaterialData list, is passed to the
     * native side in one call.
     */
    public void setDyeHairMaterialInfo(final DyeHairMaterialInfo materialInfo) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDyeHairMaterialInfo(nativeHandle(), materialInfo);
            }
        }, getManagerContext());

    }

    /**
     * This single-argument form always sends faceID -1; the two-argument overload below sends a
     * caller-given face id to the same native method.
     */
    public void setDyeHairRenderAlpha(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDyeHairRenderAlpha(nativeHandle(), alpha, -1);
            }
        }, getManagerContext());
    }

    /**
     * Blocking setter. The eraser mask can be read back later through getEraserMask.
     */
    public void setEraserMask(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEraserMask(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * Blocking setter for the eraser's source image.
     */
    public void setEraserSrcImage(final Bitmap bitmapSrc) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEraserSrcImage(nativeHandle(), bitmapSrc);
            }
        }, getManagerContext());
    }

    /**
     * Blocking setter taking a face id and a value.
     */
    public void setFluffyHairValue(final int faceId, final float value) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFluffyHairValue(nativeHandle(), faceId, value);
            }
        }, getManagerContext());
    }


    /**
     * Blocking setter. hairColorAIRequest reads the color-effect image through a different native
     * getter.
     */
    public void setHairColorEffectImage(Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHairColorEffectImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * Handed to runAsync, so it is not waited for before the next call.
     */
    public void setGrowAiMaterial(final String materialPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetGrowAiMaterial(nativeHandle(), materialPath);
            }
        }, getManagerContext());
    }


    /**
     * 设置笔刷模式
     */
    public void setHairGrowPenMode(HairGrowOptMode mode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends getId(): 0 for Hair_Grow_Line_Mode and 1 for Hair_Grow_Curve_Mode. These
                // equal the ordinals, and mode must be non-null.
                nSetHairGrowPenMode(nativeHandle(), mode.getId());
            }
        }, getManagerContext());
    }

    /**
     * 设置笔刷大小
     */
    public void setHairGrowPenSize(float size) {
        // Handed to runAsync like the other grow-pen setters.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHairGrowPenSize(nativeHandle(), size);
            }
        }, getManagerContext());
    }

    /**
     * Handed to runAsync; numSteps is passed through unchecked.
     */
    public void setHairGrowStepCount(final int numSteps) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHairGrowStepCount(nativeHandle(), numSteps);
            }
        }, getManagerContext());
    }


    /**
     * Blocking setter on the manager context.
     */
    public void setHairMaskImage(Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHairMaskImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * 设置Mask缓存路径
     *
     * @param cachePath
     */
    public void setMaskCachePath(final String cachePath) {
        // Blocking setter, unlike setCachePath.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    public void setOperateMode(HairEffectOptMode operateMode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the ordinal: 0 for AUTO, 1 for MANUAL, 2 for ERASE and 3 for
                // Hair_Opt_Bronzer. Reordering the enum changes what is sent.
                nSetOperateMode(nativeHandle(), operateMode.ordinal());
            }
        }, getManagerContext());
    }

    public void setResultImage(final Bitmap resultBitmap, final boolean isNeedSave) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Fills the native method's extra parameters with fixed values: a null path, a
                // null color, alpha 1 and faceID -1.
                nSetResultImageAndUpdateMask(nativeHandle(), resultBitmap, isNeedSave, null, null, 1, -1);
            }
        }, getManagerContext());
    }

    /**
     * Unlike setResultImage, this uses nSetResultImage and then calls processRender(true) in the
     * same task.
     */
    public void setResultBitmap(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetResultImage(nativeHandle(), bitmap);
                processRender(true);
            }
        }, getManagerContext());
    }

    public void setShinyHairEffectImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends type 9 (the ordinal of HAIR_SHINY_TYPE). setSmoothHairrEffectImage uses
                // the same native method with 10.
                nSetShinyHairEffectImage(nativeHandle(), bitmap, HairEffectType.HAIR_SHINY_TYPE.ordinal());
            }
        }, getManagerContext());

    }

    public void setSmoothHairrEffectImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends type 10 (the ordinal of Hair_AI_Smooth) through the shiny-image native
                // method.
                nSetShinyHairEffectImage(nativeHandle(), bitmap, HairEffectType.Hair_AI_Smooth.ordinal());
            }
        }, getManagerContext());
    }

    public void setSrcImage(final Bitmap src, final String maskPath, final boolean isNeedSave) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Blocking setter; maskPath and isNeedSave are passed through unchanged.
                nSetSrcImage(nativeHandle(), src, maskPath, isNeedSave);
            }
        }, getManagerContext());
    }

    /**
     * 设置撤销重做的最大次数
     */
    public void setUndoRedoMaxCount(final int undoCount) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Blocking setter for the undo/redo limit; the value is not checked here.
                nSetUndoRedoMaxCount(nativeHandle(), undoCount);
            }
        }, getManagerContext());
    }

    /**
     * 设置美白图片
     */
    public void setWhitenHairImage(final Bitmap bitmap) {
        // Blocking setter on the manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWhitenHairImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * Mirrors redo: the native undo, processRender(true) and then the listener, all in one
     * blocking task.
     */
    public void undo(final OnCompleteListener complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 直发
     */
    public void doStraightHairEffect(StraightHairInfo serverInfo, OnCompleteListener complete) {
        // serverInfo must be non-null here. The effect-image slot is always null in this form, and
        // a render is requested before the listener runs.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoStraightHairEffect(nativeHandle(), serverInfo.mFaceBitmap, serverInfo.mMaskBitmap, serverInfo.mSoftBitmap, serverInfo.mSoftMaskBitmap, serverInfo.mSoftSwitch, null);
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 直发
     *
     * @param serverInfo
     * @param effectImage
     * @param accessoriesInfo
     */
    public void doStraightHairEffect(StraightHairInfo serverInfo, Bitmap effectImage, MTIKHairAccessoriesInfo accessoriesInfo, OnCompleteListener complete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike the worker-based effects, the accessory update here is issued from inside
                // the runSync task, not under lockObject.
                applyHairAccessories(accessoriesInfo);
                // With no server info, all four bitmaps are sent as null and the soft switch as
                // -1. That -1 matches the StraightHairInfo default.
                if (serverInfo == null) {
                    nDoStraightHairEffect(nativeHandle(), null, null, null, null, -1, effectImage);
                } else {
                    nDoStraightHairEffect(nativeHandle(), serverInfo.mFaceBitmap, serverInfo.mMaskBitmap, serverInfo.mSoftBitmap, serverInfo.mSoftMaskBitmap, serverInfo.mSoftSwitch, effectImage);

                }
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }


    /**
     * Same native call as the single-argument form, but with the given face id instead of -1.
     */
    public void setDyeHairRenderAlpha(float alpha, int faceID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDyeHairRenderAlpha(nativeHandle(), alpha, faceID);
            }
        }, getManagerContext());
    }


    /**
     * 清除体积缓存
     */
    public void clearVolumeCache() {
        // Blocking call; it does not re-render.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearVolumeCache(nativeHandle());
            }
        }, getManagerContext());

    }

    /**
     * 查询体积缓存状态
     *
     * @param volumeInfo 需要检查的体积信息
     * @param faceID     人脸ID
     * @return 每个pass存在与否的标记
     */
    public MTIKHairVolumeCacheStatus hasVolumeCache(MTIKHairVolumeInfo volumeInfo, int faceID) {

        // A null volumeInfo returns a new status with every flag false, without touching the
        // native side.
        if (volumeInfo == null) {
            return new MTIKHairVolumeCacheStatus();
        }
        final MTIKHairVolumeCacheStatus[] result = {new MTIKHairVolumeCacheStatus()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native method fills the status object passed in, rather than returning a new
                // one.
                nHasVolumeCache(nativeHandle(), volumeInfo, faceID, result[0]);
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 注册蓬松发的素材信息
     */
    public static void registerHairVolumeEffects(ArrayList<MTIKHairCustomEffect> customEffectArrayList) {
        // Nothing is registered for a null or empty list.
        if (customEffectArrayList == null || customEffectArrayList.isEmpty()) {
            return;
        }

        long[] materialIDArray = new long[customEffectArrayList.size()];
        String[] materialPathArray = new String[customEffectArrayList.size()];
        boolean[] isMultiFaceSupportArray = new boolean[customEffectArrayList.size()];
        boolean[] isNeedRightIDArray = new boolean[customEffectArrayList.size()];

        // Builds four parallel arrays in which element i of each comes from list item i. For
        // example, a list of two effects gives four arrays of length 2, and index 1 in every array
        // describes the second effect.
        for (int i = 0; i < customEffectArrayList.size(); i++) {
            materialIDArray[i] = customEffectArrayList.get(i).materialID;
            materialPathArray[i] = customEffectArrayList.get(i).materialDir;
            isMultiFaceSupportArray[i] = customEffectArrayList.get(i).isMultiFaceSupport;
            isNeedRightIDArray[i] = customEffectArrayList.get(i).isNeedRightID;
        }

        // The arrays are filled on the caller thread before the task runs, so the task only reads
        // them.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRegisterHairVolumeEffects(materialIDArray, materialPathArray, isMultiFaceSupportArray, isNeedRightIDArray);
            }
        }, null);
    }

    /**
     * 注册蓬松发的素材信息
     */
    public static void registerHairVolumeEffect(MTIKHairCustomEffect customEffect) {
        // A null effect is ignored without a native call.
        if (customEffect == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRegisterHairVolumeEffect(customEffect.materialID, customEffect.materialDir, customEffect.isMultiFaceSupport, customEffect.isNeedRightID);
            }
        }, null);
    }

    /**
     * 取消注册蓬松发的素材信息
     */
    public static void unregisterHairVolumeEffect(long materialID) {
        // Runs with a null context, like the registration methods.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUnregisterHairVolumeEffect(materialID);
            }
        }, null);
    }

    /**
     * 应用体积效果
     */
    public void applyVolumeInfoEffect(int faceID, MTIKHairVolumeInfo volumeInfo, MTIKComplete.completeWithInt complete) {
        // volumeInfo must be non-null, since its fields are read inside the asynchronous task.
        // outSideData is not sent. The native argument order is calvarium, fluffyHair,
        // repairingHair, hairLine, forehead, fluffyHairPro, then the three material paths, then
        // customEffects.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int result = nApplyVolumeInfoEffect(nativeHandle(), faceID, volumeInfo.calvarium, volumeInfo.fluffyHair, volumeInfo.repairingHair,
                        volumeInfo.hairLine, volumeInfo.forehead,
                        volumeInfo.fluffyHairPro,
                        volumeInfo.repairHairMaterialPath, volumeInfo.fluffyHairMaterialPath, volumeInfo.hairLineMaterialPath, volumeInfo.customEffects);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    /**
     * Blocking read on the manager context; may be null.
     */
    public Bitmap getResultImageWithoutEraser() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetResultImageWithoutEraser(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取 pass 可用状态
     */
    public MTIKHairVolumeEnableStatus getHairVolumeEnableStatus(int faceId) {

        final MTIKHairVolumeEnableStatus[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // With a zero handle the native call is skipped and the method returns null.
                if (nativeHandle() != 0) {
                    result[0] = nGetHairVolumeEnableStatus(nativeHandle(), faceId);
                }
            }
        }, getManagerContext());

        // Logs only a non-null status, using the class TAG.
        if (result[0] != null) {
            MTIKLog.i(TAG, "getHairVolumeEnableStatus: " + result[0].toString());
        }
        return result[0];
    }

    /**
     * Read directly on the caller thread, without the MTIKFunc wrapper.
     */
    public String getHairMaskPath() {
        return nGetDyeHairMaskPath(nativeHandle());
    }

    /**
     * Uses the runSync overload with an extra true argument. getAigcEffectImage, getResultBitmap
     * and getFixSrcImage use the same overload.
     */
    public Bitmap getHairMaskBitmap() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetHairMaskBitmap(nativeHandle());
            }
        }, true, getManagerContext());
        return result[0];
    }

    public Bitmap getAigcEffectImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetAigcEffectImage(nativeHandle());
            }
        }, true, getManagerContext());
        return result[0];
    }

    /**
     * Reads the same image slot that setShinyHairEffectImage and setSmoothHairrEffectImage write.
     */
    public Bitmap getShinyHairEffectImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetShinyHairEffectImage(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public Bitmap getSmoothHairEffectImage() {
        // Uses the same getter as the shiny image, so it returns exactly what
        // getShinyHairEffectImage would.
        return getShinyHairEffectImage();
    }

    public Bitmap getResultBitmap() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetResultBitmap(nativeHandle());
            }
        }, true, getManagerContext());
        return result[0];
    }

    public Bitmap getFixSrcImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFixSrcBitmap(nativeHandle());
            }
        }, true, getManagerContext());
        return result[0];
    }

    /**
     * Blocking read of the mask set through setEraserMask.
     */
    public Bitmap getEraserMask() {
        final Bitmap[] result = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetEraserMask(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public HairGrowMaskType getHairGrowEffectMaskType() {
        final int[] flag = new int[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nGetHairGrowEffectMaskType(nativeHandle());
            }
        }, getManagerContext());
        // Maps the native int by position: 0 None, 1 Line, 2 Curve, 3 All. Any other value throws
        // ArrayIndexOutOfBoundsException on the caller thread.
        HairGrowMaskType maskType = HairGrowMaskType.values()[flag[0]];
        return maskType;
    }

    public DyeHairStatistics getHairStyleManualStatistics() {
        DyeHairStatistics result = new DyeHairStatistics();
        // Runs on the caller thread and returns null when the native array is null. Otherwise the
        // array needs at least two elements: index 0 is the manual flag and index 1 the erase
        // flag.
        final boolean[] flagArr = nGetHairStyleManualStatistics(nativeHandle());
        if (flagArr == null) {
            return null;
        }
        result.isManualEffect = flagArr[0];
        result.isEraseEffect = flagArr[1];
        return result;
    }

    public boolean hasHairGrowEffect() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasHairGrowEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public DyeHairStatistics getDyeHairStatistics() {
        // Same layout as getHairStyleManualStatistics, but the holder is created only after the
        // null check.
        final boolean[] flagArr = nGetDyeHairStatistics(nativeHandle());
        if (flagArr == null) {
            return null;
        }
        DyeHairStatistics result = new DyeHairStatistics();
        result.isManualEffect = flagArr[0];
        result.isEraseEffect = flagArr[1];

        return result;
    }

    /**
     * Builds the FluffyHairInfo that doFlufflyHairEffect later takes; may be null.
     */
    public FluffyHairInfo getFluffyHairInfo(int faceId, int effectLevel) {
        final FluffyHairInfo[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFluffyHairCropImage(nativeHandle(), faceId, effectLevel);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Builds the StraightHairInfo that doStraightHairEffect takes; may be null.
     */
    public StraightHairInfo getStraightHairInfo(int faceId) {
        final StraightHairInfo[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetStraightHairCropImage(nativeHandle(), faceId);
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns an empty model that carries none of the filter's state.
        return new MTIKFilterDataModel();
    }

    public boolean hasHairColorCache(int faceID, String path) {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasHairColorCache(nativeHandle(), faceID, path);
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean hasMutiHairCache() {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasMutiHairCache(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public void finalize() throws Throwable {
        // Only delegates to the superclass.
        super.finalize();
    }

    /**
     * The AIGC request and the image fetch share one lockObject block, so no other worker job runs
     * between them. The image is fetched only when the error code is 0; otherwise the callback
     * gets a null bitmap. The callback must be non-null.
     */
    public void hairColorAIRequest(int mode, String style, MTIKComplete.completeWithIntAndImage completeWithAIImage) {
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nHairColorAIRequest(nativeHandle(), mode, style);
                Bitmap result = null;
                if (errorCode == 0) {
                    result = nGetHairColorEffectImage(nativeHandle());
                }
                completeWithAIImage.complete(errorCode, result);
            }
        });
    }

    /**
     * The busy check and set happen under the monitor of this. A call made while a grow request is
     * pending returns without ever calling completeWithInt.
     */
    public void hairGrowRequest(MTIKComplete.completeWithInt completeWithInt) {
        synchronized (this) {
            if (ismIsRunning) {
                return;
            }
            ismIsRunning = true;
        }
        // The interrupt flag is reset before the pre-step, and runHairGrowRequest resets it again
        // after the request.
        nResetInterruptNetFlag(nativeHandle());
        //预处理
        boolean preSuccess = nPreAIGCRequest(nativeHandle());
        // The pre-step runs on the caller thread. On failure the busy flag is cleared here,
        // because no worker will run, and the callback gets -1.
        if (!preSuccess) {
            ismIsRunning = false;
            completeWithInt.complete(-1);
            return;
        }
        MTExecutors.executeWork(() -> runHairGrowRequest(completeWithInt));
    }

    /**
     * The callback runs before ismIsRunning is cleared. A hairGrowRequest made from inside the
     * callback therefore still sees the flag set and returns silently.
     */
    private void runHairGrowRequest(MTIKComplete.completeWithInt completeWithAIImage) {
        synchronized (lockObject) {
            int errorCode = nHairGrowRequest(nativeHandle());
            completeWithAIImage.complete(errorCode);
            ismIsRunning = false;
            nResetInterruptNetFlag(nativeHandle());
        }
    }

    /**
     * Blocking query; the three arguments are passed through in order.
     */
    public boolean hasFluffyHairProCache(int fluffyHairPro, int faceId, String fluffyHairMaterialPath) {
        final boolean[] result = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasFluffyHairProCache(nativeHandle(), fluffyHairPro, faceId, fluffyHairMaterialPath);
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * Carries the crop bitmaps and switches from getFluffyHairInfo to doFlufflyHairEffect.
     */
    @Keep
    public static class FluffyHairInfo {
        public Bitmap mFaceBitmap;
        public Bitmap mMaskBitmap;
        public boolean mNeedService;
        public int mEffectSwitch;
        public boolean mSuccess;

        public FluffyHairInfo(Bitmap faceBitmap, Bitmap maskBitmap, int effectSwitch, boolean needService, boolean success) {
            mFaceBitmap = faceBitmap;
            mMaskBitmap = maskBitmap;
            mEffectSwitch = effectSwitch;
            mNeedService = needService;
            mSuccess = success;
        }

        /**
         * Defaults: no bitmaps, switch -1, no server input, and success true.
         */
        public FluffyHairInfo() {
            mFaceBitmap = null;
            mMaskBitmap = null;
            mNeedService = false;
            mEffectSwitch = -1;
            mSuccess = true;
        }

        /**
         * Leaves both bitmaps null and sets only the switch and the two flags.
         */
        public FluffyHairInfo(int effectSwitch, boolean needService, boolean success) {
            mFaceBitmap = null;
            mMaskBitmap = null;
            mEffectSwitch = effectSwitch;
            mNeedService = needService;
            mSuccess = success;
        }
    }

    /**
     * Carries the face, mask and soft bitmaps from getStraightHairInfo to doStraightHairEffect.
     */
    @Keep
    public static class StraightHairInfo {
        public Bitmap mFaceBitmap;
        public Bitmap mMaskBitmap;
        public Bitmap mSoftBitmap;
        public Bitmap mSoftMaskBitmap;
        public int mSoftSwitch;

        public StraightHairInfo(Bitmap faceBitmap, Bitmap maskBitmap, Bitmap softBitmap, Bitmap softMaskBitmap, int softSwitch) {
            mFaceBitmap = faceBitmap;
            mMaskBitmap = maskBitmap;
            mSoftBitmap = softBitmap;
            mSoftMaskBitmap = softMaskBitmap;
            mSoftSwitch = softSwitch;
        }

        /**
         * The default switch of -1 is the same value doStraightHairEffect sends when serverInfo is
         * null.
         */
        public StraightHairInfo() {
            mFaceBitmap = null;
            mMaskBitmap = null;
            mSoftBitmap = null;
            mSoftMaskBitmap = null;
            mSoftSwitch = -1;
        }
    }


    /**
     * Native bridge methods. The instance ones take the filter handle as their first argument, and
     * the static ones work from bitmaps and face-result pointers.
     */
    private static void nSafeDelete(long instance) { }


    private static boolean nDetectHasHair(Bitmap bitmap, int lengthSide) { return false; }

    private static void nSetIsHairStyleExperiment(boolean isExperiment) { }



    private int nApplyCurlyHairEffect(long instance, int faceid, Bitmap cacheBitmap) { return 0; }

    public static Bitmap nDoCurlyHairRender(Bitmap src, long faceDetect, int faceID) { return null; }

    public static Bitmap nDoDydHairRender(long instance, Bitmap src, long faceDetect, DyeHairMaterialInfo materialInfo, float alpha) { return null; }

    public static Bitmap nDoShinyHairRender(Bitmap src, long faceDetect, int faceID, float alpha) { return null; }

    private int nApplyShinyHairEffect(long instance, int faceid, float alpha) { return 0; }

    private int nApplyShinyCleanEffect(long instance, float alpha) { return 0; }

    private int nApplyStraightHairEffect(long instance, int faceid, int effectIndex, Bitmap cacheBitmap) { return 0; }

    public static Bitmap nDoStraightHairRender(Bitmap src, long faceDetect, int faceID, int hairIndex) { return null; }

    private int nApplySmoothHairEffectWithAlpha(long instance, int faceid, float alpha) { return 0; }

    private boolean nCanRedo(long instance) { return false; }

    private boolean nCanUndo(long instance) { return false; }

    private boolean nCanUseRecover(long instance) { return false; }

    private void nCombineHairMask(long instance, boolean bNeedCombine) { }

    private HashMap<Integer, Boolean> nDetectHasHair(long instance, Bitmap bitmap, long faceHandle) { return null; }

    private void nDoFluffyHairEffect(long instance, Bitmap faceBitMap, Bitmap maskBitMap, int effectSwitch, boolean enableServerInput) { }

    private int nApplyNewBangsHairEffect(long instance, int type, int faceID) { return 0; }

    private int nHairColorAIRequest(long instance, int mode, String style) { return 0; }

    private int nHairGrowRequest(long instance) { return 0; }

    private boolean nPreAIGCRequest(long instance) { return false; }

    private void nResetInterruptNetFlag(long instance) { }

    private boolean[] nGetHairStyleManualStatistics(long instance) { return null; }

    public static Bitmap nDoFluffyHairRender(Bitmap src, long faceDetect, HashMap<Integer, Float> maskPathMap) { return null; }

    private static MTIKDenseHairResult nGetDenseHairResultImage(Bitmap srcBitmap, Bitmap maskbitmap, long faceDetect, int faceID, MTIKDenseHairResult denseHairResult) { return null; }

    private static MTIKDenseHairResult nGetDenseHairFactorHeight(Bitmap srcBitmap, long faceDetect, int faceID) { return null; }

    private static MTIKDenseHairResult nGetDenseHairPreProcessResult(Bitmap srcBitmap, float factor, long faceDetect, int faceID, MTIKDenseHairResult denseHairResult) { return null; }

    private static MTIKAddBangsResult nGetAddBangsResultImage(Bitmap srcBitmap, Bitmap maskbitmap, int cropRectX, int cropRectSize, int cropRectY, long faceDetect, int faceID, MTIKAddBangsResult addBangsResult) { return null; }

    private static MTIKAddBangsResult nGetAddBangsCropResult(Bitmap srcBitmap, long faceDetect, int faceID) { return null; }

    private static MTIKRepairHairResult nGetRepairHairResultImage(Bitmap srcBitmap, float factor, long faceDetect, int faceID, MTIKRepairHairResult repairHairResult) { return null; }

    private static MTIKRepairHairResult nGetIsNeedRepairHair(Bitmap srcBitmap, long faceDetect, int faceID) { return null; }

    private void nInitFaceData(long instance) { }

    private static void nRegisterHairVolumeEffects(long[] materialID, String[] materialDir, boolean[] isMultiFaceSupport, boolean[] isNeedRightID) { }

    private static void nRegisterHairVolumeEffect(long materialID, String materialDir, boolean isMultiFaceSupport, boolean isNeedRightID) { }

    private static void nUnregisterHairVolumeEffect(long materialID) { }

    private void nInterruptNetwork(long instance) { }

    private boolean nHasUsedEraser(long instance) { return false; }

    private HashMap<Integer, Boolean> nProcessMutiHair(long instance) { return null; }

    private boolean nHasMutiHairCache(long instance) { return false; }

    private void nPreProcessRender(long instance, int faceID) { }

    private void nSetSrcImage(long instance, Bitmap src, String path, boolean bNeedCache) { }

    private void nEnableWhitenImage(long instance, boolean mNeedWhitenHair) { }

    private void nRedo(long instance) { }

    private void nSetCachePath(long instance, String path) { }

    private void nSetCranialTopValue(long instance, int effectType, float value) { }

    private void nSetDyeHairHardValue(long instance, float value) { }

    private void nSetDyeHairMaterialInfo(long instance, DyeHairMaterialInfo materialInfo) { }

    private void nSetDyeHairRenderAlpha(long instance, float value, int faceID) { }

    private void nSetEraserMask(long instance, Bitmap mask) { }

    private void nSetEraserSrcImage(long instance, Bitmap src) { }

    private void nSetFluffyHairValue(long instance, int effectType, float value) { }

    private void nSetFunctionType(long instance, int type) { }

    private void nSetHairColorEffectImage(long instance, Bitmap mask) { }

    private void nSetHairMaskImage(long instance, Bitmap mask) { }

    private void nSetMaskCachePath(long instance, String path) { }

    private void nSetOperateMode(long instance, int mode) { }

    private void nSetResultImage(long instance, Bitmap resultBitmap) { }

    private void nSetResultImageAndUpdateMask(long instance, Bitmap resultBitmap, boolean bNeedCache, String path, MTIKColor mColor, float mAlpha, int faceID) { }

    private void nSetShinyHairEffectImage(long instance, Bitmap mask, int type) { }

    private void nSetWhitenHairImage(long instance, Bitmap maskBitmap) { }

    private void nSetUndoRedoMaxCount(long instance, int count) { }

    private Bitmap nGetFixSrcBitmap(long instance) { return null; }

    private boolean nHasFluffyHairProCache(long instance, int effectCropMode, int mutiFaceEnable, String rightID) { return false; }

    private Bitmap nGetHairMaskBitmap(long instance) { return null; }

    private void nUndo(long instance) { }

    private Bitmap nGetShinyHairEffectImage(long instance) { return null; }

    private Bitmap nGetEraserMask(long instance) { return null; }

    private int nGetHairGrowEffectMaskType(long instance) { return 0; }

    private boolean nHasHairGrowEffect(long instance) { return false; }

    private boolean[] nGetDyeHairStatistics(long instance) { return null; }

    private FluffyHairInfo nGetFluffyHairCropImage(long instance, int effectCropMode, int faceID) { return null; }

    private Bitmap nGetResultBitmap(long instance) { return null; }

    private boolean nHasHairColorCache(long instance, int offsetY, String ResultStyle) { return false; }

    private StraightHairInfo nGetStraightHairCropImage(long instance, int effectCropMode) { return null; }

    private String nGetDyeHairMaskPath(long instance) { return null; }

    private void nSetHairGrowPenMode(long instance, int gMode) { }

    private void nSetHairGrowPenSize(long instance, float gSize) { }

    private Bitmap nGetAigcEffectImage(long instance) { return null; }

    private Bitmap nGetHairColorEffectImage(long instance) { return null; }

    private Bitmap nGetResultImageWithoutEraser(long instance) { return null; }

    private MTIKHairVolumeEnableStatus nGetHairVolumeEnableStatus(long instance, int faceID) { return null; }

    private long nCreate() { return 0; }

    private void nClearVolumeCache(long instance) { }

    private void nHasVolumeCache(long instance, MTIKHairVolumeInfo volumeInfo, int faceID, MTIKHairVolumeCacheStatus status) { }

    /**
     * The parameter order here is the order applyVolumeInfoEffect follows when it unpacks
     * MTIKHairVolumeInfo.
     */
    private int nApplyVolumeInfoEffect(long instance, int faceID, float calvarium, int fluffyHair, float repairingHair,
                                              float hairLine, float forehead, int fluffyHairPro, String repairHairPath, String fluffyHairPath, String hairLinePath, HashMap<Long, Float> customPara) { return 0; }



    private void nSetGrowAiMaterial(long instance, String str) { }

    private int nApplyHairEffect(long instance, int faceId, Bitmap mask) { return 0; }

    private void nSetHairGrowStepCount(long instance, int stepCount) { }

    private void nClearGrowSmearMask(long instance) { }

    private boolean nHasHairGrowSmear(long instance) { return false; }

    private void nApplyHairAccessories(long instance, String accessoriesPath,MTIKColor color, float alpha, int faceID) { }

    private void nDoStraightHairEffect(long instance, Bitmap bitmap, Bitmap hairMaskBitmap,
                                              Bitmap bitmap_JXS, Bitmap hairMaskBitmap_JXS, int buNeedHandleBoard,
                                              Bitmap hairBitmap) { }

    public static HashMap<Integer, Boolean> nStaticDetectHasHair(Bitmap srcBitmap, long faceDetect) { return null; }



    private int nApplyHairStyleEffect(long instance, String styleDir, int faceID) { return 0; }

    private int nApplyHairStyleEffectWithAlpha(long instance, String styleDir, int faceID, float alpha) { return 0; }

    private int nApplyHairStyleEffectWithCache(long instance, String styleDir, int faceID, Bitmap cacheBitmap) { return 0; }

    private int nApplyHairStyleEffectWithCacheAndEraserMask(long instance, String styleDir, int faceID, Bitmap cacheBitmap, Bitmap eraserBitmap) { return 0; }

    private int nApplyHairStyleEffectWithAlphaCache(long instance, String styleDir, int faceID, float alpha, Bitmap cacheBitmap) { return 0; }

    private int nApplyHairStyleEffectWithAlphaCacheAndEraserMask(long instance, String styleDir, int faceID, float alpha, Bitmap cacheBitmap, Bitmap eraserBitmap) { return 0; }


    /**
     * Same gate and manager check as applyNewBangsHairEffect, but with no accessory step. The flag
     * is cleared on the worker before the callback.
     */
    public void applyHairStyleEffect(int faceId, String path, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            completeWithInt.complete(-1);
            MTIKLog.e("jHair", "applyNewBangsHairEffect is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            completeWithInt.complete(-1);
            MTIKLog.e("jHair", "applyNewBangsHairEffect is running");
            return;
        }
        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffect(nativeHandle(), path, faceId);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Alpha variant. Its early exits check the callback for null before calling it.
     */
    public void applyHairStyleEffectWithAlpha(int faceId, String path, float alpha, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha manager is null");
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffectWithAlpha(nativeHandle(), path, faceId, alpha);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Passes a cache bitmap along with the style path; the gating and flag handling match the
     * other style overloads.
     */
    public void applyHairStyleEffect(int faceId, String path, Bitmap bitmap, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffect cache is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffect cache manager is null");
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffectWithCache(nativeHandle(), path, faceId, bitmap);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Combines the alpha and cache-bitmap variants under the same gate.
     */
    public void applyHairStyleEffectWithAlpha(int faceId, String path, float alpha, Bitmap bitmap, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha cache is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha cache manager is null");
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffectWithAlphaCache(nativeHandle(), path, faceId, alpha, bitmap);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Adds an eraser bitmap to the cache variant; the flag is still cleared before the callback.
     */
    public void applyHairStyleEffect(int faceId, String path, Bitmap bitmap, Bitmap eraserBitmap, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffect cache eraser is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffect cache eraser manager is null");
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffectWithCacheAndEraserMask(nativeHandle(), path, faceId, bitmap, eraserBitmap);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Full form with alpha, cache and eraser bitmaps, using the same gate and the same order of
     * clearing the flag and calling back.
     */
    public void applyHairStyleEffectWithAlpha(int faceId, String path, float alpha, Bitmap bitmap, Bitmap eraserBitmap, MTIKComplete.completeWithInt completeWithInt) {
        if (!tryStartRequest()) {
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha cache eraser is running");
            return;
        }
        if (mManager == null) {
            mIsRunning = false;
            if (completeWithInt != null) {
                completeWithInt.complete(-1);
            }
            MTIKLog.e("jHair", "applyHairStyleEffectWithAlpha cache eraser manager is null");
            return;
        }

        MTExecutors.executeWork(() -> {
            synchronized (lockObject) {
                int errorCode = nApplyHairStyleEffectWithAlphaCacheAndEraserMask(nativeHandle(), path, faceId, alpha, bitmap, eraserBitmap);
                mIsRunning = false;
                if (completeWithInt != null) {
                    completeWithInt.complete(errorCode);
                }
            }
        });
    }

    /**
     * Passed whole to the native side. The defaults are an empty material list, maxAlpha 1 and
     * needWhitenHair false.
     */
    @Keep
    public static class DyeHairMaterialInfo {
        public ArrayList<MaterialData> materialDataArray = new ArrayList<>();
        public float maxAlpha = 1.0f;
        public boolean needWhitenHair = false;
    }

    /**
     * One entry of the material list. The three order fields default to -1, the paths to empty
     * strings and blendAlpha to 1.
     */
    @Keep
    public static class MaterialData {
        public String lutPath = "";
        public String materialPath = "";
        public String psPath = "";
        public int lutOrder = -1;
        public int blendOrder = -1;
        public int sharpenOrder = -1;
        public float sharpenAlpha = 0;
        public int blendType = 0;
        public float blendAlpha = 1.0f;
    }

    /**
     * Filled from a two-element native flag array by the two statistics getters.
     */
    public static class DyeHairStatistics {
        public boolean isManualEffect = false;
        public boolean isEraseEffect = false;
    }

    /**
     * Holds dense-hair output. release frees nativeDetectInstance once and zeroes it, so calling
     * it again, or letting finalize call it, does nothing further.
     */
    @Keep
    public static class MTIKDenseHairResult {
        public Bitmap dataImage;
        public Bitmap denseHairResultImage;
        public Bitmap maskImage;
        public long nativeDetectInstance = 0L;
        public float factorHeight = 0.f;

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            release();
        }

        /**
         * The zero check together with the reset makes repeated calls harmless.
         */
        public void release() {
            if (nativeDetectInstance != 0) {
                MTIKHairFilter.safeDelete(nativeDetectInstance);
                nativeDetectInstance = 0L;
            }
        }
    }

    /**
     * Same ownership rule as the dense-hair holder for its nativeDetectInstance.
     */
    @Keep
    public static class MTIKAddBangsResult {
        public Bitmap addBangsResultImage;
        public Bitmap addBangsCropResult;
        public long nativeDetectInstance = 0L;

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            release();
        }

        public void release() {
            if (nativeDetectInstance != 0L) {
                MTIKHairFilter.safeDelete(nativeDetectInstance);
                nativeDetectInstance = 0L;
            }
        }
    }

    /**
     * Same ownership rule for repair-hair output.
     */
    @Keep
    public static class MTIKRepairHairResult {
        public Bitmap repairHairResultImage;
        public long nativeDetectInstance = 0L;
        public boolean sparseHairDetected = false;

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            release();

        }

        public void release() {
            if (nativeDetectInstance != 0L) {
                MTIKHairFilter.safeDelete(nativeDetectInstance);
                nativeDetectInstance = 0L;
            }
        }
    }



    /**
     * Its ids equal the ordinals; setHairGrowPenMode sends getId().
     */
    @Keep
    public enum HairGrowOptMode {
        Hair_Grow_Line_Mode(0),
        Hair_Grow_Curve_Mode(1);

        private final int id;

        HairGrowOptMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Filled by the caller for applyHairAccessories. The defaults are an empty path, alpha 1 and
     * faceID -1.
     */
    public static class MTIKHairAccessoriesInfo {
        public String plistPath = new String();
        public MTIKColor color = new MTIKColor();
        public int faceID = -1;
        public float alpha = 1.f;
    }

    /**
     * The order here must match the native ints that getHairGrowEffectMaskType maps by index.
     */
    public enum HairGrowMaskType {
        HairGrowMaskType_Grow_None,
        HairGrowMaskType_Grow_Line,
        HairGrowMaskType_Grow_Curve,
        HairGrowMaskType_Grow_All,
    }

    /**
     * Input for the volume-effect registration methods, which pass its four fields to the native
     * side.
     */
    @Keep
    public static class MTIKHairCustomEffect {

        public String materialDir;

        public long materialID;

        public boolean isMultiFaceSupport = false;

        public boolean isNeedRightID = false;

    }

    /**
     * Input for applyVolumeInfoEffect. The constructor resets the scalar and path fields to the
     * same values as their initializers.
     */
    @Keep
    public static class MTIKHairVolumeInfo {

        public float calvarium = 0;

        public int fluffyHair = 0;

        public int fluffyHairPro = 0;

        public float repairingHair = 0;

        public float hairLine = 0.f;

        public float forehead = 0.f;

        public String repairHairMaterialPath = "";

        public String fluffyHairMaterialPath = "";

        public String hairLineMaterialPath = "";

        public HashMap<Long, Float> customEffects = new HashMap<>();

        public HashMap<String, Float> outSideData = new HashMap<>();

        public MTIKHairVolumeInfo() {
            calvarium = 0.f;
            fluffyHair = 0;
            fluffyHairPro = 0;
            repairingHair = 0.f;
            hairLine = 0.f;
            forehead = 0.f;
            repairHairMaterialPath = "";
            fluffyHairMaterialPath = "";
            hairLineMaterialPath = "";
        }
    }


    /**
     * Its ids run 0 to 22 in declaration order, so getId() and ordinal() agree; setFunctionType
     * relies on the ordinal.
     */
    public enum HairEffectType {
        HAIR_NONE_EFFECT_TYPE(0),
        HAIR_DYE_TYPE(1),
        HAIR_FLUFFY_TYPE(2),
        HAIR_REPAIR_TYPE(3),
        HAIR_LINE_TYPE(4),
        HAIR_BANGS_TYPE(5),
        HAIR_STRAIGHT_TYPE(6),
        HAIR_AIFLUFFY_TYPE(7),
        HAIR_CURLY_TYPE(8),
        HAIR_SHINY_TYPE(9),
        Hair_AI_Smooth(10),
        Hair_Cartoon_Bangs(11),
        Hair_Eyebrow_Bangs(12),
        HAIR_WJD(13),
        HAIR_YMJ(14),
        HAIR_YWT(15),
        HAIR_BZGZ(16),
        HAIR_WFT(17),
        HAIR_YLCJ(18),
        HAIR_VOLUME_INFO(19),
        HAIR_CRANIAL_TOP(20),
        HAIR_STYLE(21),
        HAIR_SHINY_CLEAN(22);
        private final int id;

        HairEffectType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Sent by ordinal in setOperateMode, so the declaration order is the wire value.
     */
    public enum HairEffectOptMode {
        HAIR_OPERATE_AUTO_MODE,
        HAIR_OPERATE_MANUAL_MODE,
        HAIR_OPERATE_ERASE_MODE,
        Hair_Opt_Bronzer,//修容
    }

    /**
     * Every flag defaults to true when created on the Java side. getHairVolumeEnableStatus logs it
     * through toString.
     */
    @Keep
    public static class MTIKHairVolumeEnableStatus {
        public boolean calvarium = true;  //顶发体积
        public boolean fluffyHair = true; //蓬松体积
        public boolean fluffyHairPro = true; //AI蓬松体积
        public boolean repairingHair = true; //矫发体积
        public boolean hairLine = true;
        public boolean forehead = true;

        public HashMap<Long, Boolean> customEffects = new HashMap<>();

        @Override
        public String toString() {
            return "MTIKHairVolumeEnableStatus{" +
                    "calvarium=" + calvarium +
                    ", fluffyHair=" + fluffyHair +
                    ", fluffyHairPro=" + fluffyHairPro +
                    ", repairingHair=" + repairingHair +
                    ", hairLine=" + hairLine +
                    ", forehead=" + forehead +
                    ", customEffects=" + customEffects +
                    '}';
        }
    }

    /**
     * Every flag defaults to false. hasVolumeCache returns such a fresh object when volumeInfo is
     * null.
     */
    @Keep
    public static class MTIKHairVolumeCacheStatus {
        public boolean hasFluffyHairProCache = false;
        public boolean hasFluffyHairCache = false;
        public boolean hasHairLineCache = false;
        public boolean hasRepairingHairCache = false;
        public boolean hasSourceImageCache = false;

        public HashMap<Long, Boolean> customEffectCacheStatus = new HashMap<>();
    }


}
