// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKEliminatePenModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Exposes an image-removal pen filter to Java. Each public method forwards to a private n-prefixed
 * bridge with nativeHandle(), mostly inside MTIKFunc.runAsync or runSync so engine work runs on
 * the manager's context. Synchronous getters carry results out through one-element arrays. Many
 * operations call initJudge first and skip the engine when the handle or manager is not ready. Pen
 * parameters cross as flat float arrays: getEffectParam writes 23 floats, while getFilterAllModels
 * and getCurrentModel decode 55-float blocks into MTIKEliminatePenModel. Enum ordinals serve as
 * mode and tab codes, and the shared state is the cached model, the lazily built eraser and the
 * AI-eraser flag.
 */
public class MTIKEliminatePenFilter extends MTIKFilter {
    /**
     * Log tag for every error this class writes through MTIKLog.e, including the "not init."
     * message from initJudge and the undo, redo and model-length messages.
     */
    private final String TAG = "MTIKEliminatePenFilter";
    /**
     * Created on the first getEraser call and returned on every later call, so all callers share
     * one eraser bound to this filter.
     */
    private MTIKEliminatePenEraser eraser = null;
    // number of floats describing one pen model in the native array
    public static int PEN_MODEL_SIZE = 55; // 55

    /**
     * Single model instance that getCurrentModel overwrites and returns; every caller receives
     * this same object, so a later getCurrentModel call changes what earlier callers hold.
     */
    private final MTIKEliminatePenModel mModel;

    /**
     * The ordinal of each constant is the tab code sent by setAllShowMasks,
     * changeTabAllMaskSelectedState, hasSelectMask, hasSelectAllMask and
     * getAiAutoCleanMixShowMask. Inserting or reordering constants therefore changes the codes
     * sent to the engine. Passerby (ordinal 0) is the tab the two-argument setAllShowMasks uses.
     */
    public enum MTIKEliminateAiAutoCleanType {
        Passerby,
        Signet,
        Text,
        Sundries,
        Vehicle,
        Animal,
        Glasses,
        MirrorDirty,
        ClothesWrinkle
    }

    /**
     * Constants are exchanged with the engine by position: hasEffectInMode, pushUndoStackWithMode
     * and setMode send ordinal(), and getMode indexes values() with the returned int. The trailing
     * numbers must stay equal to each position, so new modes can only be appended.
     */
    public enum MTEliminateType {
        MTIKNoneEffect                      , // 0
        MTIKEliminateCloneStamp             , // 1
        MTIKEliminatePen                    , // 2
        MTIKEliminateAreaSelectFinish       , // 3
        MTIKAISmearPen                      , // 4
        MTIKAISmearRect                     , // 5
        AiAutoClean                         , // 6
        RecoverEraser                       , // 7
        MTIKAiSmearPenAutoPasserby          , // 8
        MTIKAiSmearPenAutoWatermark         , // 9
        MTIKAiSmearPenAutoText              , // 10
        MTIKAutoMaskSmear                   , // 11
        MTIKAutoMaskEraser                  , // 12
        MTIKAiSmearTextReplace              , // 13
        MTIKAiSentenceAutoClean             , // 14
        MTIKAiSmearSmartSelect                // 15
    }

    /**
     * Builds the filter with a handle from nCreate, which returns 0 here, plus a fresh model for
     * getCurrentModel to fill.
     */
    public MTIKEliminatePenFilter() {
        mModel = new MTIKEliminatePenModel();
        mNativeInstance = nCreate();
    }

    /**
     * Hands an existing handle to the superclass instead of creating one; only the cached model is
     * new.
     */
    public MTIKEliminatePenFilter(long instance) {
        super(instance);
        mModel = new MTIKEliminatePenModel();
    }

    /**
     * Returns 0, so the no-argument constructor stores 0 in mNativeInstance.
     */
    private long nCreate() { return 0; }

    /**
     * Gate before most engine calls. It returns true only when the handle is non-zero, the manager
     * is non-null and the manager reports itself initialised; otherwise it logs once and returns
     * false. Reading mManager into a local makes the null check and the call use the same
     * reference.
     */
    private boolean initJudge() {
        if (nativeHandle() != 0L) {
            MTIKManager manager = mManager;
            if (manager != null && manager.initJudge()) {
                return true;
            }
        }
        MTIKLog.e(TAG, "not init.");
        return false;
    }

    /**
     * Returns whatever nGetEliminatePenFilterModel gives for the current handle; that bridge
     * returns null, so the result here is null.
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        return nGetEliminatePenFilterModel(nativeHandle());
    }

    /**
     * Static, so it takes the handle explicitly rather than reading it from an instance.
     */
    public static MTIKEliminatePenFilterModel nGetEliminatePenFilterModel(long _filter) { return null; }

