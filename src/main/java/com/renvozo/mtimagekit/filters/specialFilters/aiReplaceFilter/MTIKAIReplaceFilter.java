// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.aiReplaceFilter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKAIReplaceModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能替换
 */
@Keep
public class MTIKAIReplaceFilter extends MTIKFilter {
    /**
     * Holds a copy of the last model accepted by setEffectParam or setEffectParamWithRender,
     * filled field by field in cacheModel. Both constructors create it and it is final, so it is
     * never null.
     */
    private final MTIKAIReplaceModel mModelCache;

    /**
     * Receives the category ids found for the masks passed to updateMaskMedias; that method
     * replaces a null result with an empty array, so the listener never gets null.
     */
    public interface OnCategoriesParsedListener {
        void onCategories(int[] categories);
    }

    /**
     * Asks nCreate for a new engine handle and stores it in the inherited mNativeInstance; nCreate
     * returns 0 here.
     */
    public MTIKAIReplaceFilter() {
        mNativeInstance = nCreate();
        mModelCache = new MTIKAIReplaceModel();
    }

    /**
     * Wraps a handle that already exists instead of creating one, but still gets its own empty
     * model cache.
     */
    public MTIKAIReplaceFilter(long nativeHandle) {
        super(nativeHandle);
        mModelCache = new MTIKAIReplaceModel();
    }

    /**
     * 更新蒙版资源
     * @param vmasks 蒙版资源列表
     */
    public void updateMaskMedias(List<MTIKAIReplaceMaskMedia> vmasks) {
        // Passes a null listener, so the categories found are dropped.
        updateMaskMedias(vmasks, null);
    }

    /**
     * 更新蒙版资源
     * @param vmasks 蒙版资源列表
     * @param listener 解析出类别后的回调
     */
    public void updateMaskMedias(List<MTIKAIReplaceMaskMedia> vmasks, OnCategoriesParsedListener listener) {
        // Copies the list before the async task captures it, so later adds or removes by the
        // caller do not reach the engine call; a null list becomes an empty one. The copy is
        // shallow, so the MTIKAIReplaceMaskMedia objects are still shared.
        ArrayList<MTIKAIReplaceMaskMedia> medias = vmasks == null ? new ArrayList<>() : new ArrayList<>(vmasks);
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is called inside the same runnable right after the engine call, so
                // its timing follows runAsync rather than the caller's thread of control.
                int[] categories = nUpdateMaskMedias(nativeHandle(), medias);
                if (listener != null) {
                    listener.onCategories(categories == null ? new int[0] : categories);
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置选中的智能替换类别
     * @param index
     */
    public void setSelectedCategory(final int index) {
        // Defaults isClickAuto to true, treating the selection as a user click on an automatic
        // category.
        setSelectedCategory(index, true);
    }
    /**
     * 设置选中的智能替换类别
     * @param index
     * @param isClickAuto 是否为用户主动点击自动类别
     */
    public void setSelectedCategory(final int index, final boolean isClickAuto) {
        // Runs through runSync, unlike the setters that use runAsync.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectedCategory(nativeHandle(), index, isClickAuto);
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     * @param path
     */
    public void setCachePath(String path) {
            // The path is passed as given, with no null or empty check, on the async queue.
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetCachePath(nativeHandle(), path);
                }
            }, getManagerContext());
    }

