// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.specialFilters.Liquefy.MTIKLiquefyDefine;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs AI face-editing passes on bitmaps. Each run method copies its inputs into final locals,
 * wraps one n-prefixed call in an MTIKRunnable and hands it to MTIKFunc.runSync with the manager's
 * private context, or null when there is no manager. It then returns what the runnable wrote into
 * a one-element array, since an anonymous class can write an array slot but cannot assign a
 * captured local.
 */
@Keep
public class MTIKStaticBeautyRobotProcess extends NativeBaseClass {
    /**
     * Tag for the MTIKLog.e calls made when a manager check fails.
     */
    static final String TAG = "MTIKStaticBeautyRobotProcess";

    /**
     * 重置 AI 编辑是否被取消的标志位
     */
    public static void clearRobotInterruptFlag() {
        // Calls the n-method directly, outside runSync and with no manager, so it runs on the
        // calling thread.
        nClearRobotInterruptFlag();
    }

    /**
     * 停止当前及后续的 AI 编辑
     */
    public static void interruptRunBeautyRobot() {
        // Like clearRobotInterruptFlag, this call bypasses runSync and takes no manager argument,
        // so the interrupt is not tied to any one MTIKManager.
        nInterruptRunBeautyRobot();
    }

    /**
     * The eyelidFatRemovalParams map goes to the engine unchanged, together with the native
     * handles of the face result and the manager. Each entry holds the three
     * MTIKEyelidFatRemovalParam strengths.
     */
    public static Bitmap runEyelidFatRemoval(final Bitmap srcBitmap, MTIKFaceResult faceResult, final MTIKManager manager, final HashMap<Integer, MTIKEyelidFatRemovalParam> eyelidFatRemovalParams) {
        // Final copy that the runnable captures. The same pattern recurs in the other run methods.
        final MTIKFaceResult fFaceResult = faceResult;
        final Bitmap[] retBitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Precondition: manager is non-null and initJudge() returns true. Otherwise the
                // error is logged and retBitmap[0] stays null. faceResult is dereferenced without
                // a check, so it must be non-null whenever the manager check passes.
                if (manager != null && manager.initJudge()) {
                    retBitmap[0] = nRunEyelidFatRemoval(srcBitmap, fFaceResult.getMTIKCppImpl().getNativeInstance(), manager.getManagerInner().getNativeInstance(), eyelidFatRemovalParams);
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        // Null whenever the manager check failed.
        return retBitmap[0];
    }

    /**
     * Same flow as runEyelidFatRemoval, but it passes a single filter model instead of a parameter
     * map.
     */
    public static Bitmap runMagicHouseEffect(final Bitmap srcBitmap, MTIKFilterDataModel filter, MTIKFaceResult faceResult, final MTIKManager manager) {
        final MTIKFilterDataModel ffilter    = filter;
        final MTIKFaceResult      fFaceResult= faceResult;

        final Bitmap[] processResult = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                if (manager != null && manager.initJudge()) {
                    processResult[0] = nRunMagicHouseEffect(srcBitmap, ffilter, fFaceResult.getMTIKCppImpl().getNativeInstance(), manager.getManagerInner().getNativeInstance());
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);

        return processResult[0];
    }

    /**
     * The strengths arrive as an Integer-to-Float map and are handed over unchanged. An empty map
     * still reaches the engine.
     */
    public static Bitmap runReducePuffiness(final Bitmap srcBitmap, MTIKFaceResult faceResult, final MTIKManager manager, final HashMap<Integer, Float> reducePuffinessAlphas) {
        final MTIKFaceResult fFaceResult = faceResult;
        final Bitmap[] retBitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    retBitmap[0] = nRunReducePuffiness(srcBitmap, fFaceResult.getMTIKCppImpl().getNativeInstance(), manager.getManagerInner().getNativeInstance(), reducePuffinessAlphas);
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        return retBitmap[0];
    }

    @Deprecated
    public static Bitmap runSkinMoveEffect(final Bitmap srcImage, final Bitmap modelImage, MTIKFaceResult faceResult, final int faceID, final MTIKManager manager) {
        final MTIKFaceResult fFaceResult = faceResult;

        final Bitmap[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    // Unlike the other run methods, this n-call receives no manager handle. The
                    // manager is touched only through setSrcImage, first with the input here and
                    // then with the result.
                    manager.setSrcImage(srcImage, false);
                    ret[0] = nRunSkinMoveEffect(srcImage, modelImage, fFaceResult.getMTIKCppImpl().getNativeInstance(), faceID);
                    // Replaces the manager's source image with the result, even when that result
                    // is null.
                    manager.setSrcImage(ret[0], false);
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);

        return ret[0];
    }

    /**
     * materialDir and faceID are passed on unchanged alongside the two native handles. Nothing
     * here checks the directory or the ID.
     */
    public static Bitmap runTemperament(final Bitmap srcBitmap, MTIKFaceResult faceResult, final MTIKManager manager, final String materialDir, final int faceID) {
        final MTIKFaceResult fFaceResult = faceResult;
        final Bitmap[] retBitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    retBitmap[0] = nRunTemperament(srcBitmap, fFaceResult.getMTIKCppImpl().getNativeInstance(), manager.getManagerInner().getNativeInstance(), materialDir, faceID);
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        return retBitmap[0];
    }

    /**
     * Passes the whole list of filter models in one call, where runMagicHouseEffect passes only
     * one.
     */
    public static Bitmap runBeautyShapeEffect(final Bitmap src, final ArrayList<MTIKFilterDataModel> models, MTIKFaceResult faces, final MTIKManager manager) {
        final MTIKFaceResult fFaces = faces;
        final Bitmap[]       ret    = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    ret[0] = nRunBeautyShapeEffect(src, models,
                            fFaces.getMTIKCppImpl().getNativeInstance(),
                            manager.getManagerInner().getNativeInstance());
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        return ret[0];
    }

    /**
     * 参数色的算法接口
     *
     * @param src                需要染的图
     * @param colorTransferImage 参考图
     * @param filepath           模型文件路径
     * @return Bitmap
     */
    public static Bitmap runColorTransfer(final Bitmap src, final Bitmap colorTransferImage, final String filepath) {
        // No manager, face data or init check is involved, so the runnable gets a null context and
        // always makes the engine call.
        final Bitmap[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nRunColorTransfer(src, colorTransferImage, filepath);
            }
        }, null);
        return ret[0];
    }

    /**
     * Returns an MTIKRobotProcessResult that carries the image and the renderTime list instead of
     * a bare Bitmap. The result is null when the manager check fails.
     */
    public static MTIKRobotProcessResult runBeautyRobotEffect(final Bitmap srcBitmap, final ArrayList<MTIKFilterDataModel> models, MTIKFaceResult faceResult, final MTIKManager manager) {
        final MTIKFaceResult           fFaceResult = faceResult;
        final MTIKRobotProcessResult[] ret         = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    ret[0] = nRunBeautyRobotEffect(srcBitmap, models,
                            fFaceResult.getMTIKCppImpl().getNativeInstance(),
                            manager.getManagerInner().getNativeInstance());
                } else {
                    MTIKLog.e(TAG, "");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        return ret[0];
    }

    /**
     * The liquefy description is forwarded as given once the same manager check passes.
     */
    public static Bitmap runLiquefy(final Bitmap srcBitmap, MTIKFaceResult faceResult, final MTIKManager manager, final MTIKLiquefyDefine.MTIKLiquefyEffectInfo liquefyEffectInfo) {
        final MTIKFaceResult   fFaceResult = faceResult;
        final MTIKLiquefyDefine.MTIKLiquefyEffectInfo fLiquefyEffectInfo = liquefyEffectInfo;
        final Bitmap[] retBitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && manager.initJudge()) {
                    retBitmap[0] = nRunLiquefy(srcBitmap, fFaceResult.getMTIKCppImpl().getNativeInstance(), manager.getManagerInner().getNativeInstance(), fLiquefyEffectInfo);
                } else {
                    MTIKLog.e(TAG, "manager error.");
                }
            }
        }, manager != null ? manager.getPrivateContext() : null);
        return retBitmap[0];
    }

    private static void nClearRobotInterruptFlag() { }

    private static void nInterruptRunBeautyRobot() { }

    /**
     * In every n-call that takes both handles, the face result handle comes first and the manager
     * handle second, matching the call sites above.
     */
    private static MTIKRobotProcessResult nRunBeautyRobotEffect(Bitmap srcImage, ArrayList<MTIKFilterDataModel> models, long faceResultNAtiveInstance, long managerNativeinstance) { return null; }

    private static Bitmap nRunMagicHouseEffect(Bitmap srcImage, MTIKFilterDataModel filterDataModel, long faceResultNativeInstance, long managerNativeInstance) { return null; }

    /**
     * 参数色算法接口
     *
     * @param src                原始图输入
     * @param colorTransferImage 参考图
     * @param filepath           模型路径
     * @return 参数色渲染结果
     */
    private static Bitmap nRunColorTransfer(Bitmap src, Bitmap colorTransferImage, String filepath) { return null; }

    private static Bitmap nRunBeautyShapeEffect(Bitmap src, ArrayList<MTIKFilterDataModel> models, long faceResultNativeInstance, long managerNativeInstance) { return null; }

    /**
     * The only n-call that takes a face handle but no manager handle.
     */
    private static Bitmap nRunSkinMoveEffect(Bitmap srcImage, Bitmap modelImage, long faceResultNativeInstance, int faceID) { return null; }

    private static Bitmap nRunEyelidFatRemoval(Bitmap src, long faceResultNativeInstance, long managerNativeInstance, HashMap<Integer, MTIKEyelidFatRemovalParam> eyelidFatRemovalParams) { return null; }

    private static Bitmap nRunReducePuffiness(Bitmap src, long faceResultNativeInstance, long managerNativeInstance, HashMap<Integer, Float> reducePuffinessAlphas) { return null; }

    private static Bitmap nRunLiquefy(Bitmap src, long faceResultNativeInstance, long managerNativeInstance, MTIKLiquefyDefine.MTIKLiquefyEffectInfo liquefyEffectInfo) { return null; }
    private static Bitmap nRunTemperament(Bitmap srcImage, long faceResultNativeInstance, long managerNativeInstance, String materialDir, int faceID) { return null; }

    /**
     * Value type of the map given to runEyelidFatRemoval. All three strengths start at 0.
     */
    @Keep
    public static class MTIKEyelidFatRemovalParam {
        public float upperEyelidFatRemovalAlpha        = 0.f;
        public float upperEyelidRadianSmoothAlpha      = 0.f;
        public float upperEyelidSideRadianSmoothAlpha  = 0.f;
    }

    /**
     * Output of runBeautyRobotEffect. Nothing in this class assigns its fields, so both stay null
     * until they are filled.
     */
    @Keep
    public static class MTIKRobotProcessResult {
        public Bitmap resultImage;
        public ArrayList<Integer> renderTime;
    }
}
