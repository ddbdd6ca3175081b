/*
 * Keeps an undo/redo history of editing steps (MTIKStepInfo). Each step is a vector of layer data
 * models with cached output images, and the class drives the MTIKManager to re-render whichever
 * step is current. Steps enter the undo deque through setInitialFilter, addStep, addFormulaStep
 * and the edit and formula paths; undo and redo move the newest step between the two deques and
 * load that step's cached result as the manager's source image. Layer editing is bracketed:
 * startAdjustEffect sets the editing state, and sureEdit or cancelEdit clears it through
 * finishEditing. Formula rendering prepares face data first and can be stopped midway through the
 * shared mInterruptRender flag, which cancelApplyFormula sets.
 */
package com.renvozo.mtimagekit.business.formula;

import app.storage.FileUtils;
import app.storage.StorageUtils;

import android.util.Log;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKFilterChain;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKImageFixDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.imageFixFilter.MTIKImageFixFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.util.MTExecutors;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.pug.core.Pug;

import java.io.File;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class MTIKFilterUndoRedoController {

    private final String TAG = "MTFilterUndoRedoControl";
    /**
     * Most steps that may stay undoable beyond mCurStartStep; addFormulaStep advances the start
     * index whenever the undo deque grows past this limit.
     */
    private int mMaxCacheStep;
    /**
     * Count of steps at the head of the undo deque that undo may not pop. It starts at 1 so the
     * original-image step added by setInitialFilter can never be undone.
     */
    private int mCurStartStep;
    /**
     * Steps popped by undo, newest at the tail; redo pops from the same tail, and any new step
     * clears the whole deque.
     */
    private Deque<MTIKStepInfo> mRedoFilterList;
    /**
     * Step history; the tail is the current step that currentStep returns and that
     * processRenderCurrentSync renders.
     */
    private Deque<MTIKStepInfo> mUndoFilterList;
    private MTIKManager mMTIKManager;

    /**
     * Image the compare view shows. While editing it is the edited layer's input; otherwise
     * showCompare recomputes it on each call.
     */
    private MTIKCacheImage mCompareStepInfo;
    /**
     * Output image of the step given to setInitialFilter; showCompare falls back to it when the
     * filter chain holds no filters.
     */
    private MTIKCacheImage mOriginStepInfo;

    //编辑状态
    private boolean mEditing;
    /**
     * Layer index being edited, or -1 when no edit is open; startAdjustEffect and sureEdit both
     * index the model vectors with it.
     */
    private int mEditingIndex;
    /**
     * Set by cancelApplyFormula, possibly from another thread. The applyFormula bodies poll it
     * before building filters and again after rendering, and each reset it to false when they
     * start and when they finish.
     */
    private boolean mInterruptRender = false;

    /**
     * Rough size in MB of one RGBA frame of the original image, set by setInitialFilter and used
     * by checkDisk. While it is still 0, checkDisk asks for zero space.
     */
    private int mPPMSize = 0;
    private String mCacheDir = "";

    /**
     * Begins with empty deques and no compare images. finishEditing leaves the editing index at -1
     * and the editing flag off, and undo stays disabled until more than one step exists.
     */
    public MTIKFilterUndoRedoController(MTIKManager manager, int maxCount) {
        mEditingIndex = -1;
        this.mMaxCacheStep = maxCount;
        this.mCurStartStep = 1;
        this.mMTIKManager = manager;

        this.mUndoFilterList = new LinkedList<>();
        this.mRedoFilterList = new LinkedList<>();

        mCompareStepInfo = null;
        mOriginStepInfo = null;
        finishEditing();
    }

    /**
     * 判断native图片是否可用
     */
    public static boolean isNativeBitmapAvailable(NativeBitmap bitmap) {
        // A bitmap counts as usable only if it is non-null, not recycled, backed by a non-zero
        // native handle, and has non-zero width and height. recycleNativeBitmap and
        // setCompareImage rely on this check.
        return bitmap != null && !bitmap.isRecycled() && bitmap.nativeInstance() != 0
                && bitmap.getWidth() != 0 && bitmap.getHeight() != 0;
    }

    /**
     * Besides calling clear, which only posts an async job on the manager context, this drops the
     * manager and compare references and resets the counters to their constructed values.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        clear();
        mMaxCacheStep = 0;
        mCurStartStep = 1;
        mMTIKManager = null;
        mCompareStepInfo = null;
        mOriginStepInfo = null;
        mEditing = false;
    }

    // region 编辑功能

    public MTIKFilter startAdjustEffect(final Vector<MTIKFilterDataModel> models, final int index) {
        //region 有效性判断
        if (!checkManager()) {
            // Returns null without touching editing state when the manager is missing or not
            // initialised.
            return null;
        }
        //endregion

        final MTIKFilter[] editFilter = new MTIKFilter[1];

        // Runs synchronously on the manager context. The precondition is 1 <= index <= last layer,
        // because the edit's input image is the cached output of layer index - 1. If setSrcImage
        // fails, rendering is re-enabled and the method returns null, because editFilter[0] is
        // never set.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Rendering to the view is disabled while the chain is rebuilt, so intermediate
                // states are not drawn; it is re-enabled on both the failure return and the normal
                // exit.
                mMTIKManager.setPreBufferState(true, false);
                mEditing = true;
                mEditingIndex = index;
                mMTIKManager.enableRenderToView(false, true);
                removeAllFilter(null);
                // The layer being edited is forced visible before conversion. Otherwise
                // modelToFilters would give it a hidden placeholder instead of its real filter.
                models.get(mEditingIndex).mIsShow = true;
                ArrayList<MTIKFilter> nowFilters =
                        modelToFilters(models, mEditingIndex);
                mtcb_assert(index <= models.size() - 1, "选择图层index不能大于图层数量");
                //这里获取一下编辑前的结果
                MTIKCacheImage inputImage = models.get(index - 1).mOutputImagePath;
                MTIKCacheImage outputImage = models.get(index).mOutputImagePath;
                Log.d(TAG, "编辑输入图" + inputImage.getPath());

                // The decoded bitmap is used only for face detection and as the new source image,
                // and it is recycled right after setSrcImage.
                NativeBitmap backupBitmap = inputImage.getResultNativeBitmap();
                //编辑之前先释放人脸数据
                releaseAiDetect();
                // Face results are cached on the layer's output image, so detection runs only the
                // first time this layer is edited; later edits just push the cached result into
                // the AI engine.
                if (outputImage.getFaceResult() == null) {
                    outputImage.setFaceResult(mMTIKManager.getAiEngineManager().detectFace(backupBitmap));
                } else {
                    mMTIKManager.getAiEngineManager().updateFaceResult(outputImage.getFaceResult());
                }

                boolean isOk = mMTIKManager.setSrcImage(backupBitmap, false, false);
                recycleNativeBitmap(backupBitmap);

                if (!isOk) {
                    mMTIKManager.enableRenderToView(true, false);
                    return;
                }

                editFilter[0] = nowFilters.get(mEditingIndex);
                editFilter[0].initialize();
                // Points the compare view at the edit's input, so showCompare while editing
                // displays the image as it was before this layer's effect.
                mCompareStepInfo = inputImage;
                mMTIKManager.enableRenderToView(true, false);
            }
        }, getMangerContext());
        return editFilter[0];
    }

    /**
     * Commits an open edit as a new step, synchronously on the manager context. A fix step only
     * gets its original flag checked. For other steps, the edited layer is spliced into a clone of
     * the current step's layers, and the rendered output replaces the last layer's cached image;
     * then the step is appended, editing ends and the listener fires.
     */
    public void sureEdit(final MTIKStepInfo stepInfo, final OnCompleteListener completeListener) {
        //有效性判断
        if (!checkManager()) {
            logError();
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mMTIKManager.enableRenderToView(false, false);
                mMTIKManager.setPreBufferState(false, false);
                stepInfo.setIsFromFormula(true);

                // A fix step is a flattened result, so it does not count as coming from a formula.
                if (stepInfo.isIsFix()) {
                    stepInfo.setIsFromFormula(false);
                    judgeIsOriginal(stepInfo);
                } else {
                    mMTIKManager.getFilterChain();
                    // Renders the current chain synchronously before the step's layers are
                    // rebuilt.
                    mMTIKManager.syncProcessEffect();
                    // The current step's models are cloned so that changing the new step never
                    // alters the layers stored in history.
                    Vector<MTIKFilterDataModel> lastUseDataModels =
                            mUndoFilterList.getLast().getStepFilterDataVector();
                    Vector<MTIKFilterDataModel> curFilterModels =
                            cloneModels(lastUseDataModels);

                    //将编辑过的图层替换到编辑前的图层中
                    if (stepInfo.layerCount() == currentStep().layerCount()) {
                        //这里获取当前编辑过效果的图层
                        MTIKFilterDataModel lastEdit = stepInfo.mCurStepFilterDatas.get(mEditingIndex);
                        curFilterModels.set(mEditingIndex, lastEdit);
                    }
                    // Before a layer can be dropped, hidden, empty or uncached layers inherit
                    // their predecessor's output image.
                    fillModelCacheImage(curFilterModels);
                    // One layer fewer than the current step means the edit deleted a layer.
                    // Example: the current step has 4 layers and the new step has 3, so the cloned
                    // layer at mEditingIndex is removed.
                    if(stepInfo.layerCount() == mUndoFilterList.getLast().layerCount() -1) {
                        curFilterModels.remove(mEditingIndex);
                    }

                    //将编辑后的输出图覆盖到最后一个图层的输出上
                    if (curFilterModels.size() > 1) {
                        // With two or more layers, the last layer's output becomes the freshly
                        // rendered image. A lone fix layer keeps its own output.
                        curFilterModels.lastElement().mOutputImagePath = stepInfo.getOutputImage();

                    }

                    stepInfo.mCurStepFilterDatas = curFilterModels;

                    mtcb_assert(curFilterModels.firstElement() instanceof MTIKImageFixDataModel,
                            "新增图层第一个必须为固化图层");
                }

                // The rendered result is taken as the manager's new source image before the step
                // is recorded.
                mMTIKManager.setSrcImageWithResult(false, true, null);
                mMTIKManager.enableRenderToView(true, false);
                addFormulaStep(stepInfo);

                //region 编辑完成
                finishEditing();
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                //endregion
            }
        }, getMangerContext());
    }

    /**
     * Abandons an open edit: turns pre-buffering off, restores the source image from the result,
     * clears editing state and the chain, then re-renders the current step's cached image on the
     * disk executor. Unlike the edit entry point, it does not check the manager first.
     */
    public void cancelEdit(OnCompleteListener rollbackComplete) {
        mMTIKManager.setPreBufferState(false, false);
        mMTIKManager.setSrcImageWithResult(true, true, null);
        finishEditing();
        this.removeAllFilter(null);
        processRenderCurrent(rollbackComplete);
    }

    /**
     * Resets the editing index to -1 and turns the editing flag off. Called at construction, after
     * commit and cancel, and at the start of updateModel.
     */
    public void finishEditing() {
        mEditingIndex = -1;
        mEditing = false;
    }

    /**
     * Re-applies a formula and then re-opens the edit at the same layer. Editing state and the
     * chain are cleared first; asynchronously, the formula is rendered without recording a step,
     * and its callback calls startAdjustEffect and passes both the returned step and the edit
     * filter to complete.
     */
    public void updateModel(final Vector<MTIKFilterDataModel> srcDataModel, final int index,
            final MTIKComplete.completeWithStepFilterInfo complete) {
        finishEditing();
        removeAllFilter(null);
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                applyFormulaRemoveVip(srcDataModel, stepInfo -> {
                    MTIKFilter editFilter = startAdjustEffect(srcDataModel, index);
                    if (complete != null) {
                        complete.complete(stepInfo, editFilter);
                    }
                });
            }
        }, getMangerContext());
    }

    // endregion

    // region 封装方法

    private ArrayList<MTIKFilter> modelToFilters(Vector<MTIKFilterDataModel> models, int index) {
        // Returns one filter per model in the same order, so list positions line up with model
        // indices for callers that index by layer.
        final ArrayList<MTIKFilter> filters = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            MTIKFilter filter = null;
            MTIKFilterDataModel model = models.get(i);

            // Empty layers, hidden layers, and every layer below index become invisible
            // MTIKImageFixFilter placeholders. With index 2 and three visible layers, only layer 2
            // gets its real filter; layers 0 and 1 are already baked into the input image.
            if (model.isEmpty() || !model.mIsShow || i < index) {
                //空、隐藏或编辑位置之前的图层使用不显示的占位滤镜
                filter = new MTIKImageFixFilter();
                filter.setShow(false, false);
            } else {
                //处理自定义数据
                filter = model.modelToFilter();
                // A failed conversion is only logged; the null filter is still added, and the next
                // line's call on it would throw.
                mtcb_assert(filter != null, "model 转 filter 失败");
                filter.setShow(model.mIsShow, false);
            }
            filters.add(filter);
        }
        return filters;
    }

    /**
     * Returns the newest step, or null when no step has been recorded yet.
     */
    public MTIKStepInfo currentStep() {
        if (mUndoFilterList.size() == 0) {
            return null;
        }
        return mUndoFilterList.peekLast();
    }

    /**
     * Returns the live undo deque itself, so callers that change it change this controller's
     * history.
     */
    public Deque<MTIKStepInfo> getStepList() {
        return mUndoFilterList;
    }

    /**
     * A null argument removes every filter from the chain; a list removes just those filters.
     * Either way the selection is cleared by selecting id -1. Nothing happens if the manager has
     * no chain.
     */
    private void removeAllFilter(ArrayList<MTIKFilter> models) {
        if (models != null) {
            if (mMTIKManager.getFilterChain() != null) {
                for (MTIKFilter filter : models) {
                    mMTIKManager.getFilterChain().removeFilter(filter, false);
                }
                mMTIKManager.getFilterChain().selectFilter(-1L);
            }
        } else {
            if (mMTIKManager.getFilterChain() != null) {
                mMTIKManager.getFilterChain().removeFilter(MTIKFilter.REMOVE_ALL_FILTERS, false);
                mMTIKManager.getFilterChain().selectFilter(-1L);
            }
        }
    }

    /**
     * Reads each filter's current settings back into a data model, keeping filter order.
     */
    private Vector<MTIKFilterDataModel> filterToModels(ArrayList<MTIKFilter> mtikFilters) {
        Vector<MTIKFilterDataModel> filterDataModels = new Vector<MTIKFilterDataModel>();
        for (int i = 0; i < mtikFilters.size(); ++i) {
            MTIKFilterDataModel filterDataModel = mtikFilters.get(i).filterToModel();
            filterDataModels.add(filterDataModel);
        }
        return filterDataModels;
    }

    /**
     * Deep copies layer models one by one. A model whose clone throws is only logged and left out,
     * so the result can be shorter than the input.
     */
    private Vector<MTIKFilterDataModel> cloneModels(Vector<MTIKFilterDataModel> model) {
        final Vector<MTIKFilterDataModel> models = new Vector<MTIKFilterDataModel>();
        for (int i = 0; i < model.size(); i++) {
            MTIKFilterDataModel model1 = model.get(i);
            try {
                models.add(model1.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return models;
    }

    /**
     * Puts fillImage in slot 0, then fills each null slot from the slot before it. Example: [a,
     * null, c, null] with fill f becomes [f, f, c, c].
     */
    private void fillCacheImage(ArrayList<MTIKCacheImage> caches, MTIKCacheImage fillImage) {
        caches.set(0, fillImage);
        for (int i = 1; i < caches.size(); i++) {
            if (caches.get(i) == null) {
                caches.set(i, caches.get(i - 1));
            }
        }
    }

    /**
     * Walking upward from layer 1, each hidden, empty or uncached layer takes its predecessor's
     * output image. Example: outputs [A, B, null] with layer 1 hidden become [A, A, A], because
     * each slot reads the already-updated slot below it. Layer 0 is never changed.
     */
    private void fillModelCacheImage(Vector<MTIKFilterDataModel> models) {
        for (int i = 1; i < models.size(); i++) {
            if (models.get(i).mOutputImagePath == null || !models.get(i).mIsShow || models.get(i).isEmpty()) {
                models.get(i).mOutputImagePath = models.get(i - 1).mOutputImagePath;
            }
        }
    }

    /**
     * Logs the file name and line number of one frame of the current stack trace at error level.
     */
    private void logError(){
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        Log.e(TAG, "["+ ste.getFileName() + "," + ste.getLineNumber() + "]");
    }

    /**
     * Same as logError, but at debug level.
     */
    private void logDebug(){
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
        Log.d(TAG, "["+ ste.getFileName() + "," + ste.getLineNumber() + "]");
    }

    /**
     * Only logs the message when the condition is false; execution continues, so later code must
     * not assume the condition held.
     */
    private void mtcb_assert(boolean result, String errInfo){
        if(!result){
            Log.e(TAG, "error : " + errInfo);
        }
    }

    /**
     * True only when a manager is attached and its own initialisation check passes. Most public
     * entry points bail out on false.
     */
    public boolean checkManager(){
        if(mMTIKManager != null && mMTIKManager.initJudge()){
            return true;
        }
        return false;
    }

    /**
     * Returns null when no manager is attached; that null is passed on to MTIKFunc as the context.
     */
    private MTIKContext getMangerContext(){
        MTIKContext context = null;
        if(mMTIKManager != null){
            context = mMTIKManager.getPrivateContext();
        }
        return context;
    }

    /**
     * Despite the name, this is true only when the vector has no layers at all; layers whose own
     * isEmpty is true are not examined.
     */
    public boolean hasEmptyModel(Vector<MTIKFilterDataModel> dataModels){
        return dataModels.isEmpty();
    }

    private void releaseAiDetect() {
        //有效性判断
        if (!checkManager()) {
            logError();
            return;
        }
        // Releases the AI engine's resources, and with them any face data loaded for the previous
        // image. Face results cached on MTIKCacheImage objects are kept.
        mMTIKManager.getAiEngineManager().releaseRes();
    }

    // endregion

    // region 辅助方法

    private void judgeIsOriginal(MTIKStepInfo stepInfo) {
        // Runs for fix steps during an edit commit. The new fix step is marked original when the
        // current step is a non-fix, non-original step with exactly two layers whose first layer
        // outputs the original image.
        if (stepInfo.isIsFix()) {
            mtcb_assert(mEditing, "必须为编辑状态");
            MTIKStepInfo lastStep = currentStep();
            // Two layers means the original-image base plus one effect layer, so flattening that
            // step returns to an original state.
            if (!lastStep.isIsFix() && !lastStep.isOriginal() && lastStep.mCurStepFilterDatas.size() == 2) {
                MTIKFilterDataModel filterDataModel = lastStep.mCurStepFilterDatas.firstElement();
                if (filterDataModel.mOutputImagePath.isOriginal()) {
                    stepInfo.setIsOriginal(true);
                }
            }
        }
    }

    /**
     * True only for a single layer that is an image-fix model, which means the data just flattens
     * without applying effects.
     */
    public boolean checkIsFixModels(Vector<MTIKFilterDataModel> dataModels) {
        return dataModels.size() == 1 && dataModels.firstElement() instanceof MTIKImageFixDataModel;
    }

    /**
     * True for any vector with at least one layer.
     */
    public boolean checkModels(Vector<MTIKFilterDataModel> dataModels) {
        return !dataModels.isEmpty();
    }

    //endregion

    // region 检查磁盘空间

    private boolean checkDisk(int size) {
        // The free-space log divides the utility's kilobyte count by 1024 to print megabytes.
        Log.d(TAG, "磁盘剩余空间:" + StorageUtils.getExternalFreeSpaceKb() / 1024l + "M");
        // Requests mPPMSize * 1024 * (layers + 2): room for one frame per layer plus two extra.
        // Example: mPPMSize 3 with 4 layers asks for 3 * 1024 * 6 = 18432.
        if (!StorageUtils.hasEnoughSpace(mPPMSize * 1024 * (size + 2))) {
            Log.e(TAG, "磁盘空间不足");
            return false;
        }
        return true;
    }

    // endregion

    // region 新增接口

    public void addStep(MTIKStepInfo stepInfo) {
        // Requires an initialised manager, a non-null step and an existing current step; otherwise
        // it only logs. The new step takes the current step's formula flag, with two overrides: an
        // original step never counts as formula, and the first non-fix step after an original fix
        // step always does.
        if (checkManager() && stepInfo != null && currentStep() != null) {
            //图层类型检测
            mtcb_assert(stepInfo.firstModel() instanceof MTIKImageFixDataModel, "新增图层第一个必须为固化图层");

            MTIKStepInfo lastInfo = currentStep();

            //沿用上一步的配方标记
            stepInfo.setIsFromFormula(lastInfo.isFromFormula());
            if(stepInfo.isOriginal()) {
                //原图步骤清除使用配方的标记
                stepInfo.setIsFromFormula(false);
            }
            if (lastInfo.isOriginal() && lastInfo.isIsFix() && !stepInfo.isIsFix()) {
                //上一步是原图，这一步开始第一次加滤镜，则设置使用配方
                stepInfo.setIsFromFormula(true);
            }


            // Non-fix steps get the current step's layers merged with their own last layer before
            // they are stored.
            dealAddLayersModels(mUndoFilterList.peekLast(), stepInfo);
            mtcb_assert(stepInfo.lastModel().mOutputImagePath.getPath() != null, "图层的输出不能为空");
            addFormulaStep(stepInfo);
            // After the step is recorded, the manager reloads its source from the result.
            mMTIKManager.setSrcImageWithResult(true, false, null);
        } else {
            logError();
        }
    }

    //region 配方操作

    public void addFormulaStep(MTIKStepInfo stepInfo) {
        //有效性判断
        if (mMTIKManager.getFilterChain() == null
                || !mMTIKManager.initJudge()) {
            // Exits silently with no chain or an uninitialised manager, so the step is not
            // recorded and redo is not cleared.
            return;
        }
        // A fix step whose single layer outputs the original image is flagged original;
        // hasDoEffect and the original checks in addStep depend on this flag.
        if(stepInfo.isIsFix()) {
            MTIKFilterDataModel fixModel = stepInfo.firstModel();
            if (fixModel.mOutputImagePath.isOriginal()) {
                stepInfo.setIsOriginal(true);
            }
        }
        mtcb_assert(stepInfo.lastModel().mOutputImagePath.getPath() != null, "当前步骤的输出不能为空");

        // Recording a step ends any open edit state and empties the filter chain, so the next
        // render starts from the step's cached result.
        mEditing = false;
        removeAllFilter(null);

        mUndoFilterList.addLast(stepInfo);

        //超出最大缓存步数时，前移可撤销的起始步骤
        while (mUndoFilterList.size() - mCurStartStep > mMaxCacheStep) {
            mCurStartStep++;
        }
        // A new step branches the history, so the redo steps no longer follow from it.
        clearRedo();

        releaseAiDetect();
        logDebug();
    }

    /**
     * Renders a formula without recording a step. It runs asynchronously, hides every existing
     * filter, saves the current face result, calls the private applyFormula with addStep false,
     * then restores the face data and sets every filter visible again, whatever its earlier state.
     * A missing manager or null models sends null to complete right away.
     */
    public void applyFormulaRemoveVip(final Vector<MTIKFilterDataModel> models, final MTIKComplete.completeWithStepInfo complete) {
        if (!checkManager() || models == null) {
            if (complete != null)
                complete.complete(null);
            logError();
            return;
        }

        if (hasEmptyModel(models)) {
            Log.e(TAG, "当前配方存在空图层");
        }
        mtcb_assert(!checkIsFixModels(models), "配方图层第一个必须为固化图层");

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                //临时吧所有的滤镜都关掉
                ArrayList<MTIKFilter> filters = mMTIKManager.getFilterChain().getAllFilters();
                for (MTIKFilter filter : filters) {
                    filter.setShow(false, false);
                }

                MTIKAiEngineManager manager = mMTIKManager.getAiEngineManager();
                MTIKFaceResult result = manager.getMTIKFaceResult();
                MTIKStepInfo formulaStepInfo = applyFormula(models, false, false, null);

                manager.setMTIKFaceData(result);
                for (MTIKFilter filter : filters) {
                    filter.setShow(true, false);
                }
                if (complete != null)
                    complete.complete(formulaStepInfo);
            }
        }, getMangerContext());
    }

    /**
     * Appends a clone of a ready-made step and then re-renders its cached result on the disk
     * executor. The input step itself is also left marked as from-formula. complete always
     * receives true, even when cloning fails and no step is added.
     */
    public void applyFormulaWithStep(final MTIKStepInfo stepInfo, final MTIKComplete.completeWithBoolean complete) {
        if (!checkManager()) {
            logError();
            return;
        }
        mtcb_assert(stepInfo.firstModel() instanceof MTIKImageFixDataModel, "配方图层第一个必须为固化图层");
        mtcb_assert(stepInfo.lastModel().mOutputImagePath != null, "配方图层最后一个输出不能为空");

        // Clears any earlier cancel request before the new work is queued.
        mInterruptRender = false;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                stepInfo.setIsFromFormula(true);
                try {
                    addFormulaStep(stepInfo.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                processRenderCurrent(() -> {
                    if (complete != null) {
                        complete.complete(true);
                    }
                });
            }
        }, getMangerContext());
    }

    /**
     * Applies formula layers to the current image and sends the result, with models updated, to
     * complete. It checks disk space and layer validity, then runs synchronously. A single fix
     * layer is recorded directly as a new step; other formulas are rendered as filters without
     * recording a step, and their rendered settings are copied back into the models. A cancel
     * observed mid-way reports false.
     */
    public void applyFormula(final Vector<MTIKFilterDataModel> models, final boolean isFixSave, final MTIKComplete.completeWithResult complete) {
        //region 有效性判断
        if (!checkManager() || models == null) {
            if (complete != null) {
                complete.complete(false, models);
            }
            logError();
            return;
        }
        //endregion

        if (!checkDisk(models.size())) {
            //磁盘空间不足
            if (complete != null) {
                complete.complete(false, models);
            }
            return;
        }

        if (hasEmptyModel(models)) {
            Log.e(TAG, "当前配方存在空图层");
        }
        //判断是否需要固化
        boolean isFixModels = checkIsFixModels(models);
        //模型有效性判断
        mtcb_assert(models.firstElement() instanceof MTIKImageFixDataModel, "配方图层第一个必须为固化图层");

        // Since checkModels is true for any non-empty vector, this rejects only an empty formula.
        if (!(isFixModels || checkModels(models))) {
            Log.e(TAG, "无法应用空配方数据");
            if (complete != null) {
                complete.complete(false, models);
            }
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKStepInfo stepInfo = currentStep();
                // With no current step there is no start image, so the call fails.
                if (stepInfo == null) {
                    MTIKLog.e(TAG, "cur step is null, undo list count is : " + mUndoFilterList.size());
                    if (complete != null) {
                        complete.complete(false, models);
                    }
                    return;
                }
                mInterruptRender = false;
                long timer = System.currentTimeMillis();
                mMTIKManager.setPreBufferState(true, false);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 1);
                mMTIKManager.enableRenderToView(false, false);

                NativeBitmap backupBitmap = null;
                MTIKCacheImage cacheImage = null;
                // The start image depends on the current step. A non-fix step that came from a
                // formula restarts from its first layer's output, which is also loaded as the
                // source. Any other non-fix step, any fix step, or isFixSave true uses the last
                // layer's output, which is not reloaded here.
                if (!(stepInfo.isIsFix() || isFixSave)) {
                    if (stepInfo.isFromFormula()) {
                        //来自配方时使用第一个图层的输出作为起始图
                        cacheImage = stepInfo.firstModel().mOutputImagePath;
                        backupBitmap = cacheImage.getResultNativeBitmap();
                        mMTIKManager.setSrcImage(backupBitmap, false, false);
                    } else {
                        //否则使用最后一个图层的输出作为起始图
                        cacheImage = stepInfo.lastModel().mOutputImagePath;
                    }
                } else {
                    cacheImage = stepInfo.lastModel().mOutputImagePath;
                }
                mtcb_assert(cacheImage != null, "当前输入图不能为空");
                Log.e("配方的起始图", cacheImage.getPath());
                if (!isFixModels) {
                    //编辑之前.先release人脸
                    releaseAiDetect();
                    MTIKAiEngineManager manager = mMTIKManager.getAiEngineManager();
                    // Uses the face result cached on the start image if there is one; otherwise it
                    // detects faces on the start bitmap, decoding it if it was not decoded above.
                    // Unlike startAdjustEffect, the fresh result is not stored back on the image.
                    if (cacheImage.getFaceResult() != null) {
                        manager.updateFaceResult(cacheImage.getFaceResult());
                    } else {
                        backupBitmap = backupBitmap != null ? backupBitmap : cacheImage.getResultNativeBitmap();
                        manager.detectFace(backupBitmap);
                        recycleNativeBitmap(backupBitmap);
                    }
                    //这里再释放一遍，防止backupBitmap未释放
                    recycleNativeBitmap(backupBitmap);
                    //如果渲染之前主动取消了渲染，则所有所有设置回到默认状态，并告知取消
                    if (mInterruptRender) {
                        //这里需要刷新主界面数据
                        processRenderCurrentSync(null);
                        resetManageState();
                        mInterruptRender = false;
                        Log.d(TAG, "取消应用配方--------------");
                        if (complete != null) {
                            complete.complete(false, models);
                        }
                        return;
                    }

                    // Index 0 means no layer is treated as already baked in; every visible,
                    // non-empty layer gets its real filter, all in formula mode.
                    ArrayList<MTIKFilter> nowFilters = modelToFilters(models, 0);
                    for (int i = 0; i < nowFilters.size(); i++) {
                        nowFilters.get(i).setFormulaMode(true);
                    }
                    mMTIKManager.setSrcImageWithResult(false, true, null);
                    // The second cancel check catches interruptRendering issued during the render
                    // above and rolls back in the same way.
                    if (mInterruptRender) {
                        processRenderCurrentSync(null);
                        resetManageState();
                        Log.d(TAG, "取消应用配方--------------");
                        mInterruptRender = false;
                        if (complete != null) {
                            complete.complete(false, models);
                        }
                        return;
                    }
                    mMTIKManager.enableRenderToView(true, true);

                    //这里填充下数据
                    Vector<MTIKFilterDataModel> getModels = filterToModels(nowFilters);
                    // Copies rendered sub-model data back into the caller's models. It runs only
                    // up to the shorter of the two lists, and only where the layer types match at
                    // the same index.
                    for (int i = 0; i < getModels.size() && i < models.size(); i++) {
                        if (models.get(i).mType == getModels.get(i).mType) {
                            models.get(i).copySubModelFromOther(getModels.get(i));
                        }
                    }
                } else {
                    // Fix-only formula: no filters are applied. A step is built from the models
                    // with the start image as its only cache and recorded as from-formula.
                    recycleNativeBitmap(backupBitmap);
                    mMTIKManager.enableRenderToView(true, true);
                    ArrayList<MTIKCacheImage> caches = new ArrayList<MTIKCacheImage>();
                    caches.add(cacheImage);
                    MTIKStepInfo newStepInfo = new MTIKStepInfo(models, caches);
                    newStepInfo.setIsFromFormula(true);
                    addFormulaStep(newStepInfo);
                }
                // The final teardown mirrors the setup: progress callback off, source refreshed
                // from the result, pre-buffering off, and face data released.
                recycleNativeBitmap(backupBitmap);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 0);
                mMTIKManager.setSrcImageWithResult(false, true, null);
                mMTIKManager.setPreBufferState(false, false);
                //应用完配方后面吧人脸释放下
                releaseAiDetect();
                MTIKLog.i(TAG, "applyFormula cost %d ms.", System.currentTimeMillis() - timer);
                mInterruptRender = false;
                if (complete != null) {
                    complete.complete(true, models);
                }
            }
        }, getMangerContext());

    }

    /**
     * Works like the public overload, with three differences: it does not check for a null current
     * step, it removes its own filters after rendering instead of copying data back, and it
     * records a step only in the fix-only case when addStep is true. It returns the built step in
     * the fix-only case and null otherwise.
     */
    private MTIKStepInfo applyFormula(final Vector<MTIKFilterDataModel> models, final boolean isFixSave, final boolean addStep, final MTIKComplete.completeWithResult complete) {
        //region 有效性判断
        if (!checkManager() || models == null) {
            if (complete != null) {
                complete.complete(false, models);
            }
            logError();
            return null;
        }
        //endregion

        if (!checkDisk(models.size())) {
            //磁盘空间不足
            if (complete != null) {
                complete.complete(false, models);
            }
            return null;
        }

        if (hasEmptyModel(models)) {
            Log.e(TAG, "当前配方存在空图层");
        }
        //判断是否需要固化
        boolean isFixModels = checkIsFixModels(models);
        //模型有效性判断
        mtcb_assert(models.firstElement() instanceof MTIKImageFixDataModel, "配方图层第一个必须为固化图层");

        if (!(isFixModels || checkModels(models))) {
            Log.e(TAG, "无法应用空配方数据");
            if (complete != null) {
                complete.complete(false, models);
            }
            return null;
        }

        // A one-element array lets the synchronous runnable hand the built step back to the
        // enclosing method.
        final MTIKStepInfo[] resultStep = new MTIKStepInfo[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                mInterruptRender = false;
                long timer = System.currentTimeMillis();
                mMTIKManager.setPreBufferState(true, false);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 1);
                mMTIKManager.enableRenderToView(false, false);

                NativeBitmap backupBitmap = null;
                MTIKStepInfo stepInfo = currentStep();
                MTIKCacheImage cacheImage = null;

                if (!(stepInfo.isIsFix() || isFixSave)) {
                    if (stepInfo.isFromFormula()) {
                        //来自配方时使用第一个图层的输出作为起始图
                        cacheImage = stepInfo.firstModel().mOutputImagePath;
                        backupBitmap = cacheImage.getResultNativeBitmap();
                        mMTIKManager.setSrcImage(backupBitmap, false, false);
                    } else {
                        //否则使用最后一个图层的输出作为起始图
                        cacheImage = stepInfo.lastModel().mOutputImagePath;
                    }
                } else {
                    cacheImage = stepInfo.lastModel().mOutputImagePath;
                }

                mtcb_assert(cacheImage != null, "当前输入图不能为空");
                Log.e("配方的起始图", cacheImage.getPath());
                if (!isFixModels) {
                    //编辑之前.先release人脸
                    releaseAiDetect();
                    MTIKAiEngineManager manager = mMTIKManager.getAiEngineManager();
                    if (cacheImage.getFaceResult() != null) {
                        manager.updateFaceResult(cacheImage.getFaceResult());
                    } else {
                        backupBitmap = backupBitmap != null ? backupBitmap : cacheImage.getResultNativeBitmap();
                        manager.detectFace(backupBitmap);
                        recycleNativeBitmap(backupBitmap);
                    }
                    recycleNativeBitmap(backupBitmap);
                    //如果渲染之前主动取消了渲染，则所有所有设置回到默认状态，并告知取消
                    if (mInterruptRender) {
                        //这里需要刷新主界面数据
                        processRenderCurrent(null);
                        resetManageState();
                        mInterruptRender = false;
                        Log.d(TAG, "取消应用配方--------------");
                        if (complete != null) {
                            complete.complete(false, models);
                        }
                        return;
                    }
                    ArrayList<MTIKFilter> nowFilters = modelToFilters(models, 0);
                    for (int i = 0; i < nowFilters.size(); i++) {
                        nowFilters.get(i).setFormulaMode(true);
                    }
                    mMTIKManager.setSrcImageWithResult(false, true, null);
                    if (mInterruptRender) {
                        processRenderCurrent(null);
                        resetManageState();
                        Log.d(TAG, "取消应用配方--------------");
                        mInterruptRender = false;
                        if (complete != null) {
                            complete.complete(false, models);
                        }
                        return;
                    }
                    mMTIKManager.enableRenderToView(true, true);

                    // Removes exactly the filters built for this formula, so the chain is left as
                    // it was before the call.
                    removeAllFilter(nowFilters);
                } else {
                    recycleNativeBitmap(backupBitmap);
                    mMTIKManager.enableRenderToView(true, true);
                    ArrayList<MTIKCacheImage> caches = new ArrayList<MTIKCacheImage>();
                    caches.add(cacheImage);
                    MTIKStepInfo newStepInfo = new MTIKStepInfo(models, caches);
                    newStepInfo.setIsFromFormula(true);
                    resultStep[0] = newStepInfo;
                    if (addStep) {
                        addFormulaStep(newStepInfo);
                    }
                }

                recycleNativeBitmap(backupBitmap);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 0);
                mMTIKManager.setSrcImageWithResult(false, true, null);
                mMTIKManager.setPreBufferState(false, false);
                //应用完配方后面吧人脸释放下
                releaseAiDetect();
                MTIKLog.i(TAG, "applyFormula cost %d ms.", System.currentTimeMillis() - timer);
                mInterruptRender = false;
                if (complete != null) {
                    complete.complete(true, models);
                }
            }
        }, getMangerContext());
        return resultStep[0];
    }

    /**
     * Re-renders the layers from index upward after a visibility or order change, asynchronously,
     * without recording a step. Index must be at least 1, because its source is the cached output
     * of layer index - 1. Disk space, a missing manager or an empty vector report false; otherwise
     * complete receives true once rendering finishes.
     */
    public void enableLayer(final Vector<MTIKFilterDataModel> models, final int index, final MTIKComplete.completeWithBoolean complete) {
        if (!checkManager() || models == null) {
            if (complete != null) {
                complete.complete(false);
            }
            logError();
            return;
        }

        if (!checkDisk(models.size())) {
            //磁盘空间不足
            if (complete != null) {
                complete.complete(false);
            }
            return;
        }

        if (hasEmptyModel(models)) {
            Log.e(TAG, "当前配方存在空图层");
        }
        //模型有效性判断
        mtcb_assert(models.firstElement() instanceof MTIKImageFixDataModel, "配方图层第一个必须为固化图层");

        if (!checkModels(models)) {
            Log.e(TAG, "无法应用空配方数据");
            if (complete != null) {
                complete.complete(false);
            }
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                long timer = System.currentTimeMillis();
                mMTIKManager.setPreBufferState(true, false);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 1);
                mMTIKManager.enableRenderToView(false, false);
                NativeBitmap backupBitmap = null;

                MTIKCacheImage cacheImage = models.get(index - 1).mOutputImagePath;
                backupBitmap = cacheImage.getResultNativeBitmap();
                mMTIKManager.setSrcImage(backupBitmap, false, false);
                //编辑之前.先release人脸
                releaseAiDetect();
                MTIKAiEngineManager manager = mMTIKManager.getAiEngineManager();
                // Face results are cached on the source image: one found there is reused, and a
                // freshly detected one is stored back on it.
                if (cacheImage.getFaceResult() != null) {
                    manager.updateFaceResult(cacheImage.getFaceResult());
                } else {
                    cacheImage.setFaceResult(manager.detectFace(backupBitmap));
                }
                recycleNativeBitmap(backupBitmap);
                // Layers below index become hidden placeholders, since their effect is already
                // part of the source bitmap.
                ArrayList<MTIKFilter> nowFilters = modelToFilters(models, index);
                for (int i = 0; i < nowFilters.size(); i++) {
                    nowFilters.get(i).setFormulaMode(true);
                }
                mMTIKManager.enableRenderToView(true, true);
                mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 0);
                mMTIKManager.setSrcImageWithResult(false, true, null);
                mMTIKManager.setPreBufferState(false, false);

                //应用完配方后面吧人脸释放下
                releaseAiDetect();
                MTIKLog.i(TAG, "layer cost %d ms.", System.currentTimeMillis() - timer);
                if (complete != null) {
                    complete.complete(true);
                }

            }
        }, getMangerContext());
    }

    /**
     * Handles a layer that has already been moved in models. When the moved layer is hidden, or no
     * other layer between the two positions is visible, the relative order of visible effects is
     * unchanged: cached outputs are refilled and a step reusing the last output is recorded.
     * Otherwise rendering restarts at the lower position through enableLayer. Example: before 3,
     * now 1, with layer 2 visible, calls enableLayer(models, 1).
     */
    public void moveLayer(final Vector<MTIKFilterDataModel> models, int beforePos, int nowPos, MTIKComplete.completeWithBoolean complete) {
        mtcb_assert(beforePos != nowPos, "图层必须移动才能操作");
        boolean needEnable = false;

        boolean isCurShow = models.get(nowPos).mIsShow;
        int minPos = Math.min(beforePos, nowPos);
        int maxPos = Math.max(beforePos, nowPos);
        if (isCurShow) {
            for (int i = minPos; i <= maxPos; i++) {
                if (i != nowPos) {
                    if (models.get(i).mIsShow) {
                        needEnable = true;
                        break;
                    }
                }
            }
        }

        if (!needEnable) {
            fillModelCacheImage(models);
            MTIKStepInfo lastStep = currentStep();
            MTIKStepInfo stepInfo = new MTIKStepInfo(models, models.lastElement().mOutputImagePath);
            stepInfo.setIsFromFormula(lastStep.isFromFormula());
            addFormulaStep(stepInfo);
            if (complete != null) {
                complete.complete(true);
            }
        } else {
            enableLayer(models, minPos, complete);
        }
    }

    //endregion

    // region 图层操作,处理编辑后新增图层的combile操作
    public void dealAddLayersModels(MTIKStepInfo lastStep, MTIKStepInfo nowStep) {
        //region 固化图层不需要拼接图层
        if (!nowStep.isIsFix()) {
            // A fix step already holds its flattened layer and is stored as it is. Other steps get
            // the previous step's layers, together with their own last model, through addLayers.
            nowStep.addLayers(lastStep, nowStep.lastModel());
        }
        //endregion

        Log.d(TAG, "----新增图层路径---- " + nowStep.layerCount());
        Log.d(TAG, "新增图层输出" + nowStep.getOutputImage().getPath());
    }

    /**
     * Returns datas unchanged. When index is not -1, it only logs if datas differs in size or
     * content from the step's current layers.
     */
    public Vector<MTIKFilterDataModel> dealEdit(MTIKStepInfo nowStep, Vector<MTIKFilterDataModel> datas, int index) {
        Vector<MTIKFilterDataModel> curFilterModels = nowStep.getStepFilterDataVector();
        if (index != -1) {
            mtcb_assert(curFilterModels.size() == datas.size(), "初始化的图层数量必须相等");
            mtcb_assert(curFilterModels.equals(datas), "图层信息必须相同");
        }
        return datas;
    }
    //endregion

    //endregion

    // region redo and undo

    public void redo(OnCompleteListener rollbackComplete) {
        //有效性判断
        if (!checkManager()) {
            logError();
            return;
        }

        // Moves the newest redo step back onto the undo tail and renders its cached result
        // asynchronously; with nothing to redo, the listener is not called.
        if (canRedo()) {
            MTIKStepInfo removeLast = mRedoFilterList.removeLast();
            mUndoFilterList.addLast(removeLast);
            processRenderCurrent(rollbackComplete);
        }
    }

    public void undo(OnCompleteListener rollbackComplete) {
        //有效性判断
        if (!checkManager()) {
            logError();
            return;
        }

        // Pops only while more than mCurStartStep steps exist, so the protected head steps,
        // including the original image, stay. The popped step goes to the redo tail, and the
        // listener fires only when a step was popped.
        if (canUndo()) {
            MTIKStepInfo removeLast = mUndoFilterList.removeLast();
            mRedoFilterList.addLast(removeLast);
            processRenderCurrent(rollbackComplete);
        }
    }

    /**
     * @return 是否可以重做
     */
    public Boolean canRedo() {
        return !mRedoFilterList.isEmpty();
    }

    /**
     * @return 是否可以撤销
     */
    public Boolean canUndo() {
        // With start 1, one recorded step gives size 1 and cannot be undone; a second step makes
        // undo possible.
        return this.mUndoFilterList.size() > mCurStartStep;
    }

    /**
     * Undoable steps left: the deque size minus the protected head count.
     */
    public int undoCount() {
        return this.mUndoFilterList.size() - mCurStartStep;
    }

    public int redoCount() {
        return this.mRedoFilterList.size();
    }

    public void clearRedo() {
        this.mRedoFilterList.clear();
    }

    /**
     * Posted asynchronously to the manager context, so the deques are still filled when this
     * returns. It releases the global re-effect pool, empties both histories and resets the start
     * index. The per-step caches are not released here.
     */
    public void clear() {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                Pug.d("9620TAG", "MTIKFilterUndoRedoController clear");

                MTIKGlobalReEffectPool.release();

                mRedoFilterList.clear();
                mUndoFilterList.clear();

                mCurStartStep = 1;

                mCompareStepInfo = null;
                mOriginStepInfo = null;
            }
        }, getMangerContext());
    }

    /**
     * Calls removeStepCache on every step in the given deque. Null or empty deques are skipped.
     */
    public void removeList(Deque<MTIKStepInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (MTIKStepInfo stepInfo : list) {
                stepInfo.removeStepCache();
            }
        }
    }

    // endregion

    // region 渲染

    public void processRenderCurrent(final OnCompleteListener complete) {
        // Runs the synchronous render on the disk executor, so the caller returns before the
        // source image is replaced.
        MTExecutors.executeDisk(() -> {
            processRenderCurrentSync(complete);
        });
    }

    /**
     * Loads the current step's result bitmap as the manager source and then recycles it. On a
     * missing manager, no step or a bad bitmap it only logs. The listener is called on every path,
     * so callers waiting on it are never left hanging.
     */
    private void processRenderCurrentSync(final OnCompleteListener complete) {
        //有效性判断
        if (!checkManager()) {
            logError();
            //无效设置，这里还是回调出去吧回调
            if (complete != null) {
                complete.onComplete();
            }
            return;
        }

        MTIKStepInfo stepInfo = currentStep();
        if (stepInfo == null) {
            //无效设置，这里还是回调出去吧回调
            if (complete != null) {
                complete.onComplete();
            }
            return;
        }

        NativeBitmap curBitmap = stepInfo.getResultNativeBitmap();
        boolean isOk = false;
        if (curBitmap == null || curBitmap.getWidth() <= 0 || curBitmap.getHeight() <= 0) {
            Log.e(TAG, "currentBitmap is null. path is"
                    + stepInfo.mCurStepFilterDatas.lastElement().mOutputImagePath.getPath());
        } else if (!curBitmap.isRecycled()) {
            isOk = mMTIKManager.setSrcImage(curBitmap, false, true);
        }
        recycleNativeBitmap(curBitmap);
        if (!isOk) {
            Log.e(TAG, "undo setSrcImage faild");
        }
        if (complete != null) {
            complete.onComplete();
        }
    }

    /**
     * Recycles only bitmaps that pass isNativeBitmapAvailable, so null or already recycled bitmaps
     * are ignored.
     */
    private void recycleNativeBitmap(NativeBitmap bitmap) {
        if (isNativeBitmapAvailable(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Renders with only one filter visible. An id of -1 renders the whole chain through
     * processEffect with its callback. Otherwise every filter is hidden except the matching one;
     * group filters stay shown and show only the matching child. After processEffect, each
     * filter's saved visibility and the previous selection are restored.
     */
    public void processRenderWithFilterID(final long filterID, final MTIKComplete.completeWithVoid completeVoid) {
        if (filterID == -1L) {
            mMTIKManager.processEffect(true, completeVoid);
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final MTIKFilterChain filterChain = mMTIKManager.getFilterChain();
                final MTIKFilter curSelectFilter = filterChain.getSelectFilter();
                ArrayList<MTIKFilter> filters = filterChain.getAllFilters();
                // Saved visibility is keyed by filter UUID, including group children, so the
                // restore loop can look each one up again after processEffect.
                final HashMap<Long, Boolean> filterIDAndShowLastMap = new HashMap<Long, Boolean>();

                for (int i = 0; i < filters.size(); i++) {
                    MTIKFilter innerFilter = filters.get(i);
                    final long innerFilterID = innerFilter.getFilterUUID();
                    final boolean hasShow = innerFilter.getShow();
                    filterIDAndShowLastMap.put(innerFilterID, hasShow);
                    if (innerFilter.getFilterUUID() == filterID) {
                        innerFilter.setShow(true, false);
                    } else if (innerFilter instanceof MTIKGroupFilter) {
                        innerFilter.setShow(true, false);
                        ArrayList<MTIKFilter> innerGroupFilters = ((MTIKGroupFilter) innerFilter).getGroupFilters();
                        for (int j = 0; j < innerGroupFilters.size(); j++) {
                            MTIKFilter innerGroupFilter = innerGroupFilters.get(j);
                            filterIDAndShowLastMap.put(innerGroupFilter.getFilterUUID(), innerGroupFilter.getShow());
                            innerGroupFilter.setShow(innerGroupFilter.getFilterUUID() == filterID, false);
                        }
                    } else {
                        innerFilter.setShow(false, false);
                    }
                }
                mMTIKManager.processEffect();
                //结束后恢复之前的显示状态
                for (int i = 0; i < filters.size(); i++) {
                    MTIKFilter innerFilter = filters.get(i);
                    boolean show = filterIDAndShowLastMap.get(innerFilter.getFilterUUID());
                    innerFilter.setShow(show, false);
                    if (innerFilter instanceof MTIKGroupFilter) {
                        ArrayList<MTIKFilter> groupFilters = ((MTIKGroupFilter) innerFilter).getGroupFilters();
                        for (int j = 0; j < groupFilters.size(); j++) {
                            MTIKFilter innerGroupFilter = groupFilters.get(j);
                            innerGroupFilter.setShow(filterIDAndShowLastMap.get(innerGroupFilter.getFilterUUID()), false);
                        }
                    }
                }

                if (curSelectFilter != null) {
                    filterChain.selectFilter(curSelectFilter.getFilterUUID());
                }

                if (completeVoid != null) {
                    completeVoid.complete();
                }
            }
        }, getMangerContext());
    }

    /**
     * Puts the manager back to its idle settings: no pre-buffering, no progress callback, and
     * rendering to the view enabled.
     */
    public void resetManageState() {
        mMTIKManager.setPreBufferState(false, false);
        mMTIKManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeRenderProgressCallBack, 0);
        mMTIKManager.enableRenderToView(true, false);
    }
    // endregion

    // region 中断配方渲染
    public void cancelApplyFormula() {
        Log.d(TAG, "cancelApplyFormula");
        // The flag is set before the manager check, but both applyFormula bodies reset it when
        // they start, so a cancel sent before a formula begins has no effect on it.
        mInterruptRender = true;
        //有效性判断
        if (!checkManager()) {
            logError();
            return;
        }
        //这里做个中断配方渲染的逻辑
        mMTIKManager.getManagerInner().interruptRendering(false);
    }
    //endregion

    // region 比较原图

    public void showCompare(boolean isShow) {
        //有效性判断
        if (!checkManager()) {
            // Shows or hides the compare image. With no steps, the compare image is cleared. While
            // editing, the view shows the pre-edit input saved by startAdjustEffect. Otherwise it
            // compares against the current step's last output while the chain holds filters, or
            // against the original image when the chain is empty.
            logError();
            return;
        }
        //没有步骤时没有对比图
        if (mUndoFilterList == null || mUndoFilterList.isEmpty()) {
            mCompareStepInfo = null;
            setCompareImage(null, false);
            return;
        }

        if (mEditing) {
            if (isShow && mCompareStepInfo != null) {
                setCompareImage(mCompareStepInfo.getResultNativeBitmap(), true);
            } else {
                setCompareImage(null, false);
            }
        } else {
            // While filters are live, the current step's cached output is the "before" image,
            // because the live filters draw on top of it.
            if (mMTIKManager.getFilterChain().getAllFilters() != null && mMTIKManager.getFilterChain().getAllFilters().size() > 0) {
                mCompareStepInfo = mUndoFilterList.getLast().mCurStepFilterDatas.lastElement().mOutputImagePath;
            } else {
                mCompareStepInfo = mOriginStepInfo;
            }
            if (isShow && mCompareStepInfo != null) {
                setCompareImage(mCompareStepInfo.getResultNativeBitmap(), true);
            } else {
                setCompareImage(null, false);
            }
            return;
        }
    }

    /**
     * Any bitmap that fails isNativeBitmapAvailable is sent as null, so the compare manager never
     * receives a recycled or empty bitmap.
     */
    public void setCompareImage(NativeBitmap bitmap, boolean enable) {
        if (!isNativeBitmapAvailable(bitmap)) {
            mMTIKManager.getCompareManager().setCompareImage(null, enable);
        } else {
            mMTIKManager.getCompareManager().setCompareImage(bitmap, enable);
        }
    }

    /**
     * Stores the directory and immediately calls FileUtils.deleteRecursively on it, so calling
     * this on a directory in use discards any cached files in it.
     */
    public void setCachePath(String cachePath) {
        mCacheDir = cachePath;
        FileUtils.deleteRecursively(new File(mCacheDir), false, true);
    }
    // endregion

    // region 是否执行过效果

    public boolean hasDoEffect() {
        //有效性判断
        if (!checkManager()) {
            // Reports whether any effect is present. A non-empty chain counts if any filter
            // reports an effect. With an empty chain outside editing, it walks back from the
            // newest step: an original step means false, a fix step means true, and the walk stops
            // at the first step with an effect or whose base layer outputs the original. While
            // editing with an empty chain, more than one recorded step counts as an effect.
            logError();
            return false;
        }
        ArrayList<MTIKFilter> filters = mMTIKManager.getFilterChain().getAllFilters();
        if (filters == null) {
            return false;
        }
        if (filters.size() > 0) {
            for (MTIKFilter mtikFilter : filters) {
                if (mtikFilter.hasDoEffect()) {
                    return true;
                }
            }
        } else {
            if (!mEditing) {
                MTIKStepInfo lastInfo = currentStep();
                if (lastInfo == null) {
                    return false;
                }
                if (lastInfo.isOriginal()) {
                    return false;
                }
                //固化步骤视为已有效果
                if (lastInfo.isIsFix()) {
                    return true;
                }
                //从最近的步骤向前查找效果，直到原图为止
                ArrayList<MTIKStepInfo> stepInfoList = new ArrayList<MTIKStepInfo>(mUndoFilterList);
                for (int i = stepInfoList.size() - 1; i >= 0; i--) {
                    MTIKStepInfo curStepInfo = stepInfoList.get(i);
                    if (curStepInfo == null) {
                        return false;
                    }
                    if (curStepInfo.hasDoEffect()) {
                        return true;
                    } else if (curStepInfo.mCurStepFilterDatas.firstElement().mOutputImagePath.isOriginal()) {
                        return false;
                    }
                }
            } else {
                return mUndoFilterList.size() > 1;
            }
        }
        return false;
    }

    /**
     * Runs the synchronous check on the manager context and delivers the result to the callback.
     */
    public void hasDoEffect(final MTIKComplete.completeWithBoolean boolComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean hasDoEffect = hasDoEffect();
                if (boolComplete != null) {
                    boolComplete.complete(hasDoEffect);
                }
            }
        }, getMangerContext());
    }

    // endregion

    //初始化原图步骤
    public void setInitialFilter(MTIKStepInfo stepInfo) {
        // Registers the original-image step. It must have exactly one layer. It is marked
        // original, its cache is made non-deletable, and it becomes both the compare and origin
        // image before it is appended as the protected first step.
        mtcb_assert(stepInfo.layerCount() == 1, "初始化的图层必须为1");
        stepInfo.setIsOriginal(true);
        //新增初始化的是不可以删除的
        stepInfo.getOutputImage().setCacheCanDel(false);
        mCompareStepInfo = stepInfo.getOutputImage();
        mOriginStepInfo = stepInfo.getOutputImage();
        mUndoFilterList.add(stepInfo);
        mMTIKManager.setCreateFBPre(false, null);
        Log.d(TAG, "***初始化原始输入图和输出图***");
        Log.d(TAG, "----新增初始化图层路径----");
        Log.d(TAG, "原始输入图" + stepInfo.getOutputImage().getPath());

        int width = stepInfo.getOutputImage().getWidth();
        int height = stepInfo.getOutputImage().getHeight();

        // Integer MB of one RGBA frame. Example: 1000x1000 gives 4,000,000 / 1024 = 3906, then /
        // 1024 = 3. Images under 1 MB round to 0 and are replaced by 40, which makes checkDisk ask
        // for more space.
        mPPMSize = ((width * height * 4) / 1024) / 1024;
        mPPMSize = mPPMSize == 0 ? 40 : mPPMSize;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ppm size:").append(mPPMSize).append("M, width:").append(width)
                .append(", height:").append(height);

        Log.d(TAG, stringBuilder.toString());
    }
}
