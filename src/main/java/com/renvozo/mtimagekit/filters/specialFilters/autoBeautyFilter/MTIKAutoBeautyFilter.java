// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.autoBeautyFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKOneKeyBeautyModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.Beauty.MTIKAutoBeautyParam;
import com.renvozo.mtimagekit.util.MTIKCppImpl;

import java.util.ArrayList;

/**
 * Java wrapper around a native auto-beauty instance reached through nativeHandle(). Most setters
 * run through MTIKFunc with the manager context. Getters, hasSmileCache, interruptSmileProcess,
 * setIsVip and setFilterData call the native side directly on the caller's thread.
 */
public class MTIKAutoBeautyFilter extends MTIKFilter {
    private final static String TAG = "MTIKAutoBeautyFilter";
    /**
     * In the shown code this returns 0, and the no-argument constructor stores that value as the
     * native instance.
     */
    private long nCreate() { return 0; }
    private void nApplyAutoBeautyParam(long nativeInstance, MTIKAutoBeautyParam mtikAutoBeautyParam) { }
    private void nSetEffectPath(long nativeInstance, String path) { }
    private boolean nHasSmileCache(long nativeInstance) { return false; }
    private void nInterruptSmileProcess(long nativeInstance, boolean interrupt) { }
    private void nSetBlendmaskAndFace(long nativeInstance, boolean hasBegin) { }
    private void nSet3DFaceModelPath(long nativeInstance, String modelPath) { }
    private void nSetIsVip(long nativeInstance, boolean isVip) { }
    private void nSetFilterData(long nativeInstance, MTIKOneKeyBeautyModel model) { }
    private void nSetFaceID(long nativeInstance, ArrayList<Integer> faceIDs) { }
    private void nSetBodyBlurEnable(long nativeInstance, boolean enable) { }
    private boolean nGetBodyBlurEnable(long nativeInstance) { return false; }
    private boolean nHasAIBeautyCache(long nativeInstance, float degree) { return false; }
    private void nClearAllCacheImage(long nativeInstance) { }
    private void nSetCacheImage(long nativeInstance, Bitmap bitmap) { }
    private Bitmap nGetCacheImage(long nativeInstance) { return null; }
    private void nSetApplyAllFaceEnable(long nativeInstance, boolean hasAllFaces) { }
    private boolean nGetApplyAllFaceEnable(long nativeInstance) { return false; }
    private boolean nGetBlendmaskAndFace(long nativeInstance) { return false; }
    private void nSetSharpEffectEnable(long nativeInstance, boolean enable) { }
    private void nReplaceDodgeBurn(long nativeInstance, boolean dodgeBurn) { }
    private MTIKOneKeyBeautyModel nGetModel(long nativeInstance) { return null; }
    private int nGetUrlErrorCode(long nativeInstance) { return 0; }
    private void nResetEffect(long nativeInstance) { }
    private void nReleaseMemory(long nativeInstance) { }
    // Crop faceData
    private static long nCropFaceData(Bitmap sourceBitmap, long faceData, int index, float scale) { return 0; }
    private static Bitmap nCropFaceImage(Bitmap bitmap, long faceData, int index, float scale) { return null; }
    private static MTIKOneKeyBeautyModel nGetAutoBeautyParam(String faceSkinLookupImagePath) { return null; }
    private static MTIKOneKeyBeautyModel nGetDefaultMaleParam(String lookUp_pbr_default) { return null; }
    private static MTIKOneKeyBeautyModel nGetDefaultFemaleParam(String lookUp_pbr_default) { return null; }

    /**
     * Adopts an existing native pointer through the superclass and does not call nCreate.
     */
    public MTIKAutoBeautyFilter(long ptr) {
        super(ptr);
    }

