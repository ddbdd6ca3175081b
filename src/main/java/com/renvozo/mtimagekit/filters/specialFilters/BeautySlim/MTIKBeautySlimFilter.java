// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.BeautySlim;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;

/**
 * Wraps a native body-reshaping filter. Two enums turn slider and body-part choices into the int
 * codes that the native calls receive through each constant's value field. Most instance methods
 * queue their native call on the manager context with MTIKFunc.runAsync, so they return before
 * that call runs. Request methods hand the native int result to an optional callback. isValidPart
 * and useStaticDetectBodyData go through runSync, and the cancel methods call native code directly
 * on the caller's thread. The private n-methods shown here do no work and answer 0, false or
 * nothing, so the handle from nCreate is 0 and every callback gets 0.
 */
public class MTIKBeautySlimFilter extends MTIKFilter {
    /**
     * Each constant's value is the int code that setSliderValue, setEffectRangeValue and
     * netRequest3DDetect pass to native code; netRequest3DDetect accepts only AiBelly, AiHip and
     * AiBack.
     */
    public enum MTIKBeautySlimSliderType {
        MTIKBeautySlimSliderTypeSuitBeauty(0x00000001),
        MTIKBeautySlimSliderTypeAiBelly(0x00020007),
        MTIKBeautySlimSliderTypeAiHip(0x00020009),
        MTIKBeautySlimSliderTypeAiBack(0x00020008),

        MTIKBeautySlimSliderTypeSlimHand(0x00001042),
        MTIKBeautySlimSliderTypeSlimWaist(0x00001043),
        MTIKBeautySlimSliderTypeSlimLeg(0x00001044),
        MTIKBeautySlimSliderTypeChestEnlarge(0x00001045),
        MTIKBeautySlimSliderTypeSlimHip(0x00001046),
        MTIKBeautySlimSliderTypeShoulder(0x00001047),
        MTIKBeautySlimSliderTypeShoulderMLS(0x00001083),
        MTIKBeautySlimSliderTypeWinkShoulder(0x00001087),

        MTIKBeautySlimSliderTypeRealtimeLengthen(0x00001009),
        MTIKBeautySlimSliderTypeRealtimeShrinkHead(0x00001008),
        MTIKBeautySlimSliderTypeRealtimeSlim(0x00001007);

        /**
         * Private, but the outer class reads it directly as type.value when building native calls.
         */
        private int value;

        MTIKBeautySlimSliderType(int value) {
            this.value = value;
        }
    }

    /**
     * Part codes 1 to 8, passed only to nIsValidPart through isValidPart.
     */
    public enum MTIKBeautySlimPartType {
        MTIKBeautySlimPartTypeBreast(1),
        MTIKBeautySlimPartTypeHip(2),
        MTIKBeautySlimPartTypeLeg(3),
        MTIKBeautySlimPartTypeWaist(4),
        MTIKBeautySlimPartTypeShoulder(5),
        MTIKBeautySlimPartTypeNeck(6),
        MTIKBeautySlimPartTypeHand(7),
        MTIKBeautySlimPartTypeSkeleton(8);
        private int value;

        MTIKBeautySlimPartType(int value) {
            this.value = value;
        }
    }

    public MTIKBeautySlimFilter() {
        // Stores the handle from nCreate in the inherited mNativeInstance; the nCreate shown
        // returns 0.
        this.mNativeInstance = nCreate();
    }

    /**
     * Adopts an existing native pointer through the superclass and does not call nCreate.
     */
    public MTIKBeautySlimFilter(long nativePtr) {
        super(nativePtr);
    }