    /**
     * 设置撤销/重做的最大次数
     * @param max
     */
    public void setUndoRedoMaxCount(int max) {
        // max is forwarded unchanged; any range rule is left to the engine.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoMaxCount(nativeHandle(), max);
            }
        }, getManagerContext());
    }

    /**
     * 清除选中类别
     */
    public void clearSelectedCategory() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearSelectedCategory(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Copies the eight fields that nSetEffectParam takes, in the same order. A field added to the
     * model must be added both here and in both nSetEffectParam calls, or the cache and the engine
     * will drift apart.
     */
    private void cacheModel(MTIKAIReplaceModel model) {
        mModelCache.operationMode = model.operationMode;
        mModelCache.manualType = model.manualType;
        mModelCache.lastManualType = model.lastManualType;
        mModelCache.lastAutoCategory = model.lastAutoCategory;
        mModelCache.manualLineWidth = model.manualLineWidth;
        mModelCache.currentAutoCategory = model.currentAutoCategory;
        mModelCache.hasAutoPreviewCategory = model.hasAutoPreviewCategory;
        mModelCache.isUserClickAutoCategory = model.isUserClickAutoCategory;
    }
    /**
     * 设置参数，同步执行，不渲染
     * @param model
     */
    public void setEffectParam(MTIKAIReplaceModel model) {
        // A null model is ignored silently: the cache is not touched and the engine is not called.
        if (model == null) {
            return;
        }
        MTIKAIReplaceModel cloneModel;
        try {
            // Cloning keeps the caller's later edits from reaching the cache or the runnable. If
            // cloning fails, nothing is applied.
            cloneModel = model.clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        // The cache is updated before the engine call is made, so it reflects the request even
        // before the runnable has run.
        cacheModel(cloneModel);
        // Only sets the parameters; unlike setEffectParamWithRender, it never calls processEffect.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectParam(nativeHandle(),
                        cloneModel.operationMode,
                        cloneModel.manualType,
                        cloneModel.lastManualType,
                        cloneModel.lastAutoCategory,
                        cloneModel.manualLineWidth,
                        cloneModel.currentAutoCategory,
                        cloneModel.hasAutoPreviewCategory,
                        cloneModel.isUserClickAutoCategory);
            }
        }, getManagerContext());
    }

    /**
     * 设置效果参数并渲染
     *
     * @param model 设置的数据
     * @param listener 完成回调
     */
    public void setEffectParamWithRender(MTIKAIReplaceModel model, final OnCompleteListener listener) {
        // On every path the listener, if given, is called exactly once: here for a null model,
        // below for a failed clone, or at the end of the async runnable.
        if (model == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        MTIKAIReplaceModel cloneModel;
        try {
            cloneModel = model.clone();
        } catch (CloneNotSupportedException e) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        cacheModel(cloneModel);
        // Inside one runnable, the parameters are set first, then rendered, then completion is
        // reported, so the listener runs after processEffect has been called.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectParam(nativeHandle(),
                        cloneModel.operationMode,
                        cloneModel.manualType,
                        cloneModel.lastManualType,
                        cloneModel.lastAutoCategory,
                        cloneModel.manualLineWidth,
                        cloneModel.currentAutoCategory,
                        cloneModel.hasAutoPreviewCategory,
                        cloneModel.isUserClickAutoCategory);
                // With no manager attached, rendering is skipped, but completion is still
                // reported.
                if (mManager != null) {
                    mManager.processEffect();
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 获取当前蒙版图的RGBA信息
     * @param maxLength
     * @return
     */
    public Bitmap getCurMaskRGBA(int maxLength) {
        // A one-element array lets the anonymous runnable hand back a result, since it can only
        // capture effectively final locals. The value is read right after runSync returns, which
        // relies on the runnable having finished by then.
        Bitmap[] bitmaps = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetCurMaskRGBAWithMaxSide(nativeHandle(), maxLength);
            }
        }, getManagerContext());
        // May be null when the engine returns no bitmap.
        return bitmaps[0];
    }
    /**
     * 获取当前蒙版图的RGBA信息
     * @return
     */
    public Bitmap getCurMaskRGBA() {
        // Uses 512 as the longest side.
        return getCurMaskRGBA(512);
    }

    /**
     * 获取当前蒙版图
     * @param maxLength
     * @return
     */
    public Bitmap getCurMask(int maxLength) {
        Bitmap[] bitmaps = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetCurMaskWithMaxSide(nativeHandle(), maxLength);
            }
        }, getManagerContext());
        return bitmaps[0];
    }
    /**
     * 获取当前蒙版图
     * @return
     */
    public Bitmap getCurMask() {
        // Uses the same 512 longest side as getCurMaskRGBA.
        return getCurMask(512);
    }

    /**
     * 获取编码后的灰度蒙版图
     * @param quality 编码格式，为空时使用jpg
     * @return
     */
    public byte[] getCurMaskGray8Pic(String quality) {
        byte[][] picBytes = new byte[1][];
        // A null format becomes "jpg". The longest side is fixed at 512, and this method has no
        // overload to change it.
        final String qualityStr = quality == null ? "jpg" : quality;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                picBytes[0] = nGetCurMaskGray8Pic(nativeHandle(), qualityStr, 512);
            }
        }, getManagerContext());
        return picBytes[0];
    }
    /**
     * 获取当前的效果参数模型
     *
     * @return
     */
    public MTIKAIReplaceModel getCurrentModel() {
        MTIKAIReplaceModel[] kaiReplaceModels = new MTIKAIReplaceModel[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                kaiReplaceModels[0] = nGetCurrentModel(nativeHandle());
            }
        }, getManagerContext());
        // Replaces a null engine result with a default model, so callers, including filterToModel,
        // never get null.
        if (kaiReplaceModels[0] == null) {
            kaiReplaceModels[0] = new MTIKAIReplaceModel();
        }
        return kaiReplaceModels[0];
    }

    /**
     * 获取全部模型数据列表
     *
     * @return
     */
    public ArrayList<MTIKAIReplaceModel> getFilterAllModels() {
        // A raw ArrayList array is used because Java forbids creating generic arrays; the return
        // is an unchecked conversion.
        ArrayList[] arrayLists = new ArrayList[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKAIReplaceModel> models = nGetFilterAllModels(nativeHandle());
                // A null list from the engine becomes an empty list, so the return is never null.
                arrayLists[0] = models == null ? new ArrayList<>() : models;
            }
        }, getManagerContext());
        return arrayLists[0];
    }

    /**
     * 是否含有手绘笔刷
     * @return
     */
    public boolean hasManualSmear() {
        // Despite its name, canUndos holds the manual-smear flag here.
        boolean[] canUndos = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndos[0] = nHasManualSmear(nativeHandle());
            }
        }, getManagerContext());
        return canUndos[0];
    }

    /**
     * 是否含有当前的蒙版数据
     * @return
     */
    public boolean hasMaskContent() {
        boolean[] canUndos = new boolean[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndos[0] = nHasMaskContent(nativeHandle());
            }
        }, getManagerContext());
        return canUndos[0];
    }

    /**
     * 重做
     * @param listener
     */
    public void redo(OnCompleteListener listener) {
        // Redo, render and completion callback all run in a single runSync runnable, in that
        // order.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if (mManager != null) {
                    mManager.processEffect();
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 撤销
     * @param listener
     */
    public void undo(OnCompleteListener listener) {
        // Mirrors redo: undo, then render if a manager is attached, then notify.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                if (mManager != null) {
                    mManager.processEffect();
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否可以redo
     * @return
     */
    public boolean canRedo() {
        // Calls the engine directly on the caller's thread, without going through MTIKFunc like
        // the other queries do.
        return nCanRedo(nativeHandle());
    }

    /**
     * 是否可以undo
     * @return
     */
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    /**
     * Reports the engine's nHasDoEffect result, which is false here.
     */
    @Override
    public boolean hasDoEffect() {
        return nHasDoEffect(nativeHandle());
    }

    /**
     * Data of any other model type is ignored without error. Matching data goes through
     * setEffectParam, so it is cloned and cached but not rendered.
     */
    @Override
    public void setFilterData(MTIKFilterDataModel data) {
        if (data instanceof MTIKAIReplaceModel) {
            MTIKAIReplaceModel effectData = (MTIKAIReplaceModel) data;
            setEffectParam(effectData);
        }
    }

    /**
     * Always non-null, because getCurrentModel supplies a default model.
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        return getCurrentModel();
    }

    /**
     * Pairs a mask bitmap with a Rect box, the unit that updateMaskMedias sends to the engine. The
     * fields are public and unchecked, so either may be null.
     */
    @Keep
    public static class MTIKAIReplaceMaskMedia {
        public Rect box;
        public Bitmap mask;

        public MTIKAIReplaceMaskMedia() {
        }

        public MTIKAIReplaceMaskMedia(Rect box, Bitmap maskBitmap) {
            this.box = box;
            this.mask = maskBitmap;
        }

    }

    /**
     * Overrides the base query with a constant false.
     */
    @Override
    public boolean nHasDoEffect(long handle) { return false; }

    /**
     * Returns a 0 handle, which the default constructor stores.
     */
    private long nCreate() { return 0; }

    private void nSetCachePath(long handle, String paths) { }

    /**
     * Returns null; updateMaskMedias turns that into an empty category array before calling the
     * listener.
     */
    private int[] nUpdateMaskMedias(long handle, List<MTIKAIReplaceMaskMedia> vmasks) { return null; }

    private void nSetSelectedCategory(long handle, int index, boolean isClickAuto) { }

    /**
     * The parameter order matches the field order in cacheModel; both call sites pass the cloned
     * model's fields in this order.
     */
    private void nSetEffectParam(long handle, int operationMode, int manualType, int lastManualType,
                                        int lastAutoCategory, float manualLineWidth, int currentAutoCategory,
                                        boolean hasAutoPreviewCategory, boolean isUserClickAutoCategory) { }

    private Bitmap nGetCurMaskRGBAWithMaxSide(long handle, int maxLength) { return null; }
    private Bitmap nGetCurMaskWithMaxSide(long handle, int maxLength) { return null; }

    /**
     * Returns null, so getCurMaskGray8Pic returns null for any format.
     */
    private byte[] nGetCurMaskGray8Pic(long handle, String quality, int maxLength) { return null; }

    private ArrayList<MTIKAIReplaceModel> nGetFilterAllModels(long handle) { return null; }

    /**
     * The null returned here is replaced by a new default model in getCurrentModel.
     */
    private MTIKAIReplaceModel nGetCurrentModel(long handle) { return null; }

    private boolean nHasManualSmear(long handle) { return false; }

    private boolean nHasMaskContent(long handle) { return false; }

    private void nRedo(long handle) { }

    private void nUndo(long handle) { }

    private void nSetUndoRedoMaxCount(long handle, int max) { }

    /**
     * Always false here, so canRedo reports false.
     */
    private boolean nCanRedo(long handle) { return false; }

    /**
     * Always false here, so canUndo reports false.
     */
    private boolean nCanUndo(long handle) { return false; }

    private void nClearSelectedCategory(long handle) { }
}
