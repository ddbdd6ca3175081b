// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.business.formula.bean.MTIKCacheImageData;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSkinBeautyModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilterParam;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//皮肤美颜
public class MTIKSkinBeautyFilter extends MTIKFilter {

    //美白类型
    @Keep
    public enum MTIKSkinWhitenType {
        /**
         * Each constant reaches the engine as its ordinal: initialize compares model.type with
         * Custom.ordinal() and HSL.ordinal(), and both setSkinWhitenType overloads send
         * type.ordinal(). The order is therefore part of the contract: Original is 0, Custom is 11
         * and HSL is 13, and inserting or moving a constant changes which whitening each stored
         * integer selects.
         */
        Original,                   //无效果
        Fair,                       //白皙
        Light,                      //浅色
        Natural,                    //自然
        Medium,                     //中等
        Bronze,                     //青铜色
        Tanning,                     //小麦色
        Pinkish,                     //胭红
        Milk,                        //乳白色
        FortunaNaturalTan,           //功德日晒
        FortunaDarkTan,               //功德暗沉
        /**
         * Ordinal 11. In initialize it counts as a custom RGB whitening only when
         * customWhitenMaterialType is 0 or 1.
         */
        Custom,                       //自定义美白
        AIGC,                         //AIGC美白
        /**
         * Ordinal 13. In initialize it loads a custom material only when customWhitenMaterialType
         * is 2.
         */
        HSL,                          //自定义HSL
    }

    /**
     * setSkinWhitenMode sends the ordinal, so Auto is 0, Manual is 1 and Eraser is 2; reordering
     * these constants changes what the engine receives.
     */
    @Keep
    public enum MTIKSkinWhitenMode {
        Auto,
        Manual,
        Eraser
    }

    /**
     * Filled only by confirmEraserEffect. It reads index 0 of the engine's boolean array as
     * hasManualEffect and index 1 as hasEraserEffect, and sets both to false when the engine gives
     * back null.
     */
    public static class MTIKSkinWhitenStatistics {
        public boolean hasManualEffect;
        public boolean hasEraserEffect;
    }

    /**
     * confirmEffect sends the category as its ordinal, from SkinColor as 0 to FleckFlaw as 4, so
     * the constant order must match the engine's numbering.
     */
    @Keep
    public enum MTIKSkinBeautyEffectCategory {
        SkinColor,
        SkinTexture, // 磨皮
        Highlight,
        MakeupRepair,
        FleckFlaw // 斑点上妆
    }

    /**
     * setMakeupRepairSmearMode sends the ordinal: None is 0, Erase is 1 and Recover is 2.
     */
    @Keep
    public enum MTIKSkinBeautySmearMode {
        None ,
        Erase ,
        Recover
    }


    /**
     * setConcealerToolMode sends the ordinal and replaces a null mode with None, which is 0.
     */
    @Keep
    public enum MTIKConcealerToolMode {
        None,
        Concealer ,
        Eraser
    }


    /**
     * Used in both directions. Setters send type.ordinal(), and getCurrentBodySkinEvenType turns
     * the engine's integer back into a constant with values()[n]. For example, 2 comes back as
     * BodyTone and 0 as Unknown, so the order must stay fixed.
     */
    @Keep
    public enum MTIKBodySkinEvenType {
        Unknown,
        FaceTone, // Face Tone
        BodyTone, // Body Tone
        CustomTone // Custom Tone
    }

    /**
     * Creates a fresh engine instance and keeps its handle in the inherited mNativeInstance. Every
     * later call passes that handle on through nativeHandle().
     */
    public MTIKSkinBeautyFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists by passing it to the parent constructor. Unlike the
     * no-argument constructor, it does not call nCreate.
     */
    public MTIKSkinBeautyFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Static, and the native call takes no instance handle, so this can be called before any
     * filter is constructed.
     */
    public static void setABExperimentStatus(boolean isOpen) {
        nSetABExperimentStatus(isOpen);
    }