    /**
     * 对图片做人体检测，空或已回收的图片会被忽略
     */
    public static void detectBody(Bitmap cachedBitmap) {
        // Static and needs no filter instance; a null or recycled bitmap returns at once, so
        // native code never receives one.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            nDetectBody(cachedBitmap);
        }
    }

    /**
     * 统计检测到人体的总数
     *
     * @return 总数
     */
    public static int bodyCount(float scale) {
        // scale goes to native code unchanged as its viewScale argument; the nBodyCount shown
        // always returns 0.
        return nBodyCount(scale);
    }

    /**
     * 设置塑型滤镜的资源
     *
     * @param path plist文件的路径
     */
    public void setMaterialPath(String path) {
        // The path is captured and applied later on the manager context, so this call returns
        // before the material is set.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaterialPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 设置塑型滤镜的栏目的资源
     *
     * @param path plist文件的路径
     */
    public void setSuitParamPath(String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSuitParamPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * 设置指定类型的强度
     *
     * @param type       强度类型
     * @param floatValue 值
     */
    public void setSliderValue(MTIKBeautySlimSliderType type, float floatValue) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // type is first dereferenced inside run, so a null type throws there on the
                // manager context rather than at this call.
                nSetSliderValue(nativeHandle(), type.value, floatValue);
            }
        }, getManagerContext());
    }

    /**
     * 设置指定类型的效果范围
     *
     * @param type     强度类型
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    public void setEffectRangeValue(MTIKBeautySlimSliderType type, float minValue, float maxValue) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // minValue and maxValue are forwarded without any check that min is not above max.
                nSetEffectRangeValue(nativeHandle(), type.value, minValue, maxValue);
            }
        }, getManagerContext());
    }

    public void enableBgProtect(boolean enable, final MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native result code goes to the callback; with a null callback the code is
                // simply dropped.
                int code = nEnableBgProtect(nativeHandle(), enable);
                if (complete != null) {
                    complete.complete(code);
                }
            }
        }, getManagerContext());
    }

    public void cancelBgProtectRequest() {
        // Not queued: this runs at once on the calling thread, unlike the runAsync request it
        // pairs with.
        nCancelBgProtectRequest(nativeHandle());
    }

    public void netRequest3DDetect(MTIKBeautySlimSliderType type, final MTIKComplete.completeWithInt complete) {
        // Any other type, including null, returns here without queuing work and without ever
        // calling complete, so a caller waiting on the callback hears nothing.
        if (type != MTIKBeautySlimSliderType.MTIKBeautySlimSliderTypeAiBelly &&
                type != MTIKBeautySlimSliderType.MTIKBeautySlimSliderTypeAiHip &&
                type != MTIKBeautySlimSliderType.MTIKBeautySlimSliderTypeAiBack) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int code = nNetRequest3DDetect(nativeHandle(), type.value);
                if (complete != null) {
                    complete.complete(code);
                }
            }
        }, getManagerContext());
    }

    public void cancelNetRequest3DDetect() {
        nCancelNetRequest3DDetect(nativeHandle());
    }

    public boolean isValidPart(MTIKBeautySlimPartType partType) {
        // A one-element array lets the anonymous runnable write a result that the enclosing method
        // can read.
        final boolean[] valid = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                valid[0] = nIsValidPart(nativeHandle(), partType.value);
            }
        }, getManagerContext());
        // Stays false unless the runnable has already set it by the time runSync returns.
        return valid[0];
    }

    public void useStaticDetectBodyData(boolean use) {
        // Uses runSync, unlike the neighbouring setters that use runAsync.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUseStaticDetectBodyData(nativeHandle(), use);
            }
        }, getManagerContext());
    }

    public void netRequestMuscle(final int level, final int faceId, final MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // level and faceId go to the native type and faceId arguments in that order, and
                // the result code goes to the optional callback.
                int code = nNetRequestMuscle(nativeHandle(), level, faceId);
                if (complete != null) {
                    complete.complete(code);
                }
            }
        }, getManagerContext());
    }

    public void cancelNetRequestMuscle() {
        nCancelNetRequestMuscle(nativeHandle());
    }

    public void selectMuscleLevel(final int level) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // nSelectMuscleLevel returns an int, which is ignored here.
                nSelectMuscleLevel(nativeHandle(), level);
            }
        }, getManagerContext());
    }

    public void setMuscleLevelAlpha(final int level, final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMuscleLevelAlpha(nativeHandle(), level, alpha);
            }
        }, getManagerContext());
    }

    /**
     * All n-methods here are static and take the filter handle first, except nDetectBody and
     * nBodyCount, which need no handle.
     */
    private static long nCreate() { return 0; }

    private static void nSetMaterialPath(long handle, String path) { }

    private static void nSetSuitParamPath(long handle, String path) { }

    private static void nSetSliderValue(long handle, int sliderType, float floatValue) { }

    private static void nSetEffectRangeValue(long handle, int sliderType, float minValue, float maxValue) { }

    private static int nEnableBgProtect(long handle, boolean enable) { return 0; }

    private static void nCancelBgProtectRequest(long handle) { }

    private static void nDetectBody(Bitmap cachedBitmap) { }

    private static int nBodyCount(float viewScale) { return 0; }

    private static int nNetRequest3DDetect(long handle, int sliderType) { return 0; }

    private static void nCancelNetRequest3DDetect(long handle) { }

    private static boolean nIsValidPart(long handle, int partType) { return false; }

    private static void nUseStaticDetectBodyData(long handle, boolean use) { }

    private static int nNetRequestMuscle(long handle, int type, int faceId) { return 0; }

    private static void nCancelNetRequestMuscle(long handle) { }

    private static int nSelectMuscleLevel(long handle, int level) { return 0; }

    private static void nSetMuscleLevelAlpha(long handle, int level, float alpha) { }
}