    /**
     * Yields a flat x,y float array or null; getContourPoints pairs the values into PointF
     * objects.
     */
    public static float[] nGetContourPoints(long filter, boolean isScreen) { return null; }
    /**
     * 设置是否使用新算法和参数
     */
    public void useNewRandom(boolean isNewRandom){
        // The flag is queued on the manager context and dropped without a log when the manager is
        // missing or uninitialised. Unlike initJudge, this path does not check the handle.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager mtikManager = getMTIKManager();
                if(mtikManager == null || !mtikManager.initJudge()){
                    return;
                }
                nUseNewRandom(nativeHandle(), isNewRandom);
            }
        }, getManagerContext());
    }

    /**
     * 自动消除 预览直接更新图片
     *
     * @param path - 抠图结果path
     * @param enableAutoObjectIDs - 当前允许做自动消除的对象IDs(可以过滤掉漏口)，传入nullorEmpty即为全部允许
     */
    public void updateAIEliminateResult(String path,
                                        ArrayList<String> enableAutoObjectIDs) {
        // The ID list is read when the task runs, not when this method is called, and is copied
        // into an array. A null or empty list becomes null, which the Javadoc defines as allowing
        // all objects. This overload sends no mask IDs and reports no completion.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                String[] autoObjectIDs = null;
                if (enableAutoObjectIDs != null && !enableAutoObjectIDs.isEmpty()) {
                    autoObjectIDs = new String[enableAutoObjectIDs.size()];
                    for (int i = 0; i < enableAutoObjectIDs.size(); i++) {
                        autoObjectIDs[i] = enableAutoObjectIDs.get(i);
                    }
                }
                nSetUpdateAIEliminateResult(nativeHandle(), path, autoObjectIDs, null);
            }
        }, getManagerContext());
    }

    /**
     * 自动消除 预览直接更新图片
     *
     * @param path                - 抠图结果path
     * @param completeWithVoid    - 预览更新完回调
     * @param enableAutoObjectIDs - 当前允许做自动消除的对象IDs(可以过滤掉漏口)，传入nullorEmpty即为全部允许
     */
    public void updateAIEliminateResult(String path,
                                        ArrayList<String> enableAutoObjectIDs,
                                        MTIKComplete.completeWithVoid completeWithVoid) {
        // Does the same conversion as the two-argument overload, then calls completeWithVoid from
        // the task once the result has been written. A null callback is skipped.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                String[] autoObjectIDs = null;
                if (enableAutoObjectIDs != null && !enableAutoObjectIDs.isEmpty()) {
                    autoObjectIDs = new String[enableAutoObjectIDs.size()];
                    for (int i = 0; i < enableAutoObjectIDs.size(); i++) {
                        autoObjectIDs[i] = enableAutoObjectIDs.get(i);
                    }
                }
                nSetUpdateAIEliminateResult(nativeHandle(), path, autoObjectIDs, null);
                if (completeWithVoid != null) {
                    completeWithVoid.complete();
                }
            }
        }, getManagerContext());
    }


    // Once an AI removal result is written, the filter reports the AI eraser (a Pro tool) in use.
    private boolean aiEraserUsed = false;

    /**
     * Only the path matters here: any non-null path, even an empty one, sets aiEraserUsed to true,
     * and nothing in this class resets it. Both ID arrays are ignored. Because every caller
     * invokes it from a runAsync task, isUseAiEraser reports true only after such a task has
     * executed.
     */
    private void nSetUpdateAIEliminateResult(long filter, String path,
                                                    String[] enableAutoObjectIDs,
                                                    String[] enableAutoMaskIDs) { if (path != null) aiEraserUsed = true; }

    /**
     * 自动消除 预览直接更新图片
     *
     * @param path - 抠图结果path
     */
    public void updateCropResult(String path) {
        // Queues the crop result path with no init check, no render request and no completion
        // callback.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUpdateCropResult(nativeHandle(), path);
            }
        }, getManagerContext());
    }
    private void nUpdateCropResult(long filter, String path) { }

    /**
     * 自动消除 预览直接更新图片
     *
     * @param path                - 抠图结果path
     * @param enableAutoObjectIDs - 当前允许做自动消除的对象IDs(可以过滤掉漏口)，传入nullorEmpty即为全部允许
     * @param completeWithVoid    - 预览更新完回调
     * @param enableAutoMaskIDs   - 当前允许做自动消除的ID(标签页所需的ID)，传入nullorEmpty即为全部允许
     */
    public void updateAIEliminateResult(String path,
                                        ArrayList<String> enableAutoObjectIDs,
                                        ArrayList<String> enableAutoMaskIDs,
                                        MTIKComplete.completeWithVoid completeWithVoid) {
        // Converts both lists separately, and each becomes null when null or empty. Passing only
        // mask IDs therefore still sends a null object-ID array. The completion runs from the task
        // after the write.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                String[] autoObjectIDs = null;
                if (enableAutoObjectIDs != null && !enableAutoObjectIDs.isEmpty()) {
                    autoObjectIDs = new String[enableAutoObjectIDs.size()];
                    for (int i = 0; i < enableAutoObjectIDs.size(); i++) {
                        autoObjectIDs[i] = enableAutoObjectIDs.get(i);
                    }
                }
                String[] maskIDs = null;
                if (enableAutoMaskIDs != null && !enableAutoMaskIDs.isEmpty()) {
                    maskIDs = new String[enableAutoMaskIDs.size()];
                    for (int i = 0; i < enableAutoMaskIDs.size(); i++) {
                        maskIDs[i] = enableAutoMaskIDs.get(i);
                    }
                }
                nSetUpdateAIEliminateResult(nativeHandle(), path, autoObjectIDs, maskIDs);
                if (completeWithVoid != null) {
                    completeWithVoid.complete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 自动消除 抠图
     *
     * @param path - 抠图结果path
     * @param targetId - 复用ID
     */
    public void setAutoAIEliminateMaskPath(String path, int targetId) {
        // Sends the mask path together with targetId on the manager context; no init check is made
        // first.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoAIEliminateMaskPath(nativeHandle(), path, targetId);
            }
        }, getManagerContext());
    }

    /**
     * The body is empty, so the cache path is neither stored nor forwarded; setCachePath is the
     * method that queues a cache path for the engine.
     */
    public void setRecoverEraserCachePath(String cachePath) {
    }

    private void nSetAutoAIEliminateMaskPath(long filter, String path, int targetId) { }

    private boolean nHasEffectInMode(long instance, int filterType) { return false; }

    /**
     * Blocks until the query has run on the manager context and returns the captured value. The
     * one-element array exists because the anonymous runnable cannot assign a local. The mode is
     * sent as its ordinal (MTIKEliminatePen is sent as 2), and false remains the answer if the
     * task stores nothing.
     */
    public boolean hasEffectInMode(final MTEliminateType type){
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasEffectInMode(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Queued on the manager context and dropped silently when initJudge fails. isPushUndo is
     * forwarded as the push flag, whereas the no-argument applyFixMode calls nApplyFixMode
     * instead.
     */
    public void applyFixMode(boolean isPushUndo) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nApplyFixModeAndIsPush(nativeHandle(), isPushUndo);
            }
        }, getManagerContext());
    }

    private void nApplyFixModeAndIsPush(long filter, boolean isPush) { }

    /**
     * Runs on the caller's thread without runSync. Consecutive floats are paired:
     * [x0,y0,x1,y1,x2,y2] gives 3 points. With an odd length such as 5, length/2 is 2 and the last
     * float is dropped. A null array returns null rather than an empty array.
     */
    public PointF[] getContourPoints(boolean isScreen) {
        float[] points =  nGetContourPoints(nativeHandle(), isScreen);
        if(points == null){
            return  null;
        }
        PointF[] pointFS = new PointF[points.length/2];
        for (int i = 0; i < pointFS.length; i++) {
            pointFS[i] = new PointF(points[2*i], points[2*i+1]);
        }
        return pointFS;
    }

    private void nSetTouchSize(long instance, float touchSize, boolean isNotUp) { }
    /**
     * isNotUp is false only for MTIKOutTouchTypeUp, so down and move events send true. After the
     * size update, processEffect(false) is requested when a manager exists. There is no init
     * check, so the size is sent even before initialisation.
     */
    public void setTouchSize(final float touchsize, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean isNotUp = touchType != MTIKOutTouchType.MTIKOutTouchTypeUp;
                nSetTouchSize(nativeHandle(), touchsize, isNotUp);
                if(mManager != null){
                    mManager.processEffect(false);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queues the end-of-stroke handling with no init check, no render request and no callback.
     */
    public void handleEliminateUpEvent() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nHandleEliminateUpEvent(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Queues the swap flag for the current selection on the manager context; there is no init
     * check.
     */
    public void isSwapSelection(boolean isSwap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nIsSwapSelection(nativeHandle(), isSwap);
            }
        }, getManagerContext());
    }
    /**
     * The listener is called from the queued task as soon as nShowSrcWithAnimation returns; a null
     * listener is skipped.
     */
    public void showSrcWithAnimation(OnCompleteListener completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowSrcWithAnimation(nativeHandle());
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Shorthand that always requests a render after the redo.
     */
    public void redo(OnCompleteListener completeListener) {
        redo(completeListener, true);
    }

    /**
     * When initJudge fails, it logs "redo fail." and returns without calling the listener, so a
     * caller waiting on it gets no signal. Otherwise it runs the redo, requests
     * processRender(true) only if isRendere is set, and calls the listener last, after the render
     * request.
     */
    public void redo(OnCompleteListener completeListener, boolean isRendere) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    MTIKLog.e(TAG, "redo fail.");
                    return;
                }
                nRedo(nativeHandle());
                if(isRendere){
                    processRender(true);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Shorthand that always requests a render after the undo.
     */
    public void undo(OnCompleteListener completeListener) {
        undo(completeListener, true);
    }

    /**
     * Mirrors redo(listener, isRendere) step for step with nUndo and the "undo fail." message. The
     * listener is likewise skipped when initialisation has not happened.
     */
    public void undo(OnCompleteListener completeListener, boolean isRendere) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    MTIKLog.e(TAG, "undo fail.");
                    return;
                }
                nUndo(nativeHandle());
                if(isRendere){
                    processRender(true);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Ignores the handle and reports the flag set by nSetUpdateAIEliminateResult.
     */
    private boolean nIsUseAiEraser(long instance) { return aiEraserUsed; }
    /**
     * Reads on the caller's thread without going through the manager context.
     */
    public boolean isUseAiEraser(){
        return nIsUseAiEraser(nativeHandle());
    }

    /**
     * Returns false for any handle.
     */
    private boolean nIsValidAiEraser(long instance) { return false; }
    public boolean isValidAiEraser(){
        return nIsValidAiEraser(nativeHandle());
    }

    /**
     * Queued and gated by initJudge; nothing is rendered afterwards.
     */
    public void initData() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nInitData(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Inside the task, the model's object IDs are copied to an array, which is null when the
     * model, the list or its contents are absent. The model is flattened through getEffectParam
     * and tagged with the current pen identifier. processRenderDependStatus runs on the caller's
     * thread right after the task is handed to runAsync, without waiting for the task.
     */
    public void setEffectParam(MTIKEliminatePenModel model, MTIKOutTouchType touchType, boolean isFlush) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                String[] enableAutoObjectIDs = null;
                if(model != null && model.aiAutoEliminateObjectID != null && !model.aiAutoEliminateObjectID.isEmpty()){
                    enableAutoObjectIDs = new String[model.aiAutoEliminateObjectID.size()];
                    for (int i = 0; i< model.aiAutoEliminateObjectID.size(); i++){
                        enableAutoObjectIDs[i] = model.aiAutoEliminateObjectID.get(i);
                    }
                }
                float[] arr = getEffectParam(model);
                String identifier = getEliminatePenIdentifier();
                nSetEffectParam(nativeHandle(), arr, identifier, enableAutoObjectIDs);
            }
        }, getManagerContext());
        processRenderDependStatus(isFlush, touchType);
    }

    private float[] nGetFilterAllModels(long filter) { return null; }
    /**
     * Returns a new list on every call, never null. The list stays empty when the engine gives
     * null or a length that is not a multiple of PEN_MODEL_SIZE, and both cases log the same
     * error.
     */
    public ArrayList<MTIKEliminatePenModel> getFilterAllModels() {
        ArrayList<MTIKEliminatePenModel> modelList = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] modelParams = nGetFilterAllModels(nativeHandle());
                // The length must be an exact multiple of 55. 110 floats give two models: j = 0
                // reads indices 0–54 and j = 1 reads 55–109. 0 floats pass the check and yield an
                // empty list without a log, while 56 floats fail and log.
                if(modelParams != null && 0 == modelParams.length % PEN_MODEL_SIZE){
                    for (int j = 0; j < modelParams.length/ PEN_MODEL_SIZE; j++) {
                        MTIKEliminatePenModel model = new MTIKEliminatePenModel();
                        // Offsets within each 55-float block: 0–5 are scale, angle, feather, mix,
                        // line width and hardness; 6–7 are the flips; 8–14 are padding, contour
                        // width, expand factor and destination RGBA; 15–18 are the source and
                        // destination points.
                        model.scaleValue = modelParams[PEN_MODEL_SIZE *j];
                        model.angleValue = modelParams[PEN_MODEL_SIZE *j+1];
                        model.featherValue = modelParams[PEN_MODEL_SIZE *j+2];
                        model.mixValue = modelParams[PEN_MODEL_SIZE *j+3];
                        model.lineWidthValue = modelParams[PEN_MODEL_SIZE *j+4];
                        model.hardnessValue = modelParams[PEN_MODEL_SIZE *j+5];
                        // Booleans travel as floats. Any value above 0 means true, so 0 and the -1
                        // written by getEffectParam both read as false.
                        model.isHorizontalFlip = modelParams[PEN_MODEL_SIZE *j+6] > 0.0f ? true : false;
                        model.isVerticalFlip = modelParams[PEN_MODEL_SIZE *j+7] > 0.0f ? true : false;
                        model.marginPaddingFactor = modelParams[PEN_MODEL_SIZE *j+8];
                        model.contourWidth = (int)modelParams[PEN_MODEL_SIZE *j+9];
                        model.expandFactor = modelParams[PEN_MODEL_SIZE *j+10];
                        model.desContourColorWithR = modelParams[PEN_MODEL_SIZE *j+11];
                        model.desContourColorWithG = modelParams[PEN_MODEL_SIZE *j+12];
                        model.desContourColorWithB = modelParams[PEN_MODEL_SIZE *j+13];
                        model.desContourColorWithA = modelParams[PEN_MODEL_SIZE *j+14];

                        model.srcPoint.x = modelParams[PEN_MODEL_SIZE *j+15];
                        model.srcPoint.y = modelParams[PEN_MODEL_SIZE *j+16];
                        model.desPoint.x = modelParams[PEN_MODEL_SIZE *j+17];
                        model.desPoint.y = modelParams[PEN_MODEL_SIZE *j+18];

                        // Clearing first keeps each area at exactly four corner points, taken from
                        // offsets 19–26 for the destination and 27–34 for the rotated source.
                        model.desAreaPoints.clear();
                        model.desAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+19],modelParams[PEN_MODEL_SIZE *j+20]));
                        model.desAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+21],modelParams[PEN_MODEL_SIZE *j+22]));
                        model.desAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+23],modelParams[PEN_MODEL_SIZE *j+24]));
                        model.desAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+25],modelParams[PEN_MODEL_SIZE *j+26]));

                        model.srcRotateAreaPoints.clear();
                        model.srcRotateAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+27],modelParams[PEN_MODEL_SIZE *j+28]));
                        model.srcRotateAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+29],modelParams[PEN_MODEL_SIZE *j+30]));
                        model.srcRotateAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+31],modelParams[PEN_MODEL_SIZE *j+32]));
                        model.srcRotateAreaPoints.add(new PointF(modelParams[PEN_MODEL_SIZE *j+33],modelParams[PEN_MODEL_SIZE *j+34]));
                        // Offsets 35–38 are the arrow points, 39 is the mode (truncated to int)
                        // and 40 is smear validity.
                        model.srcArrowPoint.x = modelParams[PEN_MODEL_SIZE *j+35];
                        model.srcArrowPoint.y = modelParams[PEN_MODEL_SIZE *j+36];
                        model.desArrowPoint.x = modelParams[PEN_MODEL_SIZE *j+37];
                        model.desArrowPoint.y = modelParams[PEN_MODEL_SIZE *j+38];
                        model.mode = (int)modelParams[PEN_MODEL_SIZE *j+39];
                        model.isSmearValid = modelParams[PEN_MODEL_SIZE *j+40] > 0.0f ? true : false;

                        // Offsets 41 and 42 hold the source then destination curve flags, and 43
                        // and 44 the source then destination margins. This is the reverse of the
                        // order getEffectParam writes them at 15–18.
                        model.isDrawCurveSrcLine = modelParams[PEN_MODEL_SIZE *j+41] > 0.0f ? true : false;
                        model.isDrawCurveDesLine = modelParams[PEN_MODEL_SIZE *j+42] > 0.0f ? true : false;
                        model.srcLineMargin = (int)modelParams[PEN_MODEL_SIZE *j+43];
                        model.desLineMargin = (int)modelParams[PEN_MODEL_SIZE *j+44];

                        // Offsets 45–48 hold the source contour RGBA in the same channel order as
                        // the destination colour at 11–14.
                        model.srcContourColorWithR = modelParams[PEN_MODEL_SIZE *j+45];
                        model.srcContourColorWithG = modelParams[PEN_MODEL_SIZE *j+46];
                        model.srcContourColorWithB = modelParams[PEN_MODEL_SIZE *j+47];
                        model.srcContourColorWithA = modelParams[PEN_MODEL_SIZE *j+48];

                        // Offsets 49–52 are the texture points and 53–54 the AI smear pen and rect
                        // flags. Offset 54 is the last slot, which is why one block spans 55
                        // floats.
                        model.srcTexturePoint.x = modelParams[PEN_MODEL_SIZE *j+49];
                        model.srcTexturePoint.y = modelParams[PEN_MODEL_SIZE *j+50];
                        model.desTexturePoint.x = modelParams[PEN_MODEL_SIZE *j+51];
                        model.desTexturePoint.y = modelParams[PEN_MODEL_SIZE *j+52];
                        model.isAISmearPen = modelParams[PEN_MODEL_SIZE *j+53] > 0.0f ? true : false;
                        model.isAISmearRect = modelParams[PEN_MODEL_SIZE *j+54] > 0.0f ? true : false;
                        // Every model gets the filter's current pen identifier, queried once per
                        // model, rather than a per-model value from the array.
                        model.mIdentifier = getEliminatePenIdentifier();

                        modelList.add(model);
                    }
                } else {
                    MTIKLog.e(TAG,"getFilterAllModels length is no equal  MODEL_SIZE");
                }
            }
        }, getManagerContext());
        return modelList;
    }

    /**
     * Fixed 23-float layout sent to nSetEffectParam; unlike the 55-float read layout, it carries
     * no points, mode or AI flags. A null model returns 23 zeros without touching the manager
     * context, so every flag then reads as false because 0 is not above 0.
     */
    public float[] getEffectParam(MTIKEliminatePenModel model){
        float[] arr = new float[23];//23
        if (model == null) {
            return arr;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                arr[0] = model.scaleValue;
                arr[1] = model.angleValue;
                arr[2] = model.featherValue;
                arr[3] = model.mixValue;
                arr[4] = model.lineWidthValue;
                arr[5] = model.hardnessValue;
                // Flags go out as 1.0 for true and -1.0 for false; readers test whether the value
                // is above 0.
                arr[6] = model.isHorizontalFlip? 1.0f: -1.0f;
                arr[7] = model.isVerticalFlip? 1.0f: -1.0f;
                arr[8] = model.marginPaddingFactor;
                // The int contour width is widened to float; readers cast it back with (int),
                // which is exact for ordinary widths.
                arr[9] = model.contourWidth;
                arr[10] = model.expandFactor;
                arr[11] = model.desContourColorWithR;
                arr[12] = model.desContourColorWithG;
                arr[13] = model.desContourColorWithB;
                arr[14] = model.desContourColorWithA;
                // Destination comes before source here: 15 is the destination curve flag, 16 the
                // source curve flag, 17 the destination margin and 18 the source margin. This is
                // the opposite of the read layout at 41–44.
                arr[15] =  model.isDrawCurveDesLine ? 1.0f:-1.0f;;
                arr[16] =  model.isDrawCurveSrcLine ? 1.0f:-1.0f;;
                arr[17] =  model.desLineMargin  ;
                arr[18] =  model.srcLineMargin;
                arr[19] =  model.srcContourColorWithR;
                arr[20] =  model.srcContourColorWithG;
                arr[21] =  model.srcContourColorWithB;
                arr[22] =  model.srcContourColorWithA;
            }
        }, getManagerContext());
        return arr;
    }

    /**
     * Runs on the manager context and waits for it. If initJudge fails (which logs) or the engine
     * returns null (which does not), mModel comes back with whatever values it already held. A
     * caller therefore cannot tell a stale model from a fresh one.
     */
    public MTIKEliminatePenModel getCurrentModel(){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    MTIKLog.e(TAG, "get current fail");
                    return;
                }
                // The array needs at least 53 entries, and a shorter one throws
                // ArrayIndexOutOfBoundsException inside the task. Indices 0–52 follow the same
                // offsets as one block in getFilterAllModels. Entries 53 and 54 are not read, so
                // isAISmearPen and isAISmearRect keep their earlier values.
                float[] arr = nGetCurrentModel(nativeHandle());
                if(arr != null){
                    mModel.scaleValue = arr[0];
                    mModel.angleValue = arr[1];
                    mModel.featherValue = arr[2];
                    mModel.mixValue = arr[3];
                    mModel.lineWidthValue = arr[4];
                    mModel.hardnessValue = arr[5];

                    mModel.isHorizontalFlip = arr[6] > 0.0f ? true : false;
                    mModel.isVerticalFlip = arr[7] > 0.0f ? true : false;
                    mModel.marginPaddingFactor = arr[8];
                    mModel.contourWidth = (int)arr[9];
                    mModel.expandFactor = arr[10];
                    mModel.desContourColorWithR = arr[11];
                    mModel.desContourColorWithG = arr[12];
                    mModel.desContourColorWithB = arr[13];
                    mModel.desContourColorWithA = arr[14];

                    mModel.srcPoint.x = arr[15];
                    mModel.srcPoint.y = arr[16];
                    mModel.desPoint.x = arr[17];
                    mModel.desPoint.y = arr[18];

                    // Clearing before refilling keeps each point list at four entries across
                    // repeated calls on the shared model.
                    mModel.desAreaPoints.clear();
                    mModel.desAreaPoints.add(new PointF(arr[19],arr[20]));
                    mModel.desAreaPoints.add(new PointF(arr[21],arr[22]));
                    mModel.desAreaPoints.add(new PointF(arr[23],arr[24]));
                    mModel.desAreaPoints.add(new PointF(arr[25],arr[26]));

                    mModel.srcRotateAreaPoints.clear();
                    mModel.srcRotateAreaPoints.add(new PointF(arr[27],arr[28]));
                    mModel.srcRotateAreaPoints.add(new PointF(arr[29],arr[30]));
                    mModel.srcRotateAreaPoints.add(new PointF(arr[31],arr[32]));
                    mModel.srcRotateAreaPoints.add(new PointF(arr[33],arr[34]));

                    mModel.srcArrowPoint.x = arr[35];
                    mModel.srcArrowPoint.y = arr[36];
                    mModel.desArrowPoint.x = arr[37];
                    mModel.desArrowPoint.y = arr[38];

                    mModel.mode = (int)arr[39];
                    mModel.isSmearValid = arr[40] > 0.0f ? true : false;

                    mModel.isDrawCurveSrcLine = arr[41] > 0.0f ? true : false;
                    mModel.isDrawCurveDesLine = arr[42] > 0.0f ? true : false;
                    mModel.srcLineMargin = (int)arr[43];
                    mModel.desLineMargin = (int)arr[44];

                    mModel.srcContourColorWithR = arr[45];
                    mModel.srcContourColorWithG = arr[46];
                    mModel.srcContourColorWithB = arr[47];
                    mModel.srcContourColorWithA = arr[48];

                    mModel.srcTexturePoint.x = arr[49];
                    mModel.srcTexturePoint.y = arr[50];
                    mModel.desTexturePoint.x = arr[51];
                    mModel.desTexturePoint.y = arr[52];

                    // The identifier, the object IDs and the wrinkle alpha come from separate
                    // engine queries, not the array. getAiAutoEliminateObjectID gives null when
                    // there are no IDs, and setEffectParam later sends that as a null array.
                    mModel.mIdentifier = getEliminatePenIdentifier();

                    mModel.aiAutoEliminateObjectID = getAiAutoEliminateObjectID();
                    mModel.autoClothesWrinklesAlpha = getAutoClothesWrinklesAlpha();
                }
            }
        }, getManagerContext());
        return mModel;
    }

    private float[] nGetCurrentModel(long instance) { return null; }
    private void nSetEffectParam(long instance, float[] arr, String identifier, String[] enableAutoObjectIDs) { }
    private void nInitData(long instance) { }
    private void nHandleEliminateUpEvent(long instance) { }
    private void nIsSwapSelection(long instance, boolean isSwap) { }
    private void nUseNewRandom(long instance, boolean isNewRandom) { }
    private void nShowSrcWithAnimation(long instance) { }
    private void nRedo(long instance) { }
    private void nUndo(long instance) { }

    /**
     * These are public and take the handle as an argument, unlike the private bridges above, so
     * any caller must supply the handle itself.
     */
    public void nStart_Eraser(long filter, int type) { }
    public void nStop_Eraser(long filter, boolean bCommit) { }
    public boolean nCanRedo_Eraser(long filter) { return false; }
    public boolean nCanUndo_Eraser(long filter) { return false; }
    public void nUndo_Eraser(long filter) { }
    public void nRedo_Eraser(long filter) { }
    public float nGetSmearSize_Eraser(long filter) { return 0; } // 笔刷大小
    public float nGetSmearHardness_Eraser(long filter) { return 0; }
    public void nSetSmearSize_Eraser(long filter, float size) { } // 笔刷大小
    public void nSetSmearHardness_Eraser(long filter, float hardness) { }
    public void nShowCompare_Eraser(long filter, boolean show) { }

    public int nGetUndoCount_Eraser(long filter) { return 0; }
    public int nGetRedoCount_Eraser(long filter) { return 0; }
    public void nSetEraserCachePath(long filter, String path) { }

    public void nSetSmearType_Eraser(long filter, int type) { }

    public boolean nHasSmear_Eraser(long filter) { return false; }

    /**
     * Queued and gated by initJudge, recording the current state without naming a mode.
     */
    public void pushUndoStack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nPushUndoStack(nativeHandle());
            }
        }, getManagerContext());
    }

    private void nPushUndoStack(long instance) { }

    /**
     * Synchronous, unlike pushUndoStack, so the caller waits until the push has run or been
     * skipped by initJudge. The mode is sent as its ordinal (AiAutoClean is sent as 6).
     */
    public void pushUndoStackWithMode(MTEliminateType mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nPushUndoStackWithMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
    }

    private void nClearEffect(long instance) { }

    /**
     * Queued and gated by initJudge; no render is requested here, so the visible image changes
     * only on a later render.
     */
    public void clearEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nClearEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    private MTIKRectF nGetMaskSmearRect(long filter) { return null; }

    private int nGetAIEliminateMaskCount(long filter) { return 0; }

    private void nSetAIEliminateMaskLimitCount(long filter, int count) { }

    private Bitmap nGetAIEliminateMaskLimit(long filter, int maskLengthLimit) { return null; }

    private void nResetAIEliminateMask(long filter) { }

    private Bitmap nGetAutoEliminateMask(long filter) { return null; }

    private void nResetAutoEliminateMask(long filter) { }

    private boolean nHasAutoEliminateMask(long filter) { return false; }

    private void nAddShowMask(long filter, MTIKMaterialInfo info) { }

    /**
     * Queues the material info for display with no init check.
     */
    public void addShowMask(MTIKMaterialInfo info) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAddShowMask(nativeHandle(), info);
            }
        }, getManagerContext());
    }

    private void nResetMask(long filter) { }

    private void nCloseUndoRedoTile(long filter) { }

    /**
     * Queued on the manager context without an init check.
     */
    public void closeUndoRedoTile() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCloseUndoRedoTile(nativeHandle());
            }
        }, getManagerContext());
    }

    private void nPushUndoStackWithMode(long filter, int mode) { }

    private boolean nSetMode(long filter, int mode) { return false; }

    private int nGetMode(long filter) { return 0; }

    /**
     * The value starts at 0 and stays 0 when initJudge fails, which maps to MTIKNoneEffect. The
     * int indexes MTEliminateType.values() directly: 0–15 map to constants, and any other value
     * throws ArrayIndexOutOfBoundsException on the caller's thread.
     */
    public MTEliminateType getMode() {
        int[] mode = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    mode[0] = 0;
                    return;
                }
                mode[0] = nGetMode(nativeHandle());
            }
        }, getManagerContext());
        return MTEliminateType.values()[mode[0]];
    }

    private void nEnableAdjustRect(long filter, boolean enableAdjustRect) { }

    private void nEnableCleanAIEliminateObjectIDsBeforeOtherPush(long filter, boolean enable) { }

    /**
     * Queues the flag with no init check; it is not applied until the task runs.
     */
    public void enableCleanAIEliminateObjectIDsBeforeOtherPush(boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableCleanAIEliminateObjectIDsBeforeOtherPush(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    private Bitmap nGetResultBitmapLimit(long filter, int maskLengthLimit) { return null; }

    private Bitmap nGetResultBitmapWithWH(long filter, int width, int height) { return null; }

    private boolean nGetResultNativeBitmapWithWH(long filter, int width, int height,
                                                       long nativeBitmap) { return false; }

    private String nGetEliminatePenIdentifier(long instance) { return null; }

    /**
     * Called directly on whatever thread invokes it, including from inside the tasks of
     * setEffectParam, getFilterAllModels and getCurrentModel.
     */
    public String getEliminatePenIdentifier() {
        return nGetEliminatePenIdentifier(nativeHandle());
    }

    private Bitmap nGetEliminateSrcBitmap(long instance, MTIKColor bgColor) { return null; }

    /**
     * Blocks until the query has run and returns its bitmap, which is null when the engine gives
     * none.
     */
    public Bitmap getEliminateSrcBitmap(MTIKColor bgColor) {
        Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetEliminateSrcBitmap(nativeHandle(), bgColor);
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    private String nGetCurrentIdentifier(long instance) { return null; }

    /**
     * Reads on the caller's thread, without going through the manager context.
     */
    public String getCurrentIdentifier() {
        return nGetCurrentIdentifier(nativeHandle());
    }

    private void nSetAllShowMasks(long instance,
                                         HashMap<String, MTIKMaterialInfo> hashMap,
                                         ArrayList<String> defaultChooseShowMask,
                                         int tabType) { }

    /**
     * Uses Passerby, ordinal 0, as the tab for the supplied masks.
     */
    public void setAllShowMasks(HashMap<String, MTIKMaterialInfo> hashMap,
                                ArrayList<String> defaultChooseShowMask){
        setAllShowMasks(hashMap, defaultChooseShowMask, MTIKEliminateAiAutoCleanType.Passerby);
    }

    // visionType:对应AiAutoClean中的flag
    public void setAllShowMasks(HashMap<String, MTIKMaterialInfo> hashMap,
                                ArrayList<String> defaultChooseShowMask, MTIKEliminateAiAutoCleanType visionType){
        // Uses the runAsync overload without a manager context, as several mask and wrinkle
        // methods below also do. The map and list are handed over as they stand, and the tab is
        // sent as visionType.ordinal().
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAllShowMasks(nativeHandle(), hashMap, defaultChooseShowMask, visionType.ordinal());
            }
        });
    }

    /**
     * Starts with an empty list, but the engine result replaces it unconditionally, so a null from
     * nGetSelectedShowMaskID comes back as null. getShowMaskVisibility differs: it keeps its empty
     * list when the engine gives null.
     */
    public ArrayList<String> getSelectedShowMaskID(){
        ArrayList<String>[] selectedMaskIDs = new ArrayList[]{new ArrayList<>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                selectedMaskIDs[0] = nGetSelectedShowMaskID(nativeHandle());
            }
        });
        return selectedMaskIDs[0];
    }

    private void nChangeShowMaskSelectedState(long instance, ArrayList<String> maskIDs, boolean isSelect) { }

    /**
     * Passes the caller's list itself rather than a copy; it is read when the task runs.
     */
    public void changeShowMaskSelectedState(ArrayList<String> maskIDs, boolean isSelect){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowMaskSelectedState(nativeHandle(), maskIDs, isSelect);
            }
        });
    }
    
    private ArrayList<String> nGetSelectedShowMaskID(long instance) { return null; }
    
    private void nSetShowMaskColor(long instance, MTIKColor color) { }
    /**
     * Passes the MTIKColor object whole, whereas setDashColor splits the colour into four floats.
     */
    public void setShowMaskColor(MTIKColor color){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowMaskColor(nativeHandle(), color);
            }
        });
    }

    private void nSetDashColor(long instance, float r, float g, float b, float a) { }

    /**
     * The colour is split into red, green, blue and alpha inside the task. A null colour therefore
     * throws NullPointerException there, not in this method.
     */
    public void setDashColor(MTIKColor color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDashColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(),
                        color.getAlpha());
            }
        }, getManagerContext());
    }

    private void nSetClothesWrinklesResource(long instance, Bitmap bgBitmap, Bitmap maskBitmap) { }
    /**
     * Hands both bitmaps to the engine from a task on the default-context runAsync overload.
     */
    public void setClothesWrinklesResource(Bitmap bgBitmap, Bitmap maskBitmap){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetClothesWrinklesResource(nativeHandle(), bgBitmap, maskBitmap);
            }
        });
    }

    private void nSetClothesWrinklesResourceByPath(long instance, String bgPath, String maskPath) { }
    /**
     * Path-based form of setClothesWrinklesResource; both paths are forwarded unchanged.
     */
    public void setClothesWrinklesResourceByPath(String bgPath, String maskPath){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetClothesWrinklesResourceByPath(nativeHandle(), bgPath, maskPath);
            }
        });
    }
    
    private void nClearClothesWrinklesResource(long instance) { }
    /**
     * Queued without an init check on the default-context overload.
     */
    public void clearClothesWrinklesResource(){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearClothesWrinklesResource(nativeHandle());
            }
        });
    }
    
    private String[] nGetAiAutoEliminateObjectID(long instance) { return null; }
    /**
     * Null and zero-length arrays both produce null rather than an empty list; otherwise the
     * elements are copied in order. Runs on the calling thread, and getCurrentModel calls it from
     * within its synchronous task.
     */
    private ArrayList<String> getAiAutoEliminateObjectID(){
        ArrayList<String> list = null;
        String[] objIDArray = nGetAiAutoEliminateObjectID(nativeHandle());
        if(objIDArray != null && objIDArray.length != 0){
            list = new ArrayList<String>();
            Collections.addAll(list, objIDArray);
        }
        return list;
    }

    // AutoBatchEliminate In
    // 全选或全不选某个标签
    private void nChangeTabAllMaskSelectedState(long instance, int type, boolean isAllSelect, ArrayList<String> alwaysSelectAllMaskIDs) { }
    /**
     * Forwards the tab ordinal, the select-all flag and the IDs that stay selected regardless,
     * using the default-context overload.
     */
    public void changeTabAllMaskSelectedState(MTIKEliminateAiAutoCleanType aiAutoCleanType, boolean isAllSelect,
                                              ArrayList<String> alwaysSelectAllMaskIDs){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeTabAllMaskSelectedState(nativeHandle(), aiAutoCleanType.ordinal(), isAllSelect, alwaysSelectAllMaskIDs);
            }
        });
    }

    // AutoBatchEliminate
    private boolean nHasSelectMask(long instance, int type) { return false; }
    /**
     * The Boolean array starts at false and stays false when initJudge fails; otherwise it holds
     * the engine's answer for the tab ordinal.
     */
    public boolean hasSelectMask(MTIKEliminateAiAutoCleanType aiAutoCleanType){
        Boolean[]  ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                ret[0] = nHasSelectMask(nativeHandle(), aiAutoCleanType.ordinal());
            }
        }, getManagerContext());
        return ret[0];
    }

    // AutoBatchEliminate
    private boolean nHasSelectAllMask(long instance, int type, ArrayList<String> alwaysSelectAllMaskIDs) { return false; }
    /**
     * Same pattern as hasSelectMask, with the always-selected IDs passed through unchanged.
     */
    public boolean hasSelectAllMask(MTIKEliminateAiAutoCleanType aiAutoCleanType, ArrayList<String> alwaysSelectAllMaskIDs){
        Boolean[]  ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                ret[0] = nHasSelectAllMask(nativeHandle(), aiAutoCleanType.ordinal(), alwaysSelectAllMaskIDs);
            }
        }, getManagerContext());
        return ret[0];
    }

    private void nChangeClothesWrinklesAlpha(long instance, float alpha) { }
    /**
     * As in setEffectParam, the render decision runs on the caller's thread right after the alpha
     * change is queued, without waiting for it.
     */
    public void changeClothesWrinklesAlpha(float alpha, boolean isFlush, MTIKOutTouchType touchType){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeClothesWrinklesAlpha(nativeHandle(), alpha);
            }
        });
        processRenderDependStatus(isFlush, touchType);
    }

    private float nGetAutoClothesWrinklesAlpha(long instance) { return 0; }
    /**
     * Queried on the calling thread; getCurrentModel uses it to fill autoClothesWrinklesAlpha.
     */
    private float getAutoClothesWrinklesAlpha(){
        return nGetAutoClothesWrinklesAlpha(nativeHandle());
    }

    private void nSetSmearType(long instance, int type) { }
    /**
     * Sends the smear type's ordinal, so MTIKSmearType's constant order forms the engine codes.
     */
    public void setSmearType(MTIKSmearType type){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    private int nGetSmearType(long instance) { return 0; }
    /**
     * The result defaults to None, but once the task runs, the returned int indexes
     * MTIKSmearType.values() directly. An out-of-range value throws instead of falling back to
     * None.
     */
    public MTIKSmearType getSmearType(){
        MTIKSmearType[] ret = new MTIKSmearType[]{MTIKSmearType.None};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int type = nGetSmearType(nativeHandle());
                ret[0] = MTIKSmearType.values()[type];
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Blocks until the rectangle query runs; null comes back when the engine gives no rectangle.
     */
    public MTIKRectF getMaskSmearRect() {
        MTIKRectF[] rectFS = new MTIKRectF[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                rectFS[0] = nGetMaskSmearRect(nativeHandle());
            }
        }, getManagerContext());
        return rectFS[0];
    }

    /**
     * Blocks until the count is read; 0 if the task stores nothing.
     */
    public int getAIEliminateMaskCount() {
        int[] countArr = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                countArr[0] = nGetAIEliminateMaskCount(nativeHandle());
            }
        }, getManagerContext());
        return countArr[0];
    }

    /**
     * Queued without an init check; the limit is forwarded as given.
     */
    public void setAIEliminateMaskLimitCount(final int limitCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAIEliminateMaskLimitCount(nativeHandle(), limitCount);
            }
        }, getManagerContext());
    }

    /**
     * limitSide is forwarded as the engine's maskLengthLimit argument.
     */
    public Bitmap getAIEliminateMaskLimit(int limitSide) {
        Bitmap[] bitmaps = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetAIEliminateMaskLimit(nativeHandle(), limitSide);
            }
        }, true, getManagerContext());
        return bitmaps[0];
    }

    /**
     * Queued without a render request.
     */
    public void resetAIEliminateMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetAIEliminateMask(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Uses the runSync overload without a manager context.
     */
    public boolean hasAutoEliminateMask() {
        boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasAutoEliminateMask(nativeHandle());
            }
        });
        return ret[0];
    }

    /**
     * Checks for a mask first and requests processRender(true) only when one existed, so a reset
     * with no mask triggers no render.
     */
    public void resetAutoEliminateMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nHasAutoEliminateMask(nativeHandle())) {
                    nResetAutoEliminateMask(nativeHandle());
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queued without an init check or render request.
     */
    public void resetMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetMask(nativeHandle());
            }
        }, getManagerContext());
    }

    private void nSelectMask(long filter, int index) { }

    /**
     * The index is forwarded unchecked.
     */
    public void selectSmearMask(int index) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSelectMask(nativeHandle(), index);
            }
        }, getManagerContext());
    }

    /**
     * Queued without an init check.
     */
    public void enableAdjustRect(boolean enableAdjustRect) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableAdjustRect(nativeHandle(), enableAdjustRect);
            }
        }, getManagerContext());
    }

    private void nDoBlend(long filter) { }

    /**
     * Queued without an init check, render request or callback.
     */
    public void doBlend() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoBlend(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The callback receives whatever bitmap the engine returns, possibly null, from the task; a
     * null callback still lets the query run.
     */
    public void getResultMaskLimit(MTIKComplete.completeWithBitmap completeWithBitmap, int limitSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetResultBitmapLimit(nativeHandle(), limitSize);
                if (completeWithBitmap != null) {
                    completeWithBitmap.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * Allocates a NativeBitmap for the engine to fill. On success the caller receives it and
     * becomes responsible for recycling it. On failure it is recycled here and null is returned,
     * so an unfilled bitmap never escapes.
     */
    public NativeBitmap getResultMaskWithWH(int maxWidth, int maxHeight) {
        NativeBitmap[] bitmaps = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                NativeBitmap mNativeBitmap = NativeBitmap.createBitmap();
                if (nGetResultNativeBitmapWithWH(nativeHandle(), maxWidth, maxHeight, mNativeBitmap.nativeInstance())) {
                    bitmaps[0] = mNativeBitmap;
                } else {
                    mNativeBitmap.recycle();
                }
            }
        }, true, getManagerContext());
        return bitmaps[0];
    }

    /**
     * Callback variant that returns an Android Bitmap rather than a NativeBitmap, calling the
     * callback from the task even when the bitmap is null.
     */
    public void getResultMaskWithWH(MTIKComplete.completeWithBitmap completeWithBitmap, int maxWidth, int maxHeight) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetResultBitmapWithWH(nativeHandle(), maxWidth, maxHeight);
                if (completeWithBitmap != null) {
                    completeWithBitmap.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * Synchronous form; null when the engine has no mask.
     */
    public Bitmap getAutoEliminateMask() {
        Bitmap[] bitmaps = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetAutoEliminateMask(nativeHandle());
            }
        }, getManagerContext());
        return bitmaps[0];
    }

    /**
     * The one-element array only carries the value to the callback inside the task; this method
     * itself returns nothing.
     */
    public void getAutoEliminateMask(MTIKComplete.completeWithBitmap completeWithBitmap) {
        Bitmap[] bitmaps = {null};
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetAutoEliminateMask(nativeHandle());
                if (completeWithBitmap != null) {
                    completeWithBitmap.complete(bitmaps[0]);
                }
            }
        }, getManagerContext());
    }

    /**
     * Queried directly on the caller's thread, not through the manager context.
     */
    public Bitmap getContourBitmap() {
        return nGetContourBitmap(nativeHandle());
    }

    /**
     * When the callback is null, nothing is fetched at all.
     */
    public void getContourBitmap(MTIKComplete.completeWithBitmap completeWithBitmap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (completeWithBitmap != null) {
                    completeWithBitmap.complete(nGetContourBitmap(nativeHandle()));
                }
            }
        }, getManagerContext());
    }

    /**
     * Queried directly on the caller's thread.
     */
    public Bitmap getMiniMaskBitmap() {
        return nGetMiniMaskBitmap(nativeHandle());
    }

    /**
     * Uses the default-context overload; the callback gets the mixed mask or null.
     */
    public void getMixShowMask(MTIKComplete.completeWithBitmap complete){
        Bitmap[] results = {null};
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                results[0] = nGetMixShowMask(nativeHandle());
                if(complete != null){
                    complete.complete(results[0]);
                }
            }
        });
    }

    private void nSetCachePath(long filter, String cachePath) { }

    /**
     * Queues the cache path for the engine; setRecoverEraserCachePath, by contrast, does nothing
     * with its argument.
     */
    public void setCachePath(final String cachePath){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    private void nSetShowMaskVisibility(long instance, ArrayList<String> maskIDArrayList, boolean isVisibility) { }
    /**
     * Uses the default-context overload and passes the caller's list itself.
     */
    public void setShowMaskVisibility(final ArrayList<String> maskIDArrayList, final boolean isVisibility) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowMaskVisibility(nativeHandle(), maskIDArrayList, isVisibility);
            }
        });
    }

    private ArrayList<String> nGetShowMaskVisibility(long instance) { return null; }
    /**
     * Keeps the initial empty list and logs "return null." when the engine returns null, so
     * callers never receive null.
     */
    public ArrayList<String> getShowMaskVisibility() {
        ArrayList<String>[] results = new ArrayList[]{new ArrayList<>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<String> maskIDIsShowArr = nGetShowMaskVisibility(nativeHandle());
                if(maskIDIsShowArr == null){
                    MTIKLog.e(TAG, "return null.");
                    return;
                }
                results[0] = maskIDIsShowArr;
            }
        });
        return results[0];
    }

    private Bitmap nGetContourBitmap(long filter) { return null; }
    private Bitmap nGetMiniMaskBitmap(long filter) { return null; }
    private Bitmap nGetMixShowMask(long filter) { return null; }

    private boolean nCanUndo(long instance) { return false; }
    /**
     * Blocks until answered; there is no init check, so the result is whatever the bridge gives
     * for the current handle.
     */
    public boolean canUndo(){
        boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    private boolean nCanRedo(long instance) { return false; }
    /**
     * Same shape as canUndo, querying the redo state.
     */
    public boolean canRedo(){
        boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }
    private Bitmap nGetCropSrcBitmap(long instance, MTIKColor bgColor) { return null; }
    /**
     * Blocks until the crop source bitmap query has run; null when the engine gives none.
     */
    public Bitmap getCropSrcBitmap(MTIKColor bgColor){
        Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetCropSrcBitmap(nativeHandle(), bgColor);
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    private Bitmap nGetCropMaskLimit(long instance, float scale, int maskSide) { return null; }
    /**
     * A non-positive scale such as 0 or -1 skips the crop path and returns
     * getAIEliminateMaskLimit(maskSide), which runs its own synchronous task. A positive scale
     * such as 0.5 goes to nGetCropMaskLimit.
     */
    public Bitmap getCropMaskLimit(float scale, int maskSide){
        if(scale <= 0.0f){
            return getAIEliminateMaskLimit(maskSide);
        }
        Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetCropMaskLimit(nativeHandle(), scale, maskSide);
            }
        }, true, getManagerContext());
        return bitmap[0];
    }

    private Bitmap nGetAiAutoCleanMixMask(long instance, ArrayList<String> selectedMaskIDs) { return null; }
    /**
     * The callback receives the mix of the given selected mask IDs, or null, from a
     * default-context task.
     */
    public void getAiAutoCleanMixMask(ArrayList<String> selectedMaskIDs, MTIKComplete.completeWithBitmap complete){
        Bitmap[] results = {null};
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                results[0] = nGetAiAutoCleanMixMask(nativeHandle(), selectedMaskIDs);
                if(complete != null){
                    complete.complete(results[0]);
                }
            }
        });
    }

    private Bitmap nGetAiAutoCleanMixShowMask(long instance, int type) { return null; }
    /**
     * Sends the tab ordinal and hands the resulting mixed mask, possibly null, to the callback.
     */
    public void getAiAutoCleanMixShowMask(MTIKEliminateAiAutoCleanType aiAutoCleanType, MTIKComplete.completeWithBitmap complete){
        Bitmap[] results = {null};
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                results[0] = nGetAiAutoCleanMixShowMask(nativeHandle(), aiAutoCleanType.ordinal());
                if(complete != null){
                    complete.complete(results[0]);
                }
            }
        });
    }

    private boolean nPreloadSegmentAnyInit(long filter) { return false; }
    /**
     * The callback receives exactly one value: false when initJudge fails, otherwise the engine's
     * success flag.
     */
    public void preloadSegmentAnyInit(MTIKComplete.completeWithBoolean complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    if(complete != null){
                        complete.complete(false);
                    }
                    return;
                }
                boolean isSucc = nPreloadSegmentAnyInit(nativeHandle());
                if(complete != null){
                    complete.complete(isSucc);
                }
            }
        }, getManagerContext());
    }

    private boolean nReleasePreloadedSegmentAnyResources(long filter) { return false; }
    /**
     * Mirrors preloadSegmentAnyInit, reporting false on init failure and the release result
     * otherwise.
     */
    public void releasePreloadedSegmentAnyResources(MTIKComplete.completeWithBoolean complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    if(complete != null){
                        complete.complete(false);
                    }
                    return;
                }
                boolean isSucc = nReleasePreloadedSegmentAnyResources(nativeHandle());
                if(complete != null){
                    complete.complete(isSucc);
                }
            }
        }, getManagerContext());
    }

    private void nSetUndoRedoMaxCount(long instance, int maxCount) { }
    /**
     * Logs and skips when initJudge fails; the count is forwarded unchecked.
     */
    public void setUndoRedoMaxCount(int maxCount){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    MTIKLog.e(TAG, "setUndoRedoMaxCount fail");
                    return;
                }
                nSetUndoRedoMaxCount(nativeHandle(), maxCount);
            }
        }, getManagerContext());
    }

    /**
     * Reports false through the callback when initJudge fails; otherwise it reports nSetMode's
     * result for the mode ordinal.
     */
    public void setMode(MTEliminateType setType, MTIKComplete.completeWithBoolean complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    if(complete != null){
                        complete.complete(false);
                    }
                    return;
                }
                boolean isSucc = nSetMode(nativeHandle(), setType.ordinal());
                if(complete != null){
                    complete.complete(isSucc);
                }
            }
        }, getManagerContext());
    }

    /**
     * Wraps the callback form inside runSync, which itself queues another task on the same
     * context. The return value is whatever the lambda has stored in isSucc when runSync returns,
     * and false if it has not yet stored anything.
     */
    public boolean setMode(MTEliminateType setType){
        Boolean[] isSucc = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                setMode(setType, isSuccess -> isSucc[0] = isSuccess);
            }
        }, getManagerContext());
        return isSucc[0];
    }

    /**
     * Builds the eraser on first use and returns the cached instance afterwards.
     */
    public MTIKEliminatePenEraser getEraser() {
        if (eraser != null) {
            return eraser;
        }
        eraser = new MTIKEliminatePenEraser(this);
        return eraser;
    }
    
    private void nApplyFixMode(long instance) { }

    /**
     * Queued and gated by initJudge; it calls nApplyFixMode instead of the push-flag variant.
     */
    public void applyFixMode(){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(!initJudge()){
                    return;
                }
                nApplyFixMode(nativeHandle());
            }
        }, getManagerContext());
    }

}
