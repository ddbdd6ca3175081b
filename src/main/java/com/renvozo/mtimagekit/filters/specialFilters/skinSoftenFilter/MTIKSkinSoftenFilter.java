// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.skinSoftenFilter;

import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKSkinSoftenModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

/**
 * 磨皮滤镜。
 */
public class MTIKSkinSoftenFilter extends MTIKFilter {
    /**
     * Tag shared by all logFlow output from this filter.
     */
    private static final String TAG = "MTIKSkinSoftenFilter";

    /**
     * 磨皮特效类型
     */
    @Keep
    public enum MTIKSkinSoftenType {
        /* 缺省 或 清除*/
        None,
        /* 经典 */
        Classic,
        /* 深度 */
        Deep,
        /* 自然 */
        Natural,
    }

    /**
     * 磨皮特效模式
     */
    @Keep
    public enum MTIKSkinSoftenMode {
        /* 缺省 或 清除 */
        None,
        /* 自动 */
        Auto,
        /* 手动 */
        Manual,
    }

    /**
     * Creates a new engine instance through nCreate and keeps its handle in mNativeInstance; the
     * other constructor instead wraps an existing handle through the superclass.
     */
    public MTIKSkinSoftenFilter() {
        mNativeInstance = nCreate();
    }

    public MTIKSkinSoftenFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Adds fixed markers to every message, so the ENTER/EXIT/SKIP pairs of one call can be picked
     * out of the log.
     */
    private static void logFlow(String message) {
        Log.i(TAG, "[RZH_FLOW][SkinSoften] " + message);
    }

