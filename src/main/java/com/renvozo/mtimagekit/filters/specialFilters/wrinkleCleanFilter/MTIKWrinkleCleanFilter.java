/*
 * Wraps a native wrinkle-clean filter, addressed through nativeHandle(), with Java methods that
 * forward to private native calls and convert their results. Calls that change native state or
 * read detection mostly run inside an MTIKRunnable handed to MTIKFunc.runSync or runAsync with
 * getManagerContext(), while the can*, model and statistics getters call native directly. Native
 * results come back as boolean arrays of seven detection flags or int arrays of eight values,
 * unpacked by position into MTIKWrinkleCleanDetection, the m-prefixed flags or
 * MTIKWrinkleCleanModel. Whole filter state is exchanged as MTIKWrinkleCleanFilterModel through
 * setFilterData and filterToModel.
 */
package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKWrinkleCleanModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTIKWrinkleCleanFilter extends MTIKFilter {
    /**
     * Read only by the no-argument constructor at construction time, so changing it affects
     * filters created afterwards, not existing ones.
     */
    public static boolean sEnableNewAutoVersion = false;
    private static final String TAG = "MTIKWrinkleCleanFilter";
    /**
     * Gives every flow log a fixed tag, so the ENTER, SKIP and EXIT lines of this filter can be
     * filtered together.
     */
    private static void logFlow(String message) {
        Log.i(TAG, "[RZH_FLOW][WrinkleClean] " + message);
    }
    /**
     * Inner (non-static) result of getWrinkleCleanStatistics; a fresh instance holds a default
     * model and mode 0, which is what callers get when native returns no array.
     */
    public class MTIKWrinkleCleanStatistics {
        public MTIKWrinkleCleanModel nModel;//自动祛皱参数详情
        public int nUseMode;//目前用的是什么模式
        public MTIKWrinkleCleanStatistics() {
            this.nModel = new MTIKWrinkleCleanModel();
            this.nUseMode = 0;
        }
    }
    public enum wrinkleCleanType {
        WRINKLE_NONE_EFFECT_TYPE,
        WRINKLE_FOREHEAD_TYPE,
        WRINKLE_EYE_TYPE,
        WRINKLE_NASO_TYPE,
        WRINKLE_NECK_TYPE,
        WRINKLE_LIP_TYPE,
    }

    /**
     * Cached detection flags for the whole filter; written only by getAutoWrinkleCleanDetection,
     * so they stay false until it runs and keep their previous values when native returns null.
     */
    public boolean mHasFace = false;
    public boolean mHasWrinkle = false;
    public boolean mHasForHeadWrinkle = false;
    public boolean mHasEyeWrinkle = false;
    public boolean mHasNasoWrinkle = false;
    public boolean mHasNeckWrinkle = false;
    public boolean mHasLipWrinkle = false;

    private MTIKWrinkleCleanModel mWrinkleCleanModel;

    public MTIKWrinkleCleanFilter() {
        super();
        // The static flag's value at this moment is passed once to native and not stored on the
        // Java side.
        mNativeInstance = nCreate(sEnableNewAutoVersion);
        mWrinkleCleanModel = new MTIKWrinkleCleanModel();
    }

    public MTIKWrinkleCleanFilter(boolean enableNewAutoVersion) {
        super();
        mNativeInstance = nCreate(enableNewAutoVersion);
        mWrinkleCleanModel = new MTIKWrinkleCleanModel();
    }

    /**
     * 构造函数-免去create步骤
     *
     * @param nativeInstance native对象引用
     */
    public MTIKWrinkleCleanFilter(long nativeInstance) {
        // Adopts an existing native object instead of calling nCreate, so the new-auto setting is
        // whatever that object was built with.
        super(nativeInstance);
        mWrinkleCleanModel = new MTIKWrinkleCleanModel();
    }

    // ===========================================================
    // Native Methods
    // ===========================================================

    private native
    long nCreate(boolean enableNewAutoVersion);

    private native
    int[] nGetWrinkleCleanStatistics(long nativeHandle);

    private native
    void nSetUndoRedoMaxCount(long nativeHandle, int size);

    private native
    void nInitBeautyFaceData(long nativeHandle, String pLaughLineMaskPath);

    private native
    void nSetLaughLineMask(long nativeHandle, Bitmap bitmap);

    private native
    void nUndo(long nativeHandle);

    private native
    boolean nCanUndo(long nativeHandle);

    private native
    void nRedo(long nativeHandle);

    private native
    boolean nCanRedo(long nativeHandle);

    private native
    boolean nCanUseErase(long nativeHandle);

    private native
    void nSetCachePath(long nativeHandle, String en);

    private static native
    ArrayList<String> nGetModelDataRequire(String modelString);

    private native
    boolean nSetCurrentMode(long nativeHandle, int nUseMode);

    private static native
    MTIKWrinkleCleanDetection nHasWrink(Bitmap bitmap);

    private native
    boolean[] nGetAutoWrinkleCleanDetection(long nativeHandle);

    private static native
    Map<Integer, boolean[]> nGetStaticAutoWrinkleCleanDetectionMap(Bitmap bitmap,long handle);

    private native
    Map<Integer, boolean[]> nGetAutoWrinkleCleanDetectionMap(long nativeHandle);

    private native
    boolean nIsUsedAutoWrinkleClean(long nativeHandle);

    private native
    int[] nGetWrinkleCleanModel(long nativeHandle);

    private native
    int[] nGetWrinkleCleanModelByID(long nativeHandle, int faceID);

    private native
    void nSetAutoEffectParam(long nativeHandle, int forHeadLevel,
                                    int eyeLevel,
                                    int nasoLevel,
                                    int neckLevel,
                                    int lipLevel,
                                    int lastChooseType,
                                    boolean isUsedAutoClean,
                                    int faceID);

    private native
    void nApplyEffectModelList(long nativeHandle, ArrayList<MTIKWrinkleCleanModel> nStaticWrinkleCleanModels);

    private native
    void nSetWrinkleCleanFilterModel(long nativeHandle, MTIKWrinkleCleanFilterModel pModel);

    private native
    MTIKWrinkleCleanFilterModel nGetWrinkleCleanFilterModel(long nativeHandle);

    /**
     * Static check on a bitmap alone, with no filter instance or native handle involved.
     */
    public static MTIKWrinkleCleanDetection hasWrink(Bitmap bitmap) {
        return nHasWrink(bitmap);
    }

    /**
     * faceResult must be non-null because its native instance is read before anything else. Each
     * map value must hold at least seven flags, read by index as face, wrinkle, forehead, eye,
     * naso, neck, lip; a null native map yields an empty map rather than null.
     */
    public static Map<Integer,MTIKWrinkleCleanDetection> staticWrinkleCleanDetectionList(Bitmap bitmap, MTIKFaceResult faceResult) {
        Map<Integer,MTIKWrinkleCleanDetection> detectionMap = new HashMap<>();
        Map<Integer, boolean[]> map = nGetStaticAutoWrinkleCleanDetectionMap(bitmap,faceResult.getMTIKCppImpl().getNativeInstance());
        if (map != null) {
            for (Map.Entry<Integer, boolean[]> entry : map.entrySet()) {
                MTIKWrinkleCleanDetection detection = new MTIKWrinkleCleanDetection();
                boolean[] values = entry.getValue();
                detection.hasFace = values[0];
                detection.hasWrinkle = values[1];
                detection.hasForeheadWrinkle = values[2];
                detection.hasEyeWrinkle = values[3];
                detection.hasNasoWrinkle = values[4];
                detection.hasNeckWrinkle = values[5];
                detection.hasLipWrinkle = values[6];
                detectionMap.put(entry.getKey(), detection);
            }
        }

        return detectionMap;
    }

    /**
     * Always returns true; the boolean from nSetCurrentMode is not read, so this result does not
     * tell callers whether native accepted the mode.
     */
    public boolean setCurrentMode(int useMode) {
        logFlow("ENTER Java.setCurrentMode nativePtr=" + nativeHandle() + " mode=" + useMode);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentMode(nativeHandle(), useMode);
            }
        }, getManagerContext());
        logFlow("EXIT Java.setCurrentMode nativePtr=" + nativeHandle() + " mode=" + useMode + " result=1");
        return true;
    }

    /**
     * Returns nothing: it refreshes the m-prefixed fields from the native seven-flag array, so
     * read those fields after the call.
     */
    public void getAutoWrinkleCleanDetection() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean[] value = nGetAutoWrinkleCleanDetection(nativeHandle());
                if (value == null) return;
                mHasFace = value[0];
                mHasWrinkle = value[1];
                mHasForHeadWrinkle = value[2];
                mHasEyeWrinkle = value[3];
                mHasNasoWrinkle = value[4];
                mHasNeckWrinkle = value[5];
                mHasLipWrinkle = value[6];
            }
        }, getManagerContext());
    }

    public Map<Integer, MTIKWrinkleCleanDetection> getAutoWrinkleCleanDetectionList() {
        // The map is filled inside the runnable, so it holds entries on return only if runSync has
        // run the runnable by then; native keys are passed through unchanged.
        Map<Integer, MTIKWrinkleCleanDetection> detectionList = new HashMap<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                Map<Integer, boolean[]> map = nGetAutoWrinkleCleanDetectionMap(nativeHandle());
                if (map != null) {
                    for (Map.Entry<Integer, boolean[]> entry : map.entrySet()) {
                        MTIKWrinkleCleanDetection detection = new MTIKWrinkleCleanDetection();
                        boolean[] values = entry.getValue();
                        detection.hasFace = values[0];
                        detection.hasWrinkle = values[1];
                        detection.hasForeheadWrinkle = values[2];
                        detection.hasEyeWrinkle = values[3];
                        detection.hasNasoWrinkle = values[4];
                        detection.hasNeckWrinkle = values[5];
                        detection.hasLipWrinkle = values[6];
                        detectionList.put(entry.getKey(), detection);
                    }
                }
            }
        }, getManagerContext());
        return detectionList;
    }

    public void initBeautyFaceData(String pLaughLineMaskPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitBeautyFaceData(nativeHandle(), pLaughLineMaskPath);
            }
        }, getManagerContext());
    }

    /**
     * Calls native directly on the caller's thread, unlike initBeautyFaceData, which goes through
     * runSync.
     */
    public void setLaughlineMask(Bitmap bitmap) {
        nSetLaughLineMask(nativeHandle(), bitmap);
    }

    /**
     * Inside one runnable: native undo, then processRender(true) so the restored state is drawn,
     * then the optional listener, which may be null. redo follows the same order.
     */
    public void undo(OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable(){
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if (listener != null){listener.onComplete();};
            }
        },getManagerContext());
    }
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }
    public void redo(OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable(){
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
                if (listener != null){listener.onComplete();};
            }
        },getManagerContext());
    }
    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    public boolean canUseErase() {
        return nCanUseErase(nativeHandle());
    }
    public void setCachePath(String pCachePath) {
        // Queued with runAsync, so the path may not be set yet when this method returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), pCachePath);
            }
        }, getManagerContext());
    }

    public boolean isUsedAutoWrinkleClean() {
        return nIsUsedAutoWrinkleClean(nativeHandle());
    }

    /**
     * Reads native state without a face ID; the eight ints are read as forehead, eye, neck, naso,
     * lip, last choose type, auto flag (any value above zero counts as true) and face ID. A null
     * array returns a default model.
     */
    @Deprecated
    public MTIKWrinkleCleanModel getWrinkleCleanModel() {
        MTIKWrinkleCleanModel model = new MTIKWrinkleCleanModel();
        int[] arr = nGetWrinkleCleanModel(nativeHandle());
        if (arr != null) {
            model.forHeadLevel = arr[0];
            model.eyeLevel = arr[1];
            model.neckLevel = arr[2];
            model.nasoLevel = arr[3];
            model.lipLevel = arr[4];
            model.lastChooseType = arr[5];
            model.isUseAutoClean = (arr[6] > 0);
            model.currentFaceID = arr[7];
        }
        return model;
    };
    /**
     * Same eight-int layout as the overload above, but for the given face.
     */
    public MTIKWrinkleCleanModel getWrinkleCleanModel(int pFaceID) {
        MTIKWrinkleCleanModel model = new MTIKWrinkleCleanModel();
        int[] arr = nGetWrinkleCleanModelByID(nativeHandle(), pFaceID);
        if (arr != null) {
            model.forHeadLevel = arr[0];
            model.eyeLevel = arr[1];
            model.neckLevel = arr[2];
            model.nasoLevel = arr[3];
            model.lipLevel = arr[4];
            model.lastChooseType = arr[5];
            model.isUseAutoClean = (arr[6] > 0);
            model.currentFaceID = arr[7];
        }
        return model;
    }

    /**
     * Layout differs from the model getters: index 5 is the auto flag, 6 the use mode and 7 the
     * face ID, and lastChooseType is left at its default. Example: {10,20,30,40,50,1,2,0} gives
     * forehead 10, eye 20, neck 30, naso 40, lip 50, auto true, mode 2, face 0.
     */
    public MTIKWrinkleCleanStatistics getWrinkleCleanStatistics() {
        MTIKWrinkleCleanStatistics obj = new MTIKWrinkleCleanStatistics();
        int[] value = nGetWrinkleCleanStatistics(nativeHandle());
        if (value != null) {
            obj.nModel.forHeadLevel = value[0];
            obj.nModel.eyeLevel = value[1];
            obj.nModel.neckLevel = value[2];
            obj.nModel.nasoLevel = value[3];
            obj.nModel.lipLevel = value[4];
            obj.nModel.isUseAutoClean = (value[5] > 0);
            obj.nUseMode = value[6];
            obj.nModel.currentFaceID = value[7];
        }
        return obj;
    }

    public void applyEffectModelList(List<MTIKWrinkleCleanModel> nStaticWrinkleCleanModels) {
        // Copies each non-null model field by field; the async native call receives only these
        // copies, so later edits to the caller's objects don't reach it. Example: [a, null, b]
        // logs faceCount=2.
        ArrayList<MTIKWrinkleCleanModel> copiedModelList = new ArrayList<>();
        if (nStaticWrinkleCleanModels != null) {
            for (MTIKWrinkleCleanModel model : nStaticWrinkleCleanModels) {
                if (model == null) {
                    continue;
                }
                MTIKWrinkleCleanModel copiedModel = new MTIKWrinkleCleanModel();
                copiedModel.currentFaceID = model.currentFaceID;
                copiedModel.forHeadLevel = model.forHeadLevel;
                copiedModel.eyeLevel = model.eyeLevel;
                copiedModel.nasoLevel = model.nasoLevel;
                copiedModel.neckLevel = model.neckLevel;
                copiedModel.lipLevel = model.lipLevel;
                copiedModel.lastChooseType = model.lastChooseType;
                copiedModel.isUseAutoClean = model.isUseAutoClean;
                copiedModelList.add(copiedModel);
            }
        }
        logFlow("ENTER Java.applyEffectModelList nativePtr=" + nativeHandle() + " faceCount=" + copiedModelList.size());
        // A null or empty input logs a skip and makes no native call, so existing native state is
        // left as it was.
        if (copiedModelList.isEmpty()) {
            logFlow("SKIP Java.applyEffectModelList nativePtr=" + nativeHandle() + " reason=emptyModels");
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectModelList(nativeHandle(), copiedModelList);
            }
        }, getManagerContext());
        logFlow("EXIT Java.applyEffectModelList nativePtr=" + nativeHandle() + " faceCount=" + copiedModelList.size());
    }

    public void setAutoEffectParam(MTIKWrinkleCleanModel nModel) {
        // nModel must be non-null since this log dereferences it before anything runs; native
        // receives forehead, eye, naso, neck, lip, then choose type, auto flag and face ID, in
        // that order.
        logFlow("ENTER Java.setAutoEffectParam nativePtr=" + nativeHandle() + " faceID=" + nModel.currentFaceID + " forehead=" + nModel.forHeadLevel + " eye=" + nModel.eyeLevel + " naso=" + nModel.nasoLevel + " neck=" + nModel.neckLevel + " lip=" + nModel.lipLevel + " chooseType=" + nModel.lastChooseType + " useAutoClean=" + nModel.isUseAutoClean);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoEffectParam(nativeHandle(), nModel.forHeadLevel,
                        nModel.eyeLevel,
                        nModel.nasoLevel,
                        nModel.neckLevel,
                        nModel.lipLevel,
                        nModel.lastChooseType, nModel.isUseAutoClean,
                        nModel.currentFaceID);
            }
        }, getManagerContext());
        logFlow("EXIT Java.setAutoEffectParam nativePtr=" + nativeHandle() + " faceID=" + nModel.currentFaceID);
    }
    public void setUndoRedoMaxCount(int maxcount) {
        MTIKFunc.runSync(new MTIKRunnable(){
            @Override
            public void run() {
                nSetUndoRedoMaxCount(nativeHandle(), maxcount);
            }
        },getManagerContext());
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        logFlow("ENTER Java.filterToModel nativePtr=" + nativeHandle());
        // Returns the native model object as is, with no Java-side copy or check; completionFired
        // is always logged as 1.
        MTIKWrinkleCleanFilterModel retModel = nGetWrinkleCleanFilterModel(nativeHandle());
        logFlow("EXIT Java.filterToModel nativePtr=" + nativeHandle() + " completionFired=" + 1);
        return retModel;
    }

    @Override
    public void setFilterData(MTIKFilterDataModel pModel) {
        final MTIKWrinkleCleanFilterModel model;
        logFlow("ENTER Java.setFilterData nativePtr=" + nativeHandle() + " modelClass=" + (pModel == null ? "null" : pModel.getClass().getSimpleName()) + " isFormula=" + (pModel != null && pModel.mIsFormula ? 1 : 0));
        // The base class receives pModel before the type check, so it also sees null or foreign
        // models that are then skipped here.
        super.setFilterData(pModel);
        // null also fails instanceof, so a null model takes the skip path too.
        if (pModel instanceof MTIKWrinkleCleanFilterModel) {
            model = (MTIKWrinkleCleanFilterModel)pModel;
        } else {
            logFlow("SKIP Java.setFilterData nativePtr=" + nativeHandle() + " reason=invalidModelClass");
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWrinkleCleanFilterModel(nativeHandle(), model);
            }
        }, getManagerContext());
        logFlow("EXIT Java.setFilterData nativePtr=" + nativeHandle() + " isFormula=" + (model != null && model.mIsFormula ? 1 : 0));
    }

    @Override
    public void setFormulaMode(boolean formulaMode) {
        // Only delegates to the base class.
        super.setFormulaMode(formulaMode);
    }

}
