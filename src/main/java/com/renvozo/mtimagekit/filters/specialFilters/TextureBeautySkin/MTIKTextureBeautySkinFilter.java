// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.TextureBeautySkin;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

public class MTIKTextureBeautySkinFilter extends MTIKFilter {

    /**
     * What crosses to native is value, not the ordinal: requestAIGCResult and setAigcAlpha pass
     * type.value, so Custom sends 1 and OneTap sends 2, though their ordinals are 0 and 1.
     */
    public enum MTIKTextureBeautyAIGCType {

        MTIKTextureBeautyAIGCTypeCustom(1), // 自定义美颜
        MTIKTextureBeautyAIGCTypeOneTap(2); // 一键美颜

        private int value;

        MTIKTextureBeautyAIGCType(int value) {
            this.value = value;
        }
    }

    /**
     * setModelPath forwards value; here it equals the ordinal, 0 to 2, but the code reads value,
     * so reordering constants is harmless only while each keeps its number.
     */
    public enum MTIKTextureBeautySkinModelType {
        MTIKTextureBeautySkinModelTypeBeautySnoopy(0),
        MTIKTextureBeautySkinModelTypeVenusSnoopy(1),
        MTIKTextureBeautySkinModelTypeVenusSnoopyPh(2);

        private int value;

        MTIKTextureBeautySkinModelType(int value) {
            this.value = value;
        }
    }

    /**
     * setMaterialPath forwards value with the path, e.g. SkinWhite sends 3 and CustomAR sends 5.
     */
    public enum MTIKTextureBeautySkinMaterialType {
        MTIKTextureBeautySkinMaterialTypeVenus(0),
        MTIKTextureBeautySkinMaterialTypeTapBeauty(1),
        MTIKTextureBeautySkinMaterialTypeCustomBeauty(2),

        MTIKTextureBeautySkinMaterialTypeSkinWhite(3),
        MTIKTextureBeautySkinMaterialTypeWrinkleClean(4),
        MTIKTextureBeautySkinMaterialTypeCustomAR(5);

        private int value;

        MTIKTextureBeautySkinMaterialType(int value) {
            this.value = value;
        }
    }

    /**
     * setAlpha forwards value as the slider id; ids run 0 to 14 in declaration order, e.g. Wrinkle
     * sends 8 and Sharpen 14.
     */
    public enum MTIKTextureBeautySkinSliderType {
        MTIKTextureBeautySkinSliderTypeOneTap(0), // 一键美颜
        MTIKTextureBeautySkinSliderTypeSmooth(1), // 通用磨皮
        MTIKTextureBeautySkinSliderTypeAcne(2), // 祛痘祛斑
        MTIKTextureBeautySkinSliderTypeBrightEye(3), // 眼部提亮
        MTIKTextureBeautySkinSliderTypeGlow(4), // 去油光
        MTIKTextureBeautySkinSliderTypeTan(5),
        MTIKTextureBeautySkinSliderTypeMatte(6), // 磨砂效果
        MTIKTextureBeautySkinSliderTypeDarkCycle(7), // 黑眼圈
        MTIKTextureBeautySkinSliderTypeWrinkle(8), // 去皱纹
        MTIKTextureBeautySkinSliderTypeLowSmooth(9),
        MTIKTextureBeautySkinSliderTypeStretchFace(10), // 扩张脸部
        MTIKTextureBeautySkinSliderTypeUniformSkinTone(11), // 匀色
        MTIKTextureBeautySkinSliderTypeFaceOutLineDeep(12),
        MTIKTextureBeautySkinSliderTypeBodyBlur(13),
        MTIKTextureBeautySkinSliderTypeSharpen(14); // 锐化

        private int value;

        MTIKTextureBeautySkinSliderType(int value) {
            this.value = value;
        }
    }

    /**
     * Stores nCreate's result as mNativeInstance; the long constructor wraps an existing handle
     * instead.
     */
    public MTIKTextureBeautySkinFilter() {
        mNativeInstance = nCreate();
    }

    public MTIKTextureBeautySkinFilter(long handle) {
        super(handle);
    }

    /**
     * The face id goes through runAsync on the manager context, as it does for every setter in
     * this class.
     */
    public void setFaceId(int faceId) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFaceId(nativeHandle(), faceId);
            }
        }, getManagerContext());

    }

    /**
     * aiModelType.value is read inside run(), so a null aiModelType fails when the task runs, not
     * before it is handed to runAsync.
     */
    public void setModelPath(String modelPath, MTIKTextureBeautySkinModelType aiModelType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetModelPath(nativeHandle(), modelPath, aiModelType.value);
            }
        }, getManagerContext());

    }

    public void setMaterialPath(String modelPath, MTIKTextureBeautySkinMaterialType material) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaterialPath(nativeHandle(), modelPath, material.value);
            }
        }, getManagerContext());

    }

    /**
     * nPreAIGCRequest runs on the calling thread before the work is handed to MTExecutors;
     * type.value is read inside that work, so a null type fails there, after the pre-request step
     * has already run. autoTask passes through unchanged, and a null cwi skips the callback that
     * receives nRequestAIGCResult's int.
     */
    public void requestAIGCResult(MTIKAigcParam param, MTIKTextureBeautyAIGCType type, boolean autoTask, MTIKComplete.completeWithInt cwi) {

        nPreAIGCRequest(nativeHandle());
        MTExecutors.executeWork(() -> {
            int requestRet = nRequestAIGCResult(nativeHandle(), param, type.value, autoTask);
            if (cwi != null) {
                cwi.complete(requestRet);
            }
        });

    }

    /**
     * The boolean from nSetAIGCAlpha is dropped; e.g. aigcType OneTap sends 2 with the alpha.
     */
    public void setAigcAlpha(MTIKTextureBeautyAIGCType aigcType, float alpha) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIGCAlpha(nativeHandle(), aigcType.value, alpha);
            }
        }, getManagerContext());

    }


    /**
     * Unlike setAigcAlpha, the alpha comes before the type here, both in this method and in
     * nSetAlpha.
     */
    public void setAlpha(float alpha, MTIKTextureBeautySkinSliderType sliderType) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeHandle(), alpha, sliderType.value);
            }
        }, getManagerContext());

    }

    /**
     * Queries native directly on the calling thread, outside the manager context.
     */
    public boolean hasAIGCCache(MTIKAigcParam param) {
        return nHasAIGCCache(nativeHandle(), param);
    }

    /**
     * Every native bridge here except the instance method nPreAIGCRequest is static and gets the
     * handle only as an argument.
     */
    private static long nCreate() { return 0; }

    private static void nSetFaceId(long handle, int faceId) { }

    private static void nSetModelPath(long handle, String modelPath, int aiModelType) { }

    private static void nSetMaterialPath(long handle, String modelPath, int material) { }

    private void nPreAIGCRequest(long handle) { }

    private static int nRequestAIGCResult(long handle, MTIKAigcParam param, int type, boolean autoTask) { return 0; }

    private static boolean nSetAIGCAlpha(long handle, int aigcType, float alpha) { return false; }

    private static void nSetAlpha(long handle, float alpha, int sliderType) { }

    private static boolean nHasAIGCCache(long handle, MTIKAigcParam param) { return false; }

}