    @Override
    public void setFilterData(MTIKFilterDataModel filterModel) {
        // Worked out before any other step so both the ENTER and EXIT logs show it; a null model
        // counts as 0.
        final int isFormula = (filterModel != null && filterModel.mIsFormula) ? 1 : 0;
        logFlow("ENTER Java.setFilterData nativePtr=" + nativeHandle()
                + " modelClass=" + (filterModel == null ? "null" : filterModel.getClass().getSimpleName())
                + " isFormula=" + isFormula);
        // The base class receives every model, including null or another class, before the type
        // check below.
        super.setFilterData(filterModel);

        // instanceof is false for null, so a null model is also logged as invalidModelClass and
        // never reaches the engine.
        if (!(filterModel instanceof MTIKSkinSoftenModel)) {
            logFlow("SKIP Java.setFilterData nativePtr=" + nativeHandle() + " reason=invalidModelClass");
            return;
        }
        final MTIKSkinSoftenModel model = (MTIKSkinSoftenModel) filterModel;
        // The engine call runs inside a runnable on the manager context, the pattern every engine
        // call in this class follows.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSkinSoftenFilterModel(nativeHandle(), model);
            }
        }, getManagerContext());
        logFlow("EXIT Java.setFilterData nativePtr=" + nativeHandle() + " isFormula=" + isFormula);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // A one-element final array lets the anonymous runnable write the result; the default
        // model is replaced by whatever nGetSkinSoftenFilterModel returns, null included.
        final MTIKSkinSoftenModel[] model = {new MTIKSkinSoftenModel()};
        logFlow("ENTER Java.filterToModel nativePtr=" + nativeHandle());
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                model[0] = nGetSkinSoftenFilterModel(nativeHandle());
            }
        }, getManagerContext());
        // completionFired=1 is logged on every call; it does not test whether the runnable ran.
        logFlow("EXIT Java.filterToModel nativePtr=" + nativeHandle() + " completionFired=1");
        return model[0];
    }

    /** 准备磨皮特效。*/
    public void prepareEffect() {
        // Unlike the setters, this call writes no flow log.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareEffect(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 设置磨皮特效类型
     * @param type 类型
     */
    public void setSkinSoftenType(final MTIKSkinSoftenType type) {
        // A null type returns silently, with no log and no engine call.
        if (type == null) {
            return;
        }
        logFlow("ENTER Java.setSkinSoftenType nativePtr=" + nativeHandle() + " type=" + type.ordinal());
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The engine gets the enum ordinal, so the declaration order sets the numbers:
                // None=0, Classic=1, Deep=2, Natural=3; reordering the enum changes what is sent.
                nSetSkinSoftenType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        logFlow("EXIT Java.setSkinSoftenType nativePtr=" + nativeHandle() + " type=" + type.ordinal());
    }

    /** 应用磨皮特效。*/
    public void applySkinSoftenEffect(final float faceAlpha, final float bodyAlpha) {
        // The strengths are not checked or clamped here; they are logged and forwarded as given.
        logFlow("ENTER Java.applySkinSoftenEffect nativePtr=" + nativeHandle()
                + " faceAlpha=" + faceAlpha + " bodyAlpha=" + bodyAlpha);
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplySkinSoftenEffect(nativeHandle(), faceAlpha, bodyAlpha);
            }
        }, getManagerContext());
        logFlow("EXIT Java.applySkinSoftenEffect nativePtr=" + nativeHandle()
                + " faceAlpha=" + faceAlpha + " bodyAlpha=" + bodyAlpha);
    }

    /** 移除磨皮特效并重新渲染。*/
    public void removeSkinSoftenEffect(final MTIKSkinSoftenType type) {
        // A null type is ignored here as well.
        if (type == null) {
            return;
        }
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveSkinSoftenEffect(nativeHandle(), type.ordinal());
                // The re-render runs in the same runnable right after the removal, so the engine
                // removes the effect first and then draws.
                processRender(true);
            }
        }, getManagerContext());
    }

    /** 获取指定类型的面部特效透明度。 */
    public float getSkinSoftenFaceAlpha(final MTIKSkinSoftenType type) {
        // Unlike the setters, there is no null check: a null type reaches type.ordinal() inside
        // the runnable. The slot starts at 0 and is read after runSync returns.
        final float[] alpha = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetSkinSoftenFaceAlphaWithType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return alpha[0];
    }

    /** 获取指定类型的躯体特效透明度。 */
    public float getSkinSoftenBodyAlpha(final MTIKSkinSoftenType type) {
        // Same pattern as the face getter, reading the body strength for the given type.
        final float[] alpha = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetSkinSoftenBodyAlphaWithType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return alpha[0];
    }

    /** 获取当前面部的特效透明度。*/
    public float getSkinSoftenFaceAlpha() {
        // Reads the current face strength, with no type selector.
        final float[] alpha = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetSkinSoftenFaceAlpha(nativeHandle());
            }
        }, getManagerContext());
        return alpha[0];
    }

    /** 获取当前躯体的特效透明度。*/
    public float getSkinSoftenBodyAlpha() {
        final float[] alpha = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetSkinSoftenBodyAlpha(nativeHandle());
            }
        }, getManagerContext());
        return alpha[0];
    }

    /** 设置磨皮特效模式。*/
    public void setSkinSoftenMode(final MTIKSkinSoftenMode mode) {
        // Null is ignored; the ordinals sent are None=0, Auto=1, Manual=2.
        if (mode == null) {
            return;
        }
        logFlow("ENTER Java.setSkinSoftenMode nativePtr=" + nativeHandle() + " mode=" + mode.ordinal());
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSkinSoftenMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
        logFlow("EXIT Java.setSkinSoftenMode nativePtr=" + nativeHandle() + " mode=" + mode.ordinal());
    }

    /** 判断磨皮是否可以 undo */
    public boolean canUndo() {
        // Starts false, so false is also the answer if the runnable does not write the slot.
        final boolean[] value = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                value[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return value[0];
    }

    /** 判断磨皮是否可以 redo */
    public boolean canRedo() {
        final boolean[] value = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                value[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return value[0];
    }

    /**
     * Only clears the stack; unlike undo and redo, it does not trigger a render.
     */
    public void clearRedoStack() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearRedoStack(nativeHandle());
            }
        }, getManagerContext());
    }

    /** 执行 undo 并重新渲染 */
    public void undo() {
        // Undo and re-render share one runnable, so the render always sees the state after the
        // undo.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    /** 执行 redo 并重新渲染 */
    public void redo() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    /** 设置 overlay 标记 */
    public void setIsOverlayExp(final boolean isOverlayExp) {
        // Only forwards the flag; no render follows.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsOverlayExp(nativeHandle(), isOverlayExp);
            }
        }, getManagerContext());
    }

    /**
     * Each engine method below takes the handle first; the wrappers above read nativeHandle()
     * inside the runnable, not before it.
     */
    private long nCreate() { return 0; }
    private void nSetSkinSoftenType(long nativeInstance, int type) { }
    private void nApplySkinSoftenEffect(long nativeInstance, float faceAlpha, float bodyAlpha) { }
    private void nRemoveSkinSoftenEffect(long nativeInstance, int type) { }
    private float nGetSkinSoftenFaceAlpha(long nativeInstance) { return 0; }
    private float nGetSkinSoftenBodyAlpha(long nativeInstance) { return 0; }
    private float nGetSkinSoftenFaceAlphaWithType(long nativeInstance, int type) { return 0; }
    private float nGetSkinSoftenBodyAlphaWithType(long nativeInstance, int type) { return 0; }
    private void nSetSkinSoftenMode(long nativeInstance, int mode) { }
    private void nPrepareEffect(long nativeInstance) { }
    /**
     * Receives the whole model, steps included, in one call.
     */
    private void nSetSkinSoftenFilterModel(long nativeInstance, MTIKSkinSoftenModel model) { }
    private MTIKSkinSoftenModel nGetSkinSoftenFilterModel(long nativeInstance) { return null; }
    private boolean nCanUndo(long nativeInstance) { return false; }
    private boolean nCanRedo(long nativeInstance) { return false; }
    private void nClearRedoStack(long nativeInstance) { }
    private void nUndo(long nativeInstance) { }
    private void nRedo(long nativeInstance) { }
    private void nSetIsOverlayExp(long nativeInstance, boolean isOverlayExp) { }
}