    /**
     * Creates a fresh native instance and keeps it in mNativeInstance, a field inherited from
     * MTIKFilter.
     */
    public MTIKAutoBeautyFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Queued with runAsync, so the caller can return before the values reach the native side.
     * param is read only inside run, so a null param fails there rather than at the call.
     */
    public void applyAutoBeautyParam(final MTIKOneKeyBeautyModel param){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Only the nested MTIKAutoBeautyParam is forwarded, not the whole model.
                nApplyAutoBeautyParam(nativeHandle(), param.mAutoBeautyParam);
            }
        }, getManagerContext());
    }

    /**
     * initialize calls this with the plistPath of the model read back from the native side.
     */
    public void setEffectPath(final String path) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Reads native state directly on the calling thread, with no MTIKFunc wrapper.
     */
    public boolean hasSmileCache() {
        return nHasSmileCache(nativeHandle());
    }

    public void interruptSmileProcess(boolean interrupt) {
        nInterruptSmileProcess(nativeHandle(), interrupt);
    }

    public void setBlendmaskAndFace(final boolean hasBegin) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBlendmaskAndFace(nativeHandle(), hasBegin);
            }
        }, getManagerContext());
    }

    /**
     * Queued with runAsync like applyAutoBeautyParam, so the path may not be applied yet when this
     * returns.
     */
    public void set3DFaceModelPath(final String modelPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSet3DFaceModelPath(nativeHandle(), modelPath);
            }
        }, getManagerContext());
    }

    public void setIsVip(boolean isVip){
        nSetIsVip(nativeHandle(), isVip);
    }

    /**
     * The base class stores the model first. The cast then requires an MTIKOneKeyBeautyModel, or a
     * ClassCastException follows; MTIKAutoBeautyFilterInfoEditor.apply always passes one.
     */
    @Override
    public void setFilterData(MTIKFilterDataModel filterDataModel) {
        super.setFilterData(filterDataModel);
        nSetFilterData(nativeHandle(), (MTIKOneKeyBeautyModel)filterDataModel);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // The model comes from the native side, not from what setFilterData stored. nGetModel
        // returns null in the shown code, and initialize checks for that.
        return nGetModel(nativeHandle());
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void setFaceID(final ArrayList<Integer> faceID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFaceID(nativeHandle(), faceID);
            }
        }, getManagerContext());
    }

    /**
     * faceData must be non-null because its native address is read first. A zero pointer from the
     * crop yields null. Any other value is wrapped in an MTIKCppImpl typed to MTIKFaceResult and
     * returned as a new result object.
     */
    public static MTIKFaceResult cropFaceData(Bitmap bitmap, MTIKFaceResult faceData, int index, float scale) {
        long ptr = nCropFaceData(bitmap, faceData.getMTIKCppImpl().getNativeInstance(), index, scale);
        if (ptr == 0){
            return null;
        }
        MTIKCppImpl upstream = new MTIKCppImpl<>(ptr, MTIKFaceResult.class);
        return new MTIKFaceResult(upstream);
    }

    /**
     * Uses the same native face address as cropFaceData but returns the cropped Bitmap as given,
     * null included.
     */
    public static Bitmap cropFaceImage(Bitmap bitmap, MTIKFaceResult faceData, int index, float scale){
        return nCropFaceImage(bitmap, faceData.getMTIKCppImpl().getNativeInstance(), index, scale);
    }

    /**
     * Static, so no filter instance or manager context is involved.
     */
    public static MTIKOneKeyBeautyModel getAutoBeautyParam(String faceSkinLookupImagePath) {
        return nGetAutoBeautyParam(faceSkinLookupImagePath);
    }

    public static MTIKOneKeyBeautyModel getDefaultFemaleParam(String lookUp_pbr_default) {
        return nGetDefaultFemaleParam(lookUp_pbr_default);
    }

    public static MTIKOneKeyBeautyModel getDefaultMaleParam(String lookUp_pbr_default) {
        return nGetDefaultMaleParam(lookUp_pbr_default);
    }

    public void setBodyBlurEnable(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBodyBlurEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public boolean getBodyBlurEnable() {
        return nGetBodyBlurEnable(nativeHandle());
    }

    /**
     * degree is passed unchanged; any range check happens on the native side.
     */
    public boolean hasAIBeautyCache(float degree) {
        return nHasAIBeautyCache(nativeHandle(), degree);
    }

    public void clearAllCacheImage() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAllCacheImage(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setApplyAllFaceEnable(final boolean onAllFaces) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetApplyAllFaceEnable(nativeHandle(), onAllFaces);
            }
        }, getManagerContext());
    }

    public boolean getApplyAllFaceEnable() {
        return nGetApplyAllFaceEnable(nativeHandle());
    }

    public boolean getBlendmaskAndFace() {
        return nGetBlendmaskAndFace(nativeHandle());
    }

    public void setSharpEffectEnable(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSharpEffectEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void replaceDodgeBurn(final boolean dodgeBurn){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nReplaceDodgeBurn(nativeHandle(), dodgeBurn);
            }
        }, getManagerContext());
    }

    public int getUrlErrorCode(){
        return nGetUrlErrorCode(nativeHandle());
    }

    /**
     * Base initialization runs first, then the model is read back through filterToModel and its
     * plistPath is pushed with setEffectPath. When the model is null, only an error is logged and
     * no effect path is set. A non-null model must carry a non-null mAutoBeautyParam.
     */
    @Override
    public void initialize() {
        super.initialize();
        MTIKOneKeyBeautyModel oneKeyBeautyModel = (MTIKOneKeyBeautyModel)this.filterToModel();
        if (oneKeyBeautyModel != null){
            setEffectPath(oneKeyBeautyModel.mAutoBeautyParam.plistPath);
        }else{
            MTIKLog.e(TAG, "model is null");
        }

    }

    /**
     * dateInfo must be non-null, and only its mBitmap reaches the native side.
     */
    @Override
    public void setCacaheData(final MTIKCacheImageData dateInfo) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheImage(nativeHandle(), dateInfo.mBitmap);
            }
        }, getManagerContext());
    }

    @Override
    public MTIKCacheImageData getCacaheData() {
        // The one-element array lets the anonymous runnable, which can capture only effectively
        // final locals, hand its result back. If the runnable has not run by the return,
        // dateInfo[0] is still null.
        final MTIKCacheImageData[] dateInfo = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A new MTIKCacheImageData is created even when the native side returns no bitmap,
                // so a run of the runnable gives an object whose mBitmap may be null.
                dateInfo[0] = new MTIKCacheImageData();
                dateInfo[0].mBitmap = nGetCacheImage(nativeHandle());
            }
        }, getManagerContext());
        return dateInfo[0];
    }

    /**
     * Runs through runSync like the other native setters that use the manager context.
     */
    public void resetEffect()  {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Also routed through runSync and the manager context.
     */
    public void releaseMemory() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nReleaseMemory(nativeHandle());
            }
        }, getManagerContext());
    }
}
