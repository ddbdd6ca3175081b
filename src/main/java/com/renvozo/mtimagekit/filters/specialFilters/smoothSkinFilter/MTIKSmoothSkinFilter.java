// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSmoothSkinModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java side of a native smooth-skin filter: each method forwards to an n-prefixed native call with
 * nativeHandle(), some wrapped in MTIKFunc.runSync or runAsync with the manager context and some
 * called directly on the caller's thread, while undo, redo and removeSmoothEffect also call
 * processRender(true).
 */
public class MTIKSmoothSkinFilter extends MTIKFilter {

    /**
     * Created only by the no-argument constructor; the constructor that wraps an existing native
     * instance leaves it null.
     */
    private MTIKSmoothSkinModel mSmoothSkinModel;

    public MTIKSmoothSkinFilter() {
        super();
        // The result of nCreate is kept in the inherited mNativeInstance before the model is made;
        // nCreate as written returns 0.
        mNativeInstance = nCreate();
        mSmoothSkinModel = new MTIKSmoothSkinModel();
    }

    /*
     *  获取当前数据到model
     * */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // The one-element array lets the anonymous runnable hand back its result, since it can
        // only capture effectively final locals; the slot stays null if the runnable has not run
        // by the time runSync returns.
        final MTIKSmoothSkinFilterModel[] model = new MTIKSmoothSkinFilterModel[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // With nGetSmoothSkinFilterModel as written, this stores null, so filterToModel
                // returns null.
                model[0] = nGetSmoothSkinFilterModel(nativeHandle());
            }
        }, getManagerContext());
        return model[0];
    }

    @Override
    public void setFilterData(MTIKFilterDataModel model) {

    }

    /*
     *  设置低端机模式
     * */
    public void setIsLowMachine(boolean isLowMachine) {
        // Called directly on the caller's thread, not through MTIKFunc like most setters here.
        nSetIsLowMachine(nativeHandle(), isLowMachine);
    }

    /*
     *  设置美肤缓存路径
     * */
    public void setCachePath(final String path) {
        // runAsync may return before the path reaches the native side, so callers can't assume the
        // cache path is set right after this call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /*
     *  初始化美肤列表
     * */
    public void initBeautyFaceData() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitBeautyFaceData(nativeHandle());
            }
        }, getManagerContext());
    }

    /*
     *  设置美肤参数
     * */
    public void setEffectParam(MTIKSmoothSkinModel model) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Argument order follows nSetEffectParam, which takes manualLineWidth before
                // manualEffectValue; both are float, so swapping them here would exchange the two
                // values with no compile error.
                nSetEffectParam(nativeHandle(), model.smoothType, model.isAutoEffect,
                        model.isManualErase, model.autoEffectValue, model.manualLineWidth,
                        model.manualEffectValue, model.removeLastAuto);
            }
        }, getManagerContext());
    }

    /*
     *  获取当前美肤参数
     * */
    public MTIKSmoothSkinModel getCurrentModel() {
        MTIKSmoothSkinModel model = new MTIKSmoothSkinModel();
        // Read directly on the caller's thread; the array holds smoothType, auto flag, erase flag,
        // autoEffectValue, manualEffectValue, manualLineWidth, and a null array leaves the model
        // at its defaults.
        float[] params = nGetCurrentModel(nativeHandle());
        if (params != null) {
            model.smoothType = (int) params[0];
            // Flags travel as floats and any value above 0 counts as true, e.g. 1.0 gives true
            // while 0.0 or -1.0 give false.
            model.isAutoEffect = params[1] > 0;
            model.isManualErase = params[2] > 0;
            model.autoEffectValue = params[3];
            model.manualEffectValue = params[4];
            model.manualLineWidth = params[5];
        }
        return model;
    }

    /*
     *  获取美肤所有美肤参数
     * */
    public ArrayList<MTIKSmoothSkinModel> getFilterAllModels() {
        // Raw ArrayList array for the same capture reason as in filterToModel.
        final ArrayList[] arrayModelsResult = new ArrayList[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKSmoothSkinModel> modelList = new ArrayList<MTIKSmoothSkinModel>();
                float[] params = nGetFilterAllModels(nativeHandle());
                if (params != null) {
                    // Integer division, six floats per model: e.g. 13 floats give 2 models from
                    // indices 0 to 5 and 6 to 11, and the last float is ignored; a null array
                    // gives an empty list.
                    for (int i = 0; i < params.length / 6; i++) {
                        MTIKSmoothSkinModel model = new MTIKSmoothSkinModel();
                        model.smoothType = (int) params[i * 6 + 0];
                        model.isAutoEffect = params[i * 6 + 1] > 0 ? true : false;
                        model.isManualErase = params[i * 6 + 2] > 0 ? true : false;
                        model.autoEffectValue = params[i * 6 + 3];
                        model.manualEffectValue = params[i * 6 + 4];
                        model.manualLineWidth = params[i * 6 + 5];
                        modelList.add(model);
                    }
                }
                // The list is stored even when empty, so null reaches the caller only if the
                // runnable has not run when runSync returns.
                arrayModelsResult[0] = modelList;
            }
        }, getManagerContext());
        return arrayModelsResult[0];
    }

    /*
     *  撤销一步
     * */
    public void undo(final OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native step is undone, then the image re-rendered, and only after
                // processRender(true) is the optional listener called.
                nUndo(nativeHandle());
                processRender(true);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /*
     *  是否可以撤销
     * */
    public boolean canUndo() {
        // Queried directly on the caller's thread, outside MTIKFunc.
        return nCanUndo(nativeHandle());
    }

    /*
     *  恢复一步
     * */
    public void redo(final OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same sequence as undo: native redo, re-render, then the optional listener.
                nRedo(nativeHandle());
                processRender(true);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /*
     *  是否可以恢复
     * */
    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    /*
     *  设置撤销恢复上限
     * */
    public void setUndoRedoMaxCount(final int count) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoMaxCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /*
     *  获取自动美肤的强度值
     * */
    public float getCurentAutoValue(MTIKSmoothSkinModel.SmoothEffectType smoothType) {
        // The enum ordinal is sent as the native type id, so reordering SmoothEffectType constants
        // changes which type is queried; a null smoothType throws NullPointerException.
        return nGetCurentAutoValue(nativeHandle(), smoothType.ordinal());
    }

    /*
     *  获取RTE推荐参数
     * */
    public HashMap<Integer, Float> getRteRecommendedParam(final MTIKSmoothSkinModel.SmoothEffectType smoothType) {
        final HashMap[] result = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Passed back as the native call gives it, so the map may be null.
                result[0] = nGetRteRecommendedParam(nativeHandle(), smoothType.ordinal());
            }
        }, getManagerContext());
        return result[0];
    }

    /*
     *  清除某个美肤的所有范围
     * */
    public void removeSmoothEffect(final MTIKSmoothSkinModel.SmoothEffectType smoothType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveSmoothEffect(nativeHandle(), smoothType.ordinal());
                // Re-renders after clearing so the output reflects the removal.
                processRender(true);
            }
        }, getManagerContext());
    }


    /**
     * Wraps an existing native instance through the base constructor; it neither calls nCreate nor
     * creates mSmoothSkinModel.
     */
    public MTIKSmoothSkinFilter(long nativeInstance) {
        super(nativeInstance);
    }

    // C++
    private long nCreate() { return 0; }

    private void nSetIsLowMachine(long nativeHandle, boolean isLowMachine) { }

    private void nSetCachePath(long nativeHandle, String path) { }

    private void nInitBeautyFaceData(long nativeHandle) { }

    private MTIKSmoothSkinFilterModel nGetSmoothSkinFilterModel(long nativeHandle) { return null; }

    private void nSetEffectParam(long nativeHandle, int smoothType, boolean isAutoEffect,
                                        boolean isManualErase, float autoEffectValue, float manualLineWidth, float manualEffectValue, boolean removeLastAuto) { }

    private float[] nGetCurrentModel(long nativeHandle) { return null; }

    private float[] nGetFilterAllModels(long nativeHandle) { return null; }

    private void nUndo(long nativeHandle) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private void nRedo(long nativeHandle) { }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private void nSetUndoRedoMaxCount(long nativeHandle, int count) { }

    private float nGetCurentAutoValue(long nativeHandle, int smoothType) { return 0; }

    private void nRemoveSmoothEffect(long nativeHandle, int smoothType) { }

    private HashMap<Integer, Float> nGetRteRecommendedParam(long nativeHandle, int smoothType) { return null; }
}