    /**
     * The parent is initialized first. The rest runs synchronously on the manager context: it
     * prepares the effect, reads the current state back as a model, and pushes the whitening type
     * and any custom whitening material from that model into the engine.
     */
    @Override
    public void initialize() {
        super.initialize();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // prepareEffect posts its own work with runAsync. The model is read right after it
                // through filterToModel, which uses runSync.
                prepareEffect();
                MTIKSkinBeautyModel model = (MTIKSkinBeautyModel) filterToModel();
                // This handle check comes after filterToModel has already run. A zero handle stops
                // initialization before any setter is called, and the model is not recycled on
                // this path.
                if (nativeHandle() == 0) {
                    MTIKLog.e("skinBeauty", "nativeInstance is 0");
                    return;
                }
                // A null model also ends initialization early, so no whitening type or material is
                // applied.
                if (model == null) {
                    MTIKLog.e("skinBeauty", "model is null");
                    return;
                }
                // The type and material ID are always sent before any custom material. The custom
                // branch below adds a material on top of this type selection.
                nSetSkinWhitenTypeWithMaterialID(nativeHandle(), model.type, model.materialID);
                // Worked cases: type 11 (Custom) with customWhitenMaterialType 0 or 1 sets
                // isCustomRGB, type 13 (HSL) with material type 2 sets isCustomHSL, and type 13
                // with material type 0 sets neither, so no custom material is loaded.
                boolean isCustomRGB = model.type == MTIKSkinWhitenType.Custom.ordinal() &&
                        (model.customWhitenMaterialType == 0 || model.customWhitenMaterialType == 1);
                boolean isCustomHSL = model.type == MTIKSkinWhitenType.HSL.ordinal() && model.customWhitenMaterialType == 2;
                if (isCustomRGB || isCustomHSL) {
                    // A null or empty material path skips the custom material, even when the type
                    // and material type match.
                    if (model.customWhitenMaterialPath != null && !model.customWhitenMaterialPath.isEmpty()) {
                        long materialID;
                        // A customWhitenMaterialID of 0 means none was given, so the model's
                        // general materialID is used instead. For example, customWhitenMaterialID
                        // 0 with materialID 42 sends 42, while customWhitenMaterialID 7 sends 7.
                        if (model.customWhitenMaterialID == 0) {
                            materialID = model.materialID;
                        } else {
                            materialID = model.customWhitenMaterialID;
                        }
                        nSetCustomWhitenMaterial(nativeHandle(), model.customWhitenMaterialPath, materialID, model.customWhitenMaterialType);
                    }
                }
                // Reached only when both the handle and the model were valid; the two early
                // returns above skip this call. The model's fields are not read after this point.
                model.recycle();
            }
        }, getManagerContext());
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Reads the engine's current parameters synchronously on the manager context. The one-element
     * array lets the anonymous runnable hand its result back, because captured locals must be
     * effectively final. The result is null whenever the engine returns null.
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        final MTIKSkinBeautyModel[] model = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                model[0] = nFilterToModel(nativeHandle());
            }
        }, getManagerContext());
        return model[0];
    }

    /**
     * Runs on the caller's thread instead of going through runSync like most methods here. The
     * parent records the data first, then the engine gets it. A model of any other class makes the
     * cast throw ClassCastException.
     */
    @Override
    public void setFilterData(MTIKFilterDataModel model) {
        super.setFilterData(model);
        nSetFilterData(nativeHandle(), (MTIKSkinBeautyModel) model);
    }

    /**
     * A generic step request is always answered with the non-concealer form, that is, a snapshot
     * of the full filter model.
     */
    public MTIKSkinBeautyModel.MTIKSkinBeautyStepModel filterToStepModel() {
        return filterToNonConcealerStepModel();
    }

    /**
     * Returns null when filterToModel yields null or a model of another class, because instanceof
     * is false for both. Otherwise the current model is wrapped as a step.
     */
    public MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel filterToNonConcealerStepModel() {
        MTIKFilterDataModel model = filterToModel();
        if (!(model instanceof MTIKSkinBeautyModel)) {
            return null;
        }
        return new MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel((MTIKSkinBeautyModel) model);
    }

    /**
     * The concealer step is a new, empty object. Nothing is read from the engine to build it.
     */
    public MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel filterToConcealerStepModel() {
        return new MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel();
    }

    /**
     * Dispatches on the runtime type. A null model, or a step of any other subclass, falls through
     * both checks and changes nothing.
     */
    public void setStepModel(@Nullable MTIKSkinBeautyModel.MTIKSkinBeautyStepModel model) {
        if (model instanceof MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel) {
            setNonConcealerStepModel((MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel) model);
            return;
        }
        if (model instanceof MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel) {
            setConcealerStepModel((MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel) model);
        }
    }

    /**
     * A null step is ignored. Otherwise the step is turned back into a full model and applied
     * through setFilterData, which also updates the parent's copy.
     */
    public void setNonConcealerStepModel(@Nullable MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel model) {
        if (model == null) {
            return;
        }
        setFilterData(model.toSkinBeautyModel());
    }

    public void setConcealerStepModel(@Nullable MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel model) {
    }

    public void clearMainRedoStack() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearMainRedoStack(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The result is null when the engine reports no redo top step. A non-auto step becomes an
     * empty concealer step, whatever model the engine returned. An auto step with a null model
     * becomes an empty non-concealer step. Otherwise the engine's model is wrapped.
     */
    @Nullable
    public MTIKSkinBeautyModel.MTIKSkinBeautyStepModel getMainRedoStackTopStepModel() {
        final MTIKSkinBeautyModel.MTIKSkinBeautyStepModel[] stepModel = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!nHasMainRedoStackTopStep(nativeHandle())) {
                    return;
                }
                // The model is fetched before the auto-step flag is checked, so this native call
                // happens even when the step turns out to be a concealer step and the model is
                // discarded.
                MTIKSkinBeautyModel model = nGetMainRedoStackTopModel(nativeHandle());
                boolean isAutoStep = nGetMainRedoStackTopAutoStepFlag(nativeHandle());
                if (!isAutoStep) {
                    stepModel[0] = new MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel();
                    return;
                }

                if (model == null) {
                    stepModel[0] = new MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel();
                    return;
                }

                stepModel[0] = new MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel(model);
            }
        }, getManagerContext());
        return stepModel[0];
    }

    @NonNull
    public ArrayList<MTIKSkinBeautyModel.MTIKSkinBeautyStepModel> getMainUndoStackStepModels() {
        // The slot starts with an empty list and is only ever replaced by the non-null result
        // list, so the @NonNull promise holds even when the engine returns null for either list.
        final ArrayList<MTIKSkinBeautyModel.MTIKSkinBeautyStepModel>[] data = new ArrayList[]{new ArrayList<>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKSkinBeautyModel> models = nGetMainUndoStackModels(nativeHandle());
                ArrayList<Boolean> autoSteps = nGetMainUndoStackAutoStepFlags(nativeHandle());
                // If either parallel list is null, nothing is converted and the initial empty list
                // is returned.
                if (models == null || autoSteps == null) {
                    return;
                }
                ArrayList<MTIKSkinBeautyModel.MTIKSkinBeautyStepModel> result = new ArrayList<>();
                // The two lists are paired by index and only the shorter length is used. For
                // example, 5 models with 3 flags give 3 steps, and the last 2 models are dropped.
                int size = Math.min(models.size(), autoSteps.size());
                for (int i = 0; i < size; i++) {
                    final MTIKSkinBeautyModel model = models.get(i);
                    // Boolean.TRUE.equals treats a null flag as false, so a missing flag yields a
                    // concealer step instead of throwing on unboxing.
                    final boolean isAutoStep = Boolean.TRUE.equals(autoSteps.get(i));
                    if (!isAutoStep) {
                        result.add(new MTIKSkinBeautyModel.MTIKSkinBeautyConcealerStepModel());
                        continue;
                    }

                    if (model == null) {
                        result.add(new MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel());
                        continue;
                    }

                    result.add(new MTIKSkinBeautyModel.MTIKSkinBeautyNonConcealerStepModel(model));
                }
                data[0] = result;
            }
        }, getManagerContext());
        return data[0];
    }

    /**
     * Synchronous on the manager context, so the engine has both strengths when this returns. The
     * two values are passed through without range checks.
     */
    public void applySkinWhitenEffect(final float whiteAlpha, final float warmColdAlpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplySkinWhitenEffect(nativeHandle(), whiteAlpha, warmColdAlpha);
            }
        }, getManagerContext());
    }

    public void applySkinEvenEffect(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplySkinEvenEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void applyBodySkinEvenEffect(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBodySkinEvenEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void applyBodySkinToneEffect(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyBodySkinToneEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * The boolean goes straight through. Unlike the AIGC variant below, this runs on the manager
     * context and reports nothing back.
     */
    public void applyFleckFlawEffect(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyFleckFlawEffect(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * Runs on an MTExecutors worker thread instead of the manager context, so the caller does not
     * wait. Any pending AIGC request is interrupted with userCancel false before the request
     * starts, and again after the listener has returned. The listener runs on the worker thread,
     * always gets an empty message, and may be null.
     */
    public void applyFleckFlawAigcRequest(final MTIKComplete.completeWithIntAndString listener) {
        MTExecutors.executeWork(() -> {
            nInterruptAigcRequest(nativeHandle(), false);
            int errorCode = nApplyFleckFlawAigcRequest(nativeHandle());
            if (listener != null) {
                listener.complete(errorCode, "");
            }
            nInterruptAigcRequest(nativeHandle(), false);
        });
    }

    // private native
    private int nApplyFleckFlawAigcRequest(long nativeInstance) { return 0; }


    /**
     * Follows the same worker-thread sequence as applyFleckFlawAigcRequest: interrupt, request,
     * report the error code with an empty message, interrupt again.
     */
    public void applyMakeupRepairAigcRequest(@Nullable MTIKComplete.completeWithIntAndString listener) {
        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                nInterruptAigcRequest(nativeHandle(), false);
                int errorCode = nApplyMakeupRepairAigcRequest(nativeHandle());
                if (listener != null) {
                    listener.complete(errorCode, "");
                }
                nInterruptAigcRequest(nativeHandle(), false);
            }
        });
    }

    public boolean hasMakeupRepairAigcCache() {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasMakeupRepairAigcCache(nativeHandle());
            }
        }, getManagerContext());
        return hasCache[0];
    }

    public Bitmap getMakeupRepairAigcResultImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetMakeupRepairAigcResultImage(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void setMakeupRepairAigcResultImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMakeupRepairAigcResultImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    public Bitmap getMakeupRepairEffectMask() {
        final Bitmap[] effectMask = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                effectMask[0] = nGetMakeupRepairEffectMask(nativeHandle());
            }
        }, getManagerContext());
        return effectMask[0];
    }

    /**
     * Unlike the getter above it, this posts with runAsync, so it may return before the engine has
     * the mask.
     */
    public void setMakeupRepairEffectMask(final Bitmap effectMask) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMakeupRepairEffectMask(nativeHandle(), effectMask);
            }
        }, getManagerContext());
    }

    public void setMakeupRepairEffect(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMakeupRepairEffect(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * mode.ordinal() is evaluated inside the runnable, so a null mode throws there instead of
     * falling back the way setConcealerToolMode does.
     */
    public void setMakeupRepairSmearMode(final MTIKSkinBeautySmearMode mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMakeupRepairSmearMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * Returns the engine's boolean. It stays false if the engine reports failure.
     */
    public boolean beginMakeupRepairEraser() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nBeginMakeupRepairEraser(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * confirm is passed through unchanged, and the engine's boolean result is returned as is.
     */
    public boolean exitMakeupRepairEraser(final boolean confirm) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nExitMakeupRepairEraser(nativeHandle(), confirm);
            }
        }, getManagerContext());
        return ret[0];
    }

    public boolean canRecoverMakeupRepairEraser() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanRecoverMakeupRepairEraser(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    public Bitmap getFleckFlawAigcResultImage() {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetFleckFlawAigcResultImage(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void setFleckFlawAigcResultImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFleckFlawAigcResultImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * category.ordinal() is taken inside the runnable, so category must not be null. The returned
     * flag is the engine's answer, defaulting to false.
     */
    public boolean confirmEffect(final boolean confirm, final MTIKSkinBeautyEffectCategory category) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nConfirmEffect(nativeHandle(), confirm, category.ordinal());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The statistics object is created before the runnable, so a non-null object is returned even
     * when the engine gives back no flags; in that case both fields are false.
     */
    public MTIKSkinWhitenStatistics confirmEraserEffect(final boolean isConfirm) {
        final MTIKSkinWhitenStatistics statistics = new MTIKSkinWhitenStatistics();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean[] flags = nConfirmEraserEffect(nativeHandle(), isConfirm);
                if (flags == null) {
                    statistics.hasManualEffect = false;
                    statistics.hasEraserEffect = false;
                    return;
                }
                statistics.hasManualEffect = flags[0];
                statistics.hasEraserEffect = flags[1];
            }
        }, getManagerContext());
        return statistics;
    }

    public void setSkinWhitenMode(final MTIKSkinWhitenMode mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSkinWhitenMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
    }

    public void enterConcealerTool() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnterConcealerTool(nativeHandle());
            }
        }, getManagerContext());
    }

    public void exitConcealerTool() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nExitConcealerTool(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The null check happens on the caller's thread, before the runnable is built, so the runnable
     * can capture a final non-null mode.
     */
    public void setConcealerToolMode(MTIKConcealerToolMode mode) {
        // a null mode falls back to None
        final MTIKConcealerToolMode targetMode = mode == null ? MTIKConcealerToolMode.None : mode;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetConcealerToolMode(nativeHandle(), targetMode.ordinal());
            }
        }, getManagerContext());
    }

    public boolean hasConcealerEffect() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasConcealerEffect(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    public boolean hasConcealerPenOperation() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasConcealerPenOperation(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Posted with runAsync, so hasConcealerEffect called right after may still see the old state.
     */
    public void removeConcealerEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveConcealerEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The engine keys its recommendations by whitening-type ordinal, and each key is turned back
     * into a constant with values()[key]. For example, key 1 becomes Fair and key 11 becomes
     * Custom, with the float copied unchanged.
     */
    public HashMap<MTIKSkinWhitenType, Float> getRteRecommendedParam() {
        final HashMap<MTIKSkinWhitenType, Float>[] result = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                HashMap<Integer, Float> params = nGetRteRecommendedParam(nativeHandle());
                HashMap<MTIKSkinWhitenType, Float> typeParams = new HashMap<>();
                for (Map.Entry<Integer, Float> entry : params.entrySet()) {
                    int typeIndex = entry.getKey();
                    typeParams.put(MTIKSkinWhitenType.values()[typeIndex], entry.getValue());
                }
                result[0] = typeParams;
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The mask is drawn on an MTExecutors worker thread. The listener, which may be null, is
     * called on that thread once drawing ends.
     */
    public void drawEraserMask(OnCompleteListener listener) {
        MTExecutors.executeWork(new Runnable() {
            @Override
            public void run() {
                drawEraserMaskWork(listener);
            }
        });
    }

    /**
     * Calls the engine directly on the caller's thread, without the manager context, so it can
     * reach the engine while drawEraserMask is still running on its worker thread.
     */
    public void interruptDrawEraserMask() {
        nInterruptDrawEraserMask(nativeHandle());
    }

    /**
     * Same worker-thread sequence as the other AIGC requests. The effect type is always sent as
     * -1, and only the path and material ID come from the caller.
     */
    public void applyCommonAiEffect(String path, long materialID, final MTIKComplete.completeWithIntAndString listener) {
        MTExecutors.executeWork(() -> {
            nInterruptAigcRequest(nativeHandle(), false);
            int errorCode = nApplyCommonAiEffect(nativeHandle(), -1, path, materialID);
            if (listener != null) {
                listener.complete(errorCode, "");
            }
            nInterruptAigcRequest(nativeHandle(), false);
        });
    }

    /**
     * Delegates with material ID 0.
     */
    public void applyBeautyGlowAigcRequest(String path, final MTIKComplete.completeWithIntAndString listener) {
        applyBeautyGlowAigcRequest(path, 0L, listener);
    }

    public void applyBeautyGlowAigcRequest(String path, long materialID, final MTIKComplete.completeWithIntAndString listener) {
        MTExecutors.executeWork(() -> {
            nInterruptAigcRequest(nativeHandle(), false);
            int errorCode = nApplyBeautyGlowAigcRequest(nativeHandle(), path, materialID);
            if (listener != null) {
                listener.complete(errorCode, "");
            }
            nInterruptAigcRequest(nativeHandle(), false);
        });
    }

    /**
     * The list of body effect types goes to the engine as given, together with alpha. The result
     * comes back through the listener on the worker thread, with an empty message.
     */
    public void applyBodyAigcEffectRequest(final ArrayList<MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType> types, final float alpha, final MTIKComplete.completeWithIntAndString listener) {
        MTExecutors.executeWork(() -> {
            nInterruptAigcRequest(nativeHandle(), false);
            int errorCode = nApplyBodyAigcEffectRequest(nativeHandle(), types, alpha);
            if (listener != null) {
                listener.complete(errorCode, "");
            }
            nInterruptAigcRequest(nativeHandle(), false);
        });
    }

    public boolean hasFleckFlawAigcCache() {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasFleckFlawAigcCache(nativeHandle());
            }
        }, getManagerContext());
        return hasCache[0];
    }

    /**
     * The only caller here that sends userCancel true. The request wrappers send false when they
     * clear a pending request.
     */
    @Deprecated
    public void interruptAigcRequest() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInterruptAigcRequest(nativeHandle(), true);
            }
        },getManagerContext());

    }

    public boolean canCompareWithManualEffect() {
        final boolean[] hasEffect = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasEffect[0] = nCanCompareWithManualEffect(nativeHandle());
            }
        }, getManagerContext());
        return hasEffect[0];
    }

    public void setCompareWithManualEffect(boolean showSrc) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareWithManualEffect(nativeHandle(), showSrc);
            }
        }, getManagerContext());
    }

    /**
     * The parameters and the listener call run inside one runAsync task, so the listener fires
     * only after nSetWakeParam has returned, and not on the caller's thread.
     */
    public void setSkinParam(final MTIKWakeSkinFilterParam param, final OnCompleteListener listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWakeParam(nativeHandle(), param);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public boolean hasWakeSkinAigcCache(long materialID, String path) {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasWakeSkinAigcCache(nativeHandle(), materialID, path);
            }
        }, getManagerContext());
        return hasCache[0];
    }

    /**
     * A new cache object is built on each call. The engine's body-effect bitmaps are copied into
     * its imageMap by key, and a null map from the engine leaves imageMap untouched.
     */
    @Override
    public MTIKCacheImageData getCacaheData() {
        final MTIKCacheImageData[] cacheImageData = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                cacheImageData[0] = new MTIKCacheImageData();
                Map<String, Bitmap> stringBitmapMap = nGetBodyEffectCacheImageMap(nativeHandle());
                if (stringBitmapMap != null) {
                    cacheImageData[0].imageMap.putAll(stringBitmapMap);
                }
            }
        }, getManagerContext());
        return cacheImageData[0];
    }

    /**
     * Four keys are recognised; any other entries in imageMap are ignored. A key that is present
     * but mapped to null still passes a null bitmap to the engine, because presence is tested with
     * containsKey, not by checking the value.
     */
    @Override
    public void setCacaheData(MTIKCacheImageData dataInfo) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // "bodyDodge" is stored with the flags (true, false), "hairRemove" with (false,
                // true) and "bothEffect" with (true, true). hasBodyEffectCacheDodge queries the
                // same flag pairs.
                if (dataInfo.imageMap.containsKey("bodyDodge")) {
                    Bitmap cachedBitmap = dataInfo.imageMap.get("bodyDodge");
                    nSetBodyEffectCacheImage(nativeHandle(), true, false, cachedBitmap);
                }

                if (dataInfo.imageMap.containsKey("hairRemove")) {
                    Bitmap cachedBitmap = dataInfo.imageMap.get("hairRemove");
                    nSetBodyEffectCacheImage(nativeHandle(), false, true, cachedBitmap);
                }

                if (dataInfo.imageMap.containsKey("bothEffect")) {
                    Bitmap cachedBitmap = dataInfo.imageMap.get("bothEffect");
                    nSetBodyEffectCacheImage(nativeHandle(), true, true, cachedBitmap);
                }

                // The blend-base bitmap has its own native setter and does not use the body-effect
                // flag pairs.
                if (dataInfo.imageMap.containsKey("bodyDodgeBlendBase")) {
                    Bitmap cachedBitmap = dataInfo.imageMap.get("bodyDodgeBlendBase");
                    nSetBodyDodgeBlendBaseCacheImage(nativeHandle(), cachedBitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * The two flags select the same cache slot that setCacaheData fills. For example, (true, true)
     * asks about the "bothEffect" image.
     */
    public boolean hasBodyEffectCacheDodge(boolean hasBodyDodge, boolean hasHairRemove) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasBodyEffectCache(nativeHandle(), hasBodyDodge, hasHairRemove);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Posted asynchronously, with no material ID. initialize does not use this overload; it uses
     * the one with a material ID.
     */
    public void setSkinWhitenType(final MTIKSkinWhitenType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSkinWhitenType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * Sends the same native call that initialize makes with the model's type and materialID, but
     * asynchronously.
     */
    public void setSkinWhitenType(final MTIKSkinWhitenType type, long materialID) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSkinWhitenTypeWithMaterialID(nativeHandle(), type.ordinal(), materialID);
            }
        }, getManagerContext());
    }

    /**
     * The engine's integer indexes values() directly. For example, 3 gives CustomTone and 0 gives
     * Unknown.
     */
    public MTIKBodySkinEvenType getCurrentBodySkinEvenType() {
        final MTIKBodySkinEvenType[] typeRef = new MTIKBodySkinEvenType[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                typeRef[0] = MTIKBodySkinEvenType.values()[nGetCurrentBodySkinEvenType(nativeHandle())];
            }
        }, getManagerContext());
        return typeRef[0];
    }

    public boolean getBodySkinEvenStatus(@NonNull MTIKBodySkinEvenType type) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetBodySkinEvenStatus(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return ret[0];
    }

    public void setBodySkinEvenType(final MTIKBodySkinEvenType type) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBodySkinEvenType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * Only red, green and blue are sent; the color's alpha is not passed on.
     */
    public void setBodySkinEvenCustomColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBodySkinEvenCustomColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue());
            }
        }, getManagerContext());
    }

    public void setRemoveBeautySkinEffect(final boolean remove) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRemoveBeautySkinEffect(nativeHandle(), remove);
            }
        }, getManagerContext());
    }


    public void setEffectTagMask(final Bitmap effectTagMask) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectTagMask(nativeHandle(), effectTagMask);
            }
        }, getManagerContext());
    }

    public Bitmap getEffectTagMask() {
        final Bitmap[] effectMask = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                effectMask[0] = nGetEffectTagMask(nativeHandle());
            }
        }, getManagerContext());
        return effectMask[0];
    }


    /**
     * Unlike setBodySkinEvenCustomColor, the whole MTIKColor object goes to the engine.
     */
    public void setHighlightMaskColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHighlightMaskColor(nativeHandle(), color);
            }
        }, getManagerContext());
    }

    /**
     * Unlike most wrappers here, this calls the runSync overload that takes an extra true
     * argument. The six floats, including width and height, are sent without any conversion.
     */
    public Bitmap getColorBitmap(final float r, final float g, final float b, final float a, final float bitmapWidth, final float bitmapHeight) {
        final Bitmap[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetColorBitmap(nativeHandle(), r, g, b, a, bitmapWidth, bitmapHeight);
            }
        }, true, getManagerContext());
        return ret[0];
    }

    /**
     * The same native call initialize makes for custom RGB or HSL whitening. Here the caller
     * chooses the path, material ID and material type directly.
     */
    public void setCustomWhitenMaterial(final String lutPath, final long materialID, final int materialType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCustomWhitenMaterial(nativeHandle(), lutPath, materialID, materialType);
            }
        }, getManagerContext());
    }

    /**
     * Uses the same runSync overload with true as getColorBitmap. The config string, colors JSON
     * and RGBA values are passed through unchanged.
     */
    public Bitmap getThumbImage(final String filterConfig, final String colorsJson, final float r, final float g, final float b, final float a) {
        final Bitmap[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetThumbImage(nativeHandle(), filterConfig, colorsJson, r, g, b, a);
            }
        }, true, getManagerContext());
        return ret[0];
    }

    public void setCustomWhitenColor(final float r, final float g, final float b, final float a) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCustomWhitenColor(nativeHandle(), r, g, b, a);
            }
        }, getManagerContext());
    }

    /**
     * undo and redo go straight to the engine without checking canUndo or canRedo first.
     */
    public void undo() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
            }
        }, getManagerContext());
    }

    public void redo() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
            }
        }, getManagerContext());
    }

    public boolean canUndo() {
        final boolean[] canUndo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndo[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return canUndo[0];
    }

    public boolean canRedo() {
        final boolean[] canRedo = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canRedo[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return canRedo[0];
    }

    /**
     * Posted with runAsync. initialize calls this and then reads the model through runSync
     * straight away.
     */
    public void prepareEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setBeautyGlowEffect(final float faceAlpha, final float bodyAlpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBeautyGlowEffect(nativeHandle(), faceAlpha, bodyAlpha);
            }
        }, getManagerContext());
    }

    public boolean hasBeautyGlowAigcCache(String filterConfig) {
        final boolean[] hasCache = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasCache[0] = nHasBeautyGlowAigcCache(nativeHandle(), filterConfig);
            }
        }, getManagerContext());
        return hasCache[0];
    }

    public void setCachePath(final String path) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Runs on the worker thread started by drawEraserMask. The listener fires only after
     * nDrawEraserMask returns.
     */
    private void drawEraserMaskWork(OnCompleteListener listener) {
        nDrawEraserMask(nativeHandle());
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * The no-argument constructor stores this result as mNativeInstance.
     */
    private long nCreate() { return 0; }

    private void nApplyBodySkinEvenEffect(long nativeInstance, float alpha) { }

    private void nApplyBodySkinToneEffect(long nativeInstance, float alpha) { }

    private void nApplyFleckFlawEffect(long nativeInstance, boolean enable) { }

    private void nApplySkinWhitenEffect(long nativeInstance, float whiteAlpha, float warmColdAlpha) { }

    private void nApplySkinEvenEffect(long nativeInstance, float alpha) { }

    private void nSetSkinWhitenType(long nativeInstance, int whiteType) { }

    private void nSetSkinWhitenMode(long nativeInstance, int mode) { }

    private void nSetConcealerToolMode(long nativeInstance, int concealerToolMode) { }

    private int nApplyMakeupRepairAigcRequest(long nativeInstance) { return 0; }

    private void nDrawEraserMask(long nativeInstance) { }

    /**
     * Takes the handle straight from interruptDrawEraserMask on the caller's thread.
     */
    private void nInterruptDrawEraserMask(long handle) { }

    private void nSetBodySkinEvenCustomColor(long nativeInstance, float r, float g, float b) { }

    private void nSetBodySkinEvenType(long nativeInstance, int bodySkinEvenType) { }

    private void nSetCompareWithManualEffect(long nativeInstance, boolean needSrc) { }

    private boolean nCanCompareWithManualEffect(long nativeInstance) { return false; }

    private boolean nHasFleckFlawAigcCache(long nativeInstance) { return false; }

    /**
     * The request wrappers send userCancel false before and after each request.
     * interruptAigcRequest sends true.
     */
    private void nInterruptAigcRequest(long nativeInstance, boolean userCancel) { }

    private void nSetWakeParam(long nativeInstance, MTIKWakeSkinFilterParam param) { }

    private void nSetMakeupRepairSmearMode(long nativeInstance, int smearMode) { }

    private boolean nHasMakeupRepairAigcCache(long nativeInstance) { return false; }

    /**
     * Keys are MTIKSkinWhitenType ordinals. getRteRecommendedParam turns each one back into a
     * constant through values().
     */
    private HashMap<Integer, Float> nGetRteRecommendedParam(long nativeInstance) { return null; }

    private void nSetSkinWhitenTypeWithMaterialID(long nativeInstance, int whiteType, long materialID) { }

    private void nSetCustomWhitenMaterial(long nativeInstance, String JsonPath, long materialID, int materialType) { }

    private Bitmap nGetThumbImage(long nativeInstance, String filterConfig, String colorsJson, float r, float g, float b, float a) { return null; }

    private void nSetCustomWhitenColor(long nativeInstance, float r, float g, float b, float a) { }

    private Bitmap nGetMakeupRepairEffectMask(long nativeInstance) { return null; }

    private Bitmap nGetMakeupRepairAigcResultImage(long nativeInstance) { return null; }

    private void nSetMakeupRepairAigcResultImage(long nativeInstance, Bitmap resultImage) { }

    private void nSetMakeupRepairEffect(long nativeInstance, float alpha) { }

    private void nSetMakeupRepairEffectMask(long nativeInstance, Bitmap effectMask) { }

    private boolean nBeginMakeupRepairEraser(long nativeInstance) { return false; }

    private Bitmap nGetFleckFlawAigcResultImage(long nativeInstance) { return null; }

    private void nSetFleckFlawAigcResultImage(long nativeInstance, Bitmap resultImage) { }

    private boolean nExitMakeupRepairEraser(long nativeInstance, boolean confirm) { return false; }

    private void nSetEffectTagMask(long nativeInstance, Bitmap effectTagMask) { }

    private Bitmap nGetEffectTagMask(long nativeInstance) { return null; }

    private void nSetHighlightMaskColor(long nativeInstance, MTIKColor color) { }

    private void nSetRemoveBeautySkinEffect(long nativeInstance, boolean remove) { }


    private boolean nCanUndo(long nativeInstance) { return false; }

    private void nUndo(long nativeInstance) { }

    private boolean nCanRedo(long nativeInstance) { return false; }

    private void nRedo(long nativeInstance) { }

    private void nPrepareEffect(long neativeInstance) { }

    /**
     * setFilterData calls this after the parent has stored the same model.
     */
    private void nSetFilterData(long nativeInstance, MTIKSkinBeautyModel model) { }

    private boolean nGetBodySkinEvenStatus(long nativeInstance, int bodySkinEvenType) { return false; }

    /**
     * getCurrentBodySkinEvenType uses this value directly as an index into
     * MTIKBodySkinEvenType.values().
     */
    private int nGetCurrentBodySkinEvenType(long nativeInstance) { return 0; }

    private boolean nHasConcealerEffect(long nativeInstance) { return false; }

    private boolean nHasConcealerPenOperation(long nativeInstance) { return false; }

    private void nEnterConcealerTool(long nativeInstance) { }

    private void nExitConcealerTool(long nativeInstance) { }

    private void nRemoveConcealerEffect(long nativeInstance) { }

    /**
     * confirmEraserEffect reads index 0 as the manual-effect flag and index 1 as the eraser-effect
     * flag. A null result counts as both false.
     */
    private boolean[] nConfirmEraserEffect(long nativeInstance, boolean isConfirm) { return null; }

    private boolean nCanRecoverMakeupRepairEraser(long nativeInstance) { return false; }

    /**
     * Static and handle-free, matching setABExperimentStatus.
     */
    private static void nSetABExperimentStatus(boolean isOpen) { }


    private boolean nHasMainRedoStackTopStep(long nativeInstance) { return false; }

    /**
     * getMainRedoStackTopStepModel calls this only after nHasMainRedoStackTopStep has returned
     * true.
     */
    private MTIKSkinBeautyModel nGetMainRedoStackTopModel(long nativeInstance) { return null; }

    private boolean nGetMainRedoStackTopAutoStepFlag(long nativeInstance) { return false; }

    /**
     * Read together with nGetMainUndoStackAutoStepFlags as parallel lists, paired by index up to
     * the shorter length.
     */
    private ArrayList<MTIKSkinBeautyModel> nGetMainUndoStackModels(long nativeInstance) { return null; }

    private ArrayList<Boolean> nGetMainUndoStackAutoStepFlags(long nativeInstance) { return null; }


    private void nSetCachePath(long nativeInstance, String cachePath) { }

    private boolean nHasBeautyGlowAigcCache(long nativeInstance, String filterConfig) { return false; }

    private void nSetBeautyGlowEffect(long nativeInstance, float faceAlpha, float bodyAlpha) { }

    private void nSetBodyDodgeBlendBaseCacheImage(long nativeInstance, Bitmap bitmap) { }

    private Map<String, Bitmap> nGetBodyEffectCacheImageMap(long nativeInstance) { return null; }

    /**
     * The two flags select the slot: (true, false) for "bodyDodge", (false, true) for "hairRemove"
     * and (true, true) for "bothEffect".
     */
    private void nSetBodyEffectCacheImage(long nativeInstance, boolean isBodyDodge, boolean isHairRemove, Bitmap bitmap) { }

    private boolean nHasBodyEffectCache(long nativeInstance, boolean isbodyEffect, boolean isHairRemove) { return false; }

    /**
     * filterToModel returns this value unchanged, so a null here makes initialize log and stop
     * early.
     */
    private MTIKSkinBeautyModel nFilterToModel(long nativeInstance) { return null; }

    /**
     * applyCommonAiEffect always sends -1 as effectType.
     */
    private int nApplyCommonAiEffect(long nativeInstance, int effectType, String filterConfig, long materialID) { return 0; }

    private int nApplyBeautyGlowAigcRequest(long nativeInstance, String filterConfig, long materialID) { return 0; }

    private int nApplyBodyAigcEffectRequest(long nativeInstance, ArrayList<MTIKWakeSkinFilterParam.MTIKWakeSkinBodyEffectType> types, float alpha) { return 0; }

    private boolean nHasWakeSkinAigcCache(long nativeInstance, long materialID, String filterConfig) { return false; }

    private void nClearMainRedoStack(long nativeInstance) { }

    private Bitmap nGetColorBitmap(long nativeInstance, float r, float g, float b, float a, float bitmapWidth, float bitmapHeight) { return null; }

    private boolean nConfirmEffect(long nativeInstance, boolean confirm, int effectCategory) { return false; }

}
