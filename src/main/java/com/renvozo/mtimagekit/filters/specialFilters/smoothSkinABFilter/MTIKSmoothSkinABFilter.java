// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinABFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSmoothSkinABModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java-side wrapper around a native filter reached through nativeHandle(); most calls run through
 * MTIKFunc on the manager context. A Java copy of the last parameters set keeps bodyBlurAlpha and
 * removeLastAuto, which are never passed to the native side.
 */
public class MTIKSmoothSkinABFilter extends MTIKFilter {

    /**
     * Copy of the last model given to setEffectParam; only its bodyBlurAlpha and removeLastAuto
     * are read back, to fill models built from native float arrays.
     */
    private final MTIKSmoothSkinABModel mSmoothSkinABModel;

    public MTIKSmoothSkinABFilter() {
        super();
        // The handle from nCreate goes into the inherited mNativeInstance field after super()
        // returns, so the base constructor runs before this instance has a native handle.
        mNativeInstance = nCreate();
        mSmoothSkinABModel = new MTIKSmoothSkinABModel();
    }

    /**
     * Wraps a native instance the caller already has instead of creating one; the cache starts
     * empty, so bodyBlurAlpha and removeLastAuto keep MTIKSmoothSkinABModel defaults until
     * setEffectParam is called.
     */
    public MTIKSmoothSkinABFilter(long nativeInstance) {
        super(nativeInstance);
        mSmoothSkinABModel = new MTIKSmoothSkinABModel();
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // One-element array lets the anonymous runnable hand its result out, since captured locals
        // must be effectively final; the slot is read right after runSync, so this relies on the
        // runnable having run by then.
        final MTIKSmoothSkinABFilterModel[] filterModel = new MTIKSmoothSkinABFilterModel[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                filterModel[0] = nGetSmoothSkinABFilterModel(nativeHandle());
            }
        },getManagerContext());

        return filterModel[0];
    }

    @Override
    public void setFilterData(MTIKFilterDataModel data) {
        // Only MTIKSmoothSkinABModel data is applied; null and any other type are ignored without
        // error.
        if (data instanceof MTIKSmoothSkinABModel) {
            setEffectParam((MTIKSmoothSkinABModel)data);
        }
    }

    public boolean canUndo() {
        // Calls native directly on the caller's thread, unlike undo and redo, which go through
        // runSync.
        return nCanUndo(nativeHandle());
    }

    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    /**
     * 初始化美颜工具相关资源
     */
    public void initBeautyFaceData(){
        MTIKFunc.runSync(new MTIKRunnable() {
           @Override
           public void run() {
               nInitBeautyFaceData(nativeHandle());
           }

        },getManagerContext());
    }

    /**
     * 显示/隐藏"显示区域"蒙板
     * @param isShowAreaMaskStatus 显示蒙板状态
     * @param needAnimator 是否需要动画
     * @param animatorTime 动画持续时间
     * @param onCompleteListener 完成后的回调
     */
    public void changeShowAreaMaskStatus(final boolean isShowAreaMaskStatus,final boolean needAnimator,final int animatorTime,final Runnable onCompleteListener){
        // Runs asynchronously, so this method returns before the mask changes; the Runnable is
        // handed to the native side, which decides when it runs.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowAreaMaskStatus(nativeHandle(), isShowAreaMaskStatus, needAnimator, animatorTime, onCompleteListener);
            }
        },getManagerContext());

    }

    /**
     *
     * 获取某个tab的磨皮效果是否生效
     * @param tabType tab索引
     * @return true 生效，false 不生效
     */
    public boolean hasDoSmoothEffect(final MTIKSmoothSkinABModel.SmoothABEffectType tabType){
        // A null tab gives false without a native call; otherwise the tab is passed as its enum
        // ordinal, so native indices follow the declaration order of SmoothABEffectType.
        if (tabType == null){
            return false;
        }
        return nHasDoSmoothEffect(nativeHandle(), tabType.ordinal());
    }


    /**
     * 是否显示当前tab的滑条
     * @param tabType tab索引
     * @return true 显示，false 不显示
     */
    public boolean isShowCurTabSlider(final MTIKSmoothSkinABModel.SmoothABEffectType tabType){
        if (tabType == null){
            return false;
        }
        // Same one-element-array pattern as filterToModel, used here because the query runs inside
        // runSync.
        final boolean[] isShowTab = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isShowTab[0] = nIsShowCurTabSlider(nativeHandle(), tabType.ordinal());
            }
        },getManagerContext());

        return isShowTab[0];
    }


    /**
     * 移除某个tab下的所有效果
     * @param tabType tab索引
     */
    public void removeSmoothEffect(final MTIKSmoothSkinABModel.SmoothABEffectType tabType){
        if (tabType == null){
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveSmoothEffect(nativeHandle(), tabType.ordinal());
                // After removing, the manager processes effects again so the image reflects the
                // change; this is skipped when no manager is attached.
                if (mManager != null){
                    mManager.processEffect();
                }
            }
        },getManagerContext());

    }

    /**
     * The native undo, the manager reprocessing and the listener run in that order inside one
     * runnable, so the listener fires only after the image has been reprocessed.
     */
    public void undo(final OnCompleteListener onCompleteListener){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                if (mManager != null){
                    mManager.processEffect();
                }
                if (onCompleteListener != null){
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Same order as undo: native redo, then reprocessing, then the optional listener.
     */
    public void redo(final OnCompleteListener onCompleteListener){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if (mManager != null){
                    mManager.processEffect();
                }
                if (onCompleteListener != null){
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置undo和redo的最大保存次数
     * @param maxCount 最大次数
     */
    public void setUndoRedoMaxCount(final int maxCount){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoMaxCount(nativeHandle(), maxCount);
            }
        }, getManagerContext());
    }

    /**
     * 设置是否是AB测试机型
     * @param isATest 是否是AB测试
     */
    public void setIsATest(final boolean isATest) {
        // Called directly, not through MTIKFunc, so it runs on the caller's thread.
        nSetIsATest(nativeHandle(), isATest);
    }

    /**
     * 设置是否是低端机型
     * @param isLowMachine 是否是低端机型
     */
    public void setIsLowMachine(final boolean isLowMachine){
        // Also called directly on the caller's thread.
        nSetIsLowMachine(nativeHandle(), isLowMachine);
    }

    /**
     * 获取filter全部数据
     * @return ArrayList<MTIKSmoothSkinABModel>
     */
    public ArrayList<MTIKSmoothSkinABModel> getFilterAllModels(){
        // A generic array cannot be created, so a raw ArrayList array is used as the one-slot
        // holder.
        final ArrayList<MTIKSmoothSkinABModel>[] filterModels = new ArrayList[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] modelArr = nGetFilterAllModels(nativeHandle());
                ArrayList<MTIKSmoothSkinABModel> models = new ArrayList<>();
                // The native array is flat, MODEL_ITEM_SIZE floats per model; a null array or one
                // shorter than a record gives an empty list, never null. Example: length 14 gives
                // COUNT 2 and the last 2 floats are ignored.
                if (modelArr != null && modelArr.length >= MODEL_ITEM_SIZE) {
                    final int COUNT = modelArr.length / MODEL_ITEM_SIZE;
                    for (int i = 0; i < COUNT; ++i) {
                        MTIKSmoothSkinABModel model = new MTIKSmoothSkinABModel();
                        fillModelFromArray(model, modelArr, i * MODEL_ITEM_SIZE);
                        models.add(model);
                    }
                }
                filterModels[0] = models;
            }
        }, getManagerContext());

        return filterModels[0];
    }

    /**
     * 获取filter当前效果数据
     * @return MTIKSmoothSkinABModel
     */
    public MTIKSmoothSkinABModel getCurrentModel() {
        MTIKSmoothSkinABModel currentModel = new MTIKSmoothSkinABModel();
        // Unlike getFilterAllModels, this reads native state directly on the caller's thread.
        float[] modelArr = this.nGetCurrentModel(nativeHandle());
        if (modelArr != null && modelArr.length >= MODEL_ITEM_SIZE) {
            fillModelFromArray(currentModel, modelArr, 0);
        }
        // Set again here because fillModelFromArray only runs for a full record; with a null or
        // short array the result keeps defaults except for these two cached fields.
        currentModel.bodyBlurAlpha = mSmoothSkinABModel.bodyBlurAlpha;
        currentModel.removeLastAuto = mSmoothSkinABModel.removeLastAuto;
        return currentModel;
    }

    /**
     * 缓存并下发效果参数
     */
    public void setEffectParam(final MTIKSmoothSkinABModel model) {
        // A null model changes neither the cache nor the native state.
        if (model == null) {
            return;
        }
        // The cache is updated before the native call, so later getCurrentModel and
        // getFilterAllModels results carry this model's bodyBlurAlpha and removeLastAuto.
        cacheModel(model);
        // The native call takes manualLineWidth before manualEffectValue, the reverse of their
        // order in the float records read by fillModelFromArray.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // 设置磨皮参数
                nSetEffectParam(nativeHandle(), model.smoothType, model.operationMode, model.isAutoEffect, model.autoEffectValue, model.manualLineWidth, model.manualEffectValue);
            }
        }, getManagerContext());

    }

    /**
     * 设置缓存蒙板path
     * @param cachePath 缓存路径
     */
    public void setCachePath(final String cachePath){
        // Asynchronous, so this returns before the native side has the path.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    //获取当前画笔的效果值
    public float getCurentBrushValue(final MTIKSmoothSkinABModel.SmoothABEffectType smoothType){
        // A null type gives 0 without a native call; otherwise the native side is queried directly
        // on the caller's thread.
        if (smoothType == null){
            return 0;
        }
        return nGetCurentBrushValue(nativeHandle(), smoothType.ordinal());
    }

    // 获取当前的模式
    public MTIKSmoothSkinABModel.SmoothABEffectMode getCurentBrushMode(final MTIKSmoothSkinABModel.SmoothABEffectType smoothType){
        if (smoothType == null){
            return MTIKSmoothSkinABModel.SmoothABEffectMode.AB_None_Effect;
        }
        // The native int indexes SmoothABEffectMode.values(); an out-of-range value such as -1 or
        // values().length falls back to AB_None_Effect, the same as a null type.
        int mode = nGetCurentBrushMode(nativeHandle(), smoothType.ordinal());
        MTIKSmoothSkinABModel.SmoothABEffectMode[] modeArray = MTIKSmoothSkinABModel.SmoothABEffectMode.values();
        if (mode >= 0 && mode < modeArray.length){
            return modeArray[mode];
        }
        return MTIKSmoothSkinABModel.SmoothABEffectMode.AB_None_Effect;

    }

    // 获取当前手动模式下的效果值
    public float getCurentManualValue(final MTIKSmoothSkinABModel.SmoothABEffectType smoothType){
        if (smoothType == null){
            return 0;
        }
        return nGetCurentManualValue(nativeHandle(), smoothType.ordinal());
    }

    // 获取当前自动模式下的效果值
    public float getCurentAutoValue(final MTIKSmoothSkinABModel.SmoothABEffectType smoothType){
        if (smoothType == null){
            return 0;
        }
        return nGetCurentAutoValue(nativeHandle(), smoothType.ordinal());
    }

    // 获取RTE推荐参数
    public HashMap<Integer, Float> getRteRecommendedParam(final MTIKSmoothSkinABModel.SmoothABEffectType smoothType){
        if (smoothType == null){
            return null;
        }
        // Raw HashMap holder; the result is returned unchecked and may be null when the native
        // side gives no map.
        final HashMap[] outMap = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            public void run() {
                outMap[0] = nGetRteRecommendedParam(nativeHandle(), smoothType.ordinal());
            }
        }, getManagerContext());

        return outMap[0];
    }

    //----------------------------------------private-----------------------------------------------------------------------
    private static final int MODEL_ITEM_SIZE = 6;

    /**
     * Copies field by field into the final cache instead of keeping the caller's reference, so
     * later edits to the caller's model do not change the cache.
     */
    private void cacheModel(MTIKSmoothSkinABModel model){
        mSmoothSkinABModel.smoothType = model.smoothType;
        mSmoothSkinABModel.operationMode = model.operationMode;
        mSmoothSkinABModel.isAutoEffect = model.isAutoEffect;
        mSmoothSkinABModel.autoEffectValue = model.autoEffectValue;
        mSmoothSkinABModel.manualEffectValue = model.manualEffectValue;
        mSmoothSkinABModel.manualLineWidth = model.manualLineWidth;
        mSmoothSkinABModel.bodyBlurAlpha = model.bodyBlurAlpha;
        mSmoothSkinABModel.removeLastAuto = model.removeLastAuto;
    }

    /**
     * Reads one record starting at begin: [0] smoothType, [1] auto flag where any value above 0 is
     * true, [2] auto value, [3] manual value, [4] line width, [5] operationMode. Example: begin 6
     * reads indices 6 to 11. The caller must ensure begin + 5 is within the array.
     */
    private void fillModelFromArray(final MTIKSmoothSkinABModel model,final float[] modelArr,final int begin) {
        model.smoothType = (int) modelArr[begin];
        model.isAutoEffect = (modelArr[begin + 1] > 0);
        model.autoEffectValue = modelArr[begin + 2];
        model.manualEffectValue = modelArr[begin + 3];
        model.manualLineWidth = modelArr[begin + 4];
        model.operationMode = (int)modelArr[begin + 5];
        model.bodyBlurAlpha = mSmoothSkinABModel.bodyBlurAlpha;
        model.removeLastAuto = mSmoothSkinABModel.removeLastAuto;
    }

    //-----------------------------Native方法-----------------------------------------------------
    private long nCreate() { return 0; }
    /**
     * Native bridge methods; each takes the handle from nativeHandle() first, and tab or smooth
     * type arguments are SmoothABEffectType ordinals.
     */
    private MTIKSmoothSkinABFilterModel nGetSmoothSkinABFilterModel(long nativeInstance) { return null; }
    private boolean nCanUndo(long nativeInstance) { return false; }
    private boolean nCanRedo(long nativeInstance) { return false; }
    private void nInitBeautyFaceData(long nativeInstance) { }
    private void nChangeShowAreaMaskStatus(long nativeInstance,final boolean isShowAreaMaskStatus,final boolean needAnimator,final int animatorTime, final Runnable onCompleteListener) { }
    private boolean nHasDoSmoothEffect(long nativeInstance,int tabType) { return false; }
    private boolean nIsShowCurTabSlider(long nativeInstance,int tabType) { return false; }
    private void nRemoveSmoothEffect(long nativeInstance,int tabType) { }
    private void nUndo(long nativeInstance) { }
    private void nRedo(long nativeInstance) { }
    private void nSetUndoRedoMaxCount(long nativeInstance,int maxCount) { }
    private void nSetIsATest(long nativeInstance, boolean isATest) { }
    private void nSetIsLowMachine(long nativeInstance, boolean isLowMachine) { }
    private float[] nGetFilterAllModels(long nativeInstance) { return null; }
    private float[] nGetCurrentModel(long nativeInstance) { return null; }
    private void nSetEffectParam(long nativeInstance,int smoothType,int operationMode,boolean isAutoEffect,float autoEffectValue,float manualLineWidth,float manualEffectValue) { }
    private void nSetCachePath(long nativeInstance,String cachePath) { }
    private float nGetCurentBrushValue(long nativeInstance, int smoothType) { return 0; }
    private int nGetCurentBrushMode(long nativeInstance, int smoothType) { return 0; }
    private float nGetCurentManualValue(long nativeInstance, int smoothType) { return 0; }
    private float nGetCurentAutoValue(long nativeInstance, int smoothType) { return 0; }
    private HashMap<Integer, Float> nGetRteRecommendedParam(long nativeInstance, int smoothType) { return null; }

}
