// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Size;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextAllData;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKAutoMosaicSaveData;
import com.renvozo.mtimagekit.param.MTIKHbpMagicPenData;
import com.renvozo.mtimagekit.param.MTIKMagicPenType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives a native magic-pen engine: most public methods pass their arguments, plus the handle from
 * nativeHandle(), to a private n-method. Most of these calls run inside MTIKFunc.runSync or
 * runAsync on the manager context from getManagerContext(). Synchronous wrappers copy the engine's
 * answer into a one-element array inside the lambda and read it once runSync returns; asynchronous
 * ones pass their result to a caller's listener, usually after a null check. Many edits then ask
 * the base filter to re-render through processRender or processRenderDependStatus, often gated by
 * a flag or by the engine's success result. Enums reach the engine as ordinals, rectangles as
 * float arrays and mask lists as parallel arrays.
 */
public class MTIKMagicPenFilter extends MTIKFilter {

    /**
     * Log tag used by the MTIKLog.e calls in this class.
     */
    private static final String TAG = "MTIKMagicPenFilter";

    /**
     * Creates a fresh engine object and stores its handle in the inherited mNativeInstance, which
     * nativeHandle() later supplies to every instance-level n-call.
     */
    public MTIKMagicPenFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * The handle it returns becomes mNativeInstance; in the shown code it is always 0.
     */
    private long nCreate() { return 0; }

    /**
     * Wraps a handle that already exists, through the base filter's constructor, instead of
     * creating a new engine object.
     */
    public MTIKMagicPenFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Static, so it needs no filter handle and can inspect saved material at a path before any
     * filter is built.
     */
    public static MTIKHbpMagicPenData getMaterialInfoBeforeLoad(String saveMaterialPath) {
        return nGetMaterialInfoBeforeLoad(saveMaterialPath);
    }

    /**
     * Static helper that needs no filter instance; the list is whatever nSplitMasks returns, which
     * may be null.
     */
    public static ArrayList<Bitmap> splitMasks(Bitmap maskBitmap) {
        return nSplitMasks(maskBitmap);
    }

    /**
     * Static variant of loadAutoMagicPenMaterial that works without a filter handle or manager
     * context.
     */
    public static HashMap<String, MTIKAutoMagicPenData> staticLoadAutoMagicPenMaterial(String saveDir) {
        return nStaticLoadAutoMagicPenMaterial(saveDir);
    }

    /**
     * Runs on the manager context and blocks through runSync, so later pen calls made on this
     * thread see the new density.
     */
    public void setDensity(float currentDensity) {
        MTIKFunc.runSync(() -> {
            nSetDensity(nativeHandle(), currentDensity);
        }, getManagerContext());
    }

    /**
     * The mode crosses as its ordinal, so reordering MTIKMagicMode constants changes the value the
     * engine receives. The render is requested only when processRender is true, inside the same
     * task, after the mode is set.
     */
    public void setMagicPenMode(final MTIKMagicPenType.MTIKMagicMode magicMode, final boolean processRender) {
        MTIKFunc.runSync(() -> {
            nSetMagicMode(nativeHandle(), magicMode.ordinal());
            if (processRender) {
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * Shortcut that loads the pen config from assets by passing inAsset as true.
     */
    public boolean changeMagicPen(MTIKMagicPenType.MTIKPenType type, String configPath) {
        return changeMagicPen(type, configPath, true);
    }

    /**
     * Single-element array lets the lambda, which may only capture effectively final locals, hand
     * the engine's result back. It stays false unless runSync has run the task before it returns.
     */
    public boolean changeMagicPen(MTIKMagicPenType.MTIKPenType type, String configPath, boolean inAsset) {
        final boolean[] ret = {false};

        MTIKFunc.runSync(() ->
                ret[0] = nChangeMagicPen(nativeHandle(), type.ordinal(), configPath, inAsset), getManagerContext());

        return ret[0];
    }

    /**
     * Unlike most setters here, this calls the engine directly on the caller's thread rather than
     * through the manager context.
     */
    public void setIsDrawControlPoint(boolean isDrawControlPoint, String effectIDString) {
        nSetIsDrawControlPoint(nativeHandle(), isDrawControlPoint, effectIDString);
    }

    public void setTouchSize(float touchSize) {
        MTIKFunc.runSync(() -> nSetTouchSize(nativeHandle(), touchSize), getManagerContext());
    }

    public void setDefaultEraserConfigPath(String configPath) {
        MTIKFunc.runSync(() -> nSetDefaultEraserConfigPath(nativeHandle(), configPath), getManagerContext());
    }

    public void setDefaultTextStyleConfigPath(String configPath) {
        MTIKFunc.runSync(() -> nSetDefaultTextStyleConfigPath(nativeHandle(), configPath), getManagerContext());
    }

    /**
     * Asynchronous: returns before the engine has the cache path, so a call that needs it should
     * be queued on the same context after this one.
     */
    public void setCachePath(String cachePath) {
        MTIKFunc.runAsync(() -> nSetCachePath(nativeHandle(), cachePath), getManagerContext());
    }

    /**
     * The touch mode is passed as its enum ordinal.
     */
    public void setMosaicViewTouchMode(MTIKMagicPenType.MTIKMagicPenMosaicViewTouchMode mosaicViewTouchModel) {
        MTIKFunc.runSync(() -> nSetMosaicViewTouchMode(nativeHandle(), mosaicViewTouchModel.ordinal()), getManagerContext());
    }

    /**
     * The Size is split into width and height floats on the caller's side of the lambda capture,
     * and the four margins are forwarded unchanged, in left, right, top, bottom order.
     */
    public void setStaticEffectViewSize(Size viewSize, float leftMargin, float rightMargin, float topMargin,
                                        float bottomMargin) {
        MTIKFunc.runSync(() ->
                nSetStaticEffectViewSize(nativeHandle(), viewSize.getWidth(), viewSize.getHeight(), leftMargin,
                        rightMargin, topMargin, bottomMargin), getManagerContext());
    }

    public void setIsStaticAutoMagicPenEffect(boolean isStaticAutoMagicPenEffect) {
        MTIKFunc.runSync(() -> nSetIsStaticAutoMagicPenEffect(nativeHandle(), isStaticAutoMagicPenEffect), getManagerContext());
    }

    /**
     * Called straight on the caller's thread, not via runSync, and returns the engine's answer as
     * is.
     */
    public boolean setMaskColor(float red, float green, float blue, float alpha) {
        return nSetMaskColor(nativeHandle(), red, green, blue, alpha);
    }

    /**
     * Reads the engine flag directly on the caller's thread without going through the manager
     * context.
     */
    public boolean getIsCreateNewAreaSuccess() {
        return nGetIsCreateNewAreaSuccess(nativeHandle());
    }

    public void setPenColor(float red, float green, float blue, float alpha) {
        MTIKFunc.runSync(() -> nSetPenColor(nativeHandle(), red, green, blue, alpha), getManagerContext());
    }

    /**
     * Only MTIKOutTouchTypeUp sets the render flag; any other touch state, including null, since
     * the check uses ==, updates the colour without asking the engine to apply the effect.
     */
    public void setPenColor(float red, float green, float blue, float alpha, MTIKOutTouchType touchState) {
        MTIKFunc.runSync(() -> {
            boolean processRender = false;
            if (touchState == MTIKOutTouchType.MTIKOutTouchTypeUp) {
                processRender = true;
            }
            nSetPenColorWithDoEffect(nativeHandle(), red, green, blue, alpha, processRender);
        }, getManagerContext());
    }

    public void setPenSize(final float penSize) {
        MTIKFunc.runSync(() -> nSetPenSize(nativeHandle(), penSize), getManagerContext());
    }

    /**
     * The size mode crosses as its ordinal.
     */
    public void setPenSizeMode(MTIKMagicPenType.MTIKMagicPenSizeMode penSizeMode) {
        MTIKFunc.runSync(() -> {
            nSetPenSizeMode(nativeHandle(), penSizeMode.ordinal());
        }, getManagerContext());
    }

    public void enableAiRecognitionMaskWithDiffEffect(boolean isEnable) {
        MTIKFunc.runAsync(() -> nEnableAiRecognitionMaskWithDiffEffect(nativeHandle(), isEnable), getManagerContext());
    }

    /**
     * The bitmap, possibly null, reaches the listener on the manager context; with a null listener
     * the engine is still queried and the result is dropped.
     */
    public void getRenderMaskBitmap(MTIKMagicPenType.MTIKMagicPenRenderMask magicPenRenderType, MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(() -> {
            Bitmap resultBitmap = nGetRenderMaskBitmap(nativeHandle(), magicPenRenderType.ordinal());
            if (listener != null) {
                listener.complete(resultBitmap);
            }
        }, getManagerContext());
    }

    /**
     * Loads the mask from a file path; the Bitmap overload below takes an in-memory image for the
     * same render type.
     */
    public boolean setRenderMask(MTIKMagicPenType.MTIKMagicPenRenderMask magicPenRenderType, String imgPath) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> {
            ret[0] = nSetRenderMaskPath(nativeHandle(), magicPenRenderType.ordinal(), imgPath);
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Same render-type ordinal as the path overload; the result stays false unless runSync has run
     * the task by the time it returns.
     */
    public boolean setRenderMask(MTIKMagicPenType.MTIKMagicPenRenderMask magicPenRenderType, Bitmap renderBitmap) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> {
            ret[0] = nSetRenderMask(nativeHandle(), magicPenRenderType.ordinal(), renderBitmap);
        }, getManagerContext());
        return ret[0];
    }

    /**
     * With isRect the engine first reports a rect read as x, y, width, height; a bitmap is cut
     * only when that array has at least four entries and positive width and height. Otherwise the
     * whole image is rendered and the rect is built as {0, 0, width, height}, e.g. {0, 0, 1080,
     * 1920} for a 1080 by 1920 result. The bitmap listener is called before the rect listener, and
     * either receives null on failure.
     */
    public void renderForSave(boolean isRect, MTIKComplete.completeWithBitmap listener, MTIKComplete.completeWithFloatArray compelete) {
        MTIKFunc.runAsync(() -> {
            Bitmap bitmap;
            float[] rect = null;
            if (isRect) {
                rect = nRenderForSave2Rect(nativeHandle());
                // A rect such as {10, 20, 0, 50} has zero width and yields a null bitmap, while
                // rect still holds that array and is passed on below.
                if (rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0) {
                    bitmap = nRenderForSave2RectBitmap(nativeHandle(), rect);
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = nRenderForSaveBitmap(nativeHandle());
                rect = bitmap != null ? new float[]{0, 0, bitmap.getWidth(), bitmap.getHeight()} : null;
            }
            if (listener != null) {
                listener.complete(bitmap);
            }
            if (compelete != null) {
                compelete.complete(rect);
            }
        }, getManagerContext());
    }

    /**
     * Same rect test as the three-argument overload, but only the bitmap is reported; the rect is
     * never handed out.
     */
    public void renderForSave(boolean isRect, MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(() -> {
            Bitmap bitmap;
            if (isRect) {
                float[] rect = nRenderForSave2Rect(nativeHandle());
                if (rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0) {
                    bitmap = nRenderForSave2RectBitmap(nativeHandle(), rect);
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = nRenderForSaveBitmap(nativeHandle());
                if (bitmap != null) {
                    bitmap.getWidth();
                    bitmap.getHeight();
                }
            }
            if (listener != null) {
                listener.complete(bitmap);
            }
        }, getManagerContext());
    }

    /**
     * Same steps as the asynchronous renderForSave with the rect listener, but run through
     * runSync, so both listeners fire before this method returns when runSync has run the task.
     */
    public void renderForSaveWithSync(boolean isRect, MTIKComplete.completeWithBitmap listener, MTIKComplete.completeWithFloatArray compelete) {
        MTIKFunc.runSync(() -> {
            Bitmap bitmap;
            float[] rect = null;
            if (isRect) {
                rect = nRenderForSave2Rect(nativeHandle());
                if (rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0) {
                    bitmap = nRenderForSave2RectBitmap(nativeHandle(), rect);
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = nRenderForSaveBitmap(nativeHandle());
                rect = bitmap != null ? new float[]{0, 0, bitmap.getWidth(), bitmap.getHeight()} : null;
            }
            if (listener != null) {
                listener.complete(bitmap);
            }
            if (compelete != null) {
                compelete.complete(rect);
            }
        }, getManagerContext());
    }

    /**
     * AI-magic counterpart of renderForSave using separate rect and bitmap engine calls; a null
     * full-image bitmap is logged, and then both listeners receive null.
     */
    public void renderForAIMagicSave(boolean isRect, MTIKComplete.completeWithBitmap listener, MTIKComplete.completeWithFloatArray compelete) {
        MTIKFunc.runAsync(() -> {
            float[] rect = null;
            Bitmap bitmap = null;
            if (isRect) {
                rect = nRenderForAIMagicSave2Rect(nativeHandle());
                if (rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0) {
                    bitmap = nRenderForSaveAIMagic2RectBitmap(nativeHandle(), rect);
                }
            } else {
                bitmap = nRenderForSaveAIMagicBitmap(nativeHandle());
                if (bitmap != null) {
                    rect = new float[]{0, 0, bitmap.getWidth(), bitmap.getHeight()};
                } else {
                    MTIKLog.e(TAG, "get bitmap null.");
                }
            }
            if (listener != null) {
                listener.complete(bitmap);
            }
            if (compelete != null) {
                compelete.complete(rect);
            }
        }, getManagerContext());
    }

    /**
     * Reads the NativeBitmap's handle on the caller's thread before the task is queued; a null
     * argument returns false without touching the engine.
     */
    @Deprecated
    public boolean setPortraitMaskNativeBitmapData(NativeBitmap NativeBitmapData) {
        if (NativeBitmapData == null) {
            return false;
        }
        long nativeInstance = NativeBitmapData.nativeInstance();
        final boolean[] ret = {false};
        MTIKFunc.runSync(() ->
                ret[0] = nSetMaskNativeBitmapData(nativeHandle(), nativeInstance), getManagerContext());

        return ret[0];
    }

    /**
     * Dispatches on the runtime type inside the task: Bitmap and NativeBitmap go to different
     * engine calls, and anything else is logged and leaves the result false. A null input is
     * rejected before any engine work.
     */
    public <T> boolean setPortraitMaskBitmapData(T data) {
        if (data == null) {
            MTIKLog.e(TAG, "input is null.");
            return false;
        }
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> {
            if (data instanceof Bitmap) {
                ret[0] = nSetPortraitMaskBitmapData(nativeHandle(), (Bitmap) data);
            } else if (data instanceof NativeBitmap) {
                long nativeBitmapHandle = ((NativeBitmap) data).nativeInstance();
                ret[0] = nSetMaskNativeBitmapData(nativeHandle(), nativeBitmapHandle);
            } else {
                MTIKLog.e(TAG, "bitmap class error.");
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * Completion is signalled after the push whatever the engine returned, because the boolean
     * from nPushUndoRedoStack is not read.
     */
    public void pushUndoRedoStack(final OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nPushUndoRedoStack(nativeHandle());
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    /**
     * The listener runs on the manager context after the effect has been pushed.
     */
    public void pushAutoMagicPenEffectToStack(final MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nPushAutoMagicPenEffectToStack(nativeHandle());
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    /**
     * Builds one MTIKAIMagicData: the three images are fetched only when their switch is on and
     * stay at the class defaults otherwise, while cache key, style, create mode and the two flags
     * are always read. Returns null if runSync has not run the task by the time it returns.
     */
    public MTIKMagicPenInfoEditor.MTIKAIMagicData renderForAIMagicData(MTIKMagicPenInfoEditor.MTIKMagicImageSwitch magicImageSwitch) {
        final MTIKMagicPenInfoEditor.MTIKAIMagicData[] magicImageData = {null};
        MTIKFunc.runSync(() -> {
            MTIKMagicPenInfoEditor.MTIKAIMagicData renderData = new MTIKMagicPenInfoEditor.MTIKAIMagicData();
            if (magicImageSwitch.enableMask) {
                renderData.magicMask = nGetMagicMask(nativeHandle());
            }
            if (magicImageSwitch.enableAIMagicSrc) {
                renderData.aiMagicSrcImage = nGetAiMagicBaseImage(nativeHandle());
            }
            if (magicImageSwitch.enableLastAIMagicDraft) {
                renderData.lastAiMagicDraft = nGetLastAIMagicDraft(nativeHandle());
            }
            renderData.curCacheKey = nGetCacheKey(nativeHandle());
            renderData.style = nGetStyle(nativeHandle());
            renderData.styleCreateMode = nGetStyleCreateMode(nativeHandle());
            renderData.isOrgin = nIsAIMagicOrgin(nativeHandle());
            renderData.hasSmearAimagic = nHasSmearAiMagic(nativeHandle());
            magicImageData[0] = renderData;
        }, getManagerContext());

        return magicImageData[0];
    }

    /**
     * Runs the synchronous overload from within an asynchronous task and wraps its single result,
     * which may be null, in a one-element list for the listener.
     */
    public void renderForAIMagicData(MTIKMagicPenInfoEditor.MTIKMagicImageSwitch magicImageSwitch, MTIKComplete.completeWithArrayList listener) {
        ArrayList<MTIKMagicPenInfoEditor.MTIKAIMagicData>[] ret = new ArrayList[]{new ArrayList<>()};
        MTIKFunc.runAsync(() -> {
            MTIKMagicPenInfoEditor.MTIKAIMagicData realRenderAIMagicData = renderForAIMagicData(magicImageSwitch);
            ret[0].add(realRenderAIMagicData);
            if (listener != null) {
                listener.complete(ret[0]);
            }
        }, getManagerContext());
    }

    public boolean getIsNeedFix() {
        return nGetIsNeedFix(nativeHandle());
    }

    /**
     * Blocking variant of getAiMagicCurEffectBitmap; returns null if the engine has no image or
     * the task has not run.
     */
    public Bitmap getAiMagicCurEffectBitmapSync() {
        Bitmap[] ret = new Bitmap[]{null};
        MTIKFunc.runSync(() -> ret[0] = nGetAiMagicCurEffectImage(nativeHandle()), getManagerContext());
        return ret[0];
    }

    public void getAiMagicCurEffectBitmap(MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(() -> {
            Bitmap ret = nGetAiMagicCurEffectImage(nativeHandle());
            if (listener != null) {
                listener.complete(ret);
            }
        }, getManagerContext());
    }

    public void getAiMagicResultBitmap(MTIKComplete.completeWithBitmap listener) {
        MTIKFunc.runAsync(() -> {
            Bitmap ret = nGetAiMagicResultImage(nativeHandle());
            if (listener != null) {
                listener.complete(ret);
            }
        }, getManagerContext());
    }

    /**
     * All work is skipped when the listener is null. A NativeBitmap is created for the engine to
     * fill; on failure it is recycled and the listener receives null instead of the empty object.
     */
    public void getAiMagicResultBitmap(MTIKComplete.completeWithNativeBitmap listener) {
        MTIKFunc.runAsync(() -> {
            if (listener != null) {
                NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
                boolean success = nativeGetAiMagicResultNativeBitmap(nativeHandle(), nativeBitmap.nativeInstance());
                if (!success) {
                    nativeBitmap.recycle();
                    listener.complete(null);
                } else {
                    listener.complete(nativeBitmap);
                }
            }
        }, getManagerContext());
    }

    /**
     * Goes straight to the engine on the caller's thread; the meaning of maskFlashType is left to
     * the engine.
     */
    public void doMaskFlashAnimator(int maskFlashType) {
        nDoMaskFlashAnimator(nativeHandle(), maskFlashType);
    }

    /**
     * Sets the effect with the undo-redo flag false, then records a step when a merge image is
     * given or, with no image, when maskForEdit is 0. The listener is handed to processRender
     * instead of being called here.
     */
    public void setAIMagicEffect(Bitmap mergeImg, int maskForEdit, MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nSetAIMagicEffect(nativeHandle(), mergeImg, maskForEdit, false);
            // For example a null image with maskForEdit 1 sets the effect but adds no step.
            if (mergeImg != null || (mergeImg == null && maskForEdit == 0)) {
                nAddAiMagicStep(nativeHandle());
            }
            processRender(listener);
        }, getManagerContext());
    }

    /**
     * Replays an effect from history: the undo-redo flag is true, no step is added, and the
     * listener fires after processRender(true).
     */
    public void setUndoRedoAIMagicEffect(Bitmap mergeImg, int maskForEdit, MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nSetAIMagicEffect(nativeHandle(), mergeImg, maskForEdit, true);
            nSetAimagicdata(nativeHandle());
            processRender(true);
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    public boolean canAiMagicUndo() {
        return nCanAiMagicUndo(nativeHandle());
    }

    public boolean canAiMagicRedo() {
        return nCanAiMagicRedo(nativeHandle());
    }

    /**
     * Asynchronous, so the text is applied after this returns.
     */
    public void setCustomText(MTIKTextAllData textAllData) {
        MTIKFunc.runAsync(() -> nSetCustomText(nativeHandle(), textAllData), getManagerContext());
    }

    /**
     * Called directly on the caller's thread; the mask type crosses as its ordinal.
     */
    public boolean setPortraitMaskType(MTIKMagicPenType.MTIKPortraitMaskType maskType) {
        return nSetMaskType(nativeHandle(), maskType.ordinal());
    }

    public boolean setCustomImage(Bitmap[] images) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() ->
                ret[0] = nSetCustomImage(nativeHandle(), images), getManagerContext());

        return ret[0];
    }

    /**
     * Both images are fetched before either listener runs; the effect listener is called first,
     * then the mask listener, and either may receive null.
     */
    public void getAutoMagicPenEffect(MTIKComplete.completeWithBitmap effect,
                                      MTIKComplete.completeWithBitmap mask) {
        MTIKFunc.runAsync(() -> {
            Bitmap nativeEffectImage = nGetAutoMagicPenEffect(nativeHandle());
            Bitmap nativeMaskImage = nGetAutoMagicPenSmearImage(nativeHandle());
            if (effect != null) {
                effect.complete(nativeEffectImage);
            }
            if (mask != null) {
                mask.complete(nativeMaskImage);
            }
        }, getManagerContext());
    }

    /**
     * Each NativeBitmap is filled by the engine and replaced by null when its fill fails, so each
     * listener can get null independently of the other.
     */
    public void getAutoMagicPenEffectNativeBitmap(MTIKComplete.completeWithNativeBitmap effect,
                                                  MTIKComplete.completeWithNativeBitmap mask) {
        MTIKFunc.runAsync(() -> {
            NativeBitmap nativeEffectImage = NativeBitmap.createBitmap();
            NativeBitmap nativeMaskImage = NativeBitmap.createBitmap();
            if (!nGetAutoMagicPenEffectNativeBitmap(nativeHandle(), nativeEffectImage.nativeInstance())) {
                nativeEffectImage = null;
            }
            if (!nGetAutoMagicPenSmearImageNativeBitmap(nativeHandle(), nativeMaskImage.nativeInstance())) {
                nativeMaskImage = null;
            }
            if (effect != null) {
                effect.complete(nativeEffectImage);
            }
            if (mask != null) {
                mask.complete(nativeMaskImage);
            }
        }, getManagerContext());
    }

    /**
     * Returns null when the engine has no model or the task has not run.
     */
    public MTIKAutoMagicPenModel getAutoMagicPenModelData() {
        final MTIKAutoMagicPenModel[] ret = {null};
        MTIKFunc.runSync(() -> ret[0] = nGetAutoMagicPenModelData(nativeHandle()), getManagerContext());
        return ret[0];
    }

    /**
     * Read on the caller's thread without going through the manager context.
     */
    public MTIKAutoMosaicSaveData getCurrentAutoMosaicSaveData() {
        return nGetCurrentAutoMosaicSaveData(nativeHandle());
    }

    /**
     * needMergeFinishDoEffectDraft goes to the engine with the colour, while needMergeRealDraft
     * and the touch state drive the render decision.
     */
    public void setAutoMosaicPenColor(float red, float green, float blue, float alpha,
                                      boolean needMergeFinishDoEffectDraft, boolean needMergeRealDraft,
                                      MTIKOutTouchType touch, OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nSetAutoMosaicPenColor(nativeHandle(), red, green, blue, alpha, needMergeFinishDoEffectDraft);
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());

        // Called on the caller's side after the colour task is queued, not inside it, so it is not
        // sequenced by the listener.
        processRenderDependStatus(needMergeRealDraft, touch);
    }

    public String getDefaultColor() {
        return nGetDefaultColor(nativeHandle());
    }

    public String getAutoMosaicDefaultColor() {
        return nGetAutoMosaicDefaultColor(nativeHandle());
    }

    /**
     * A null Color leaves the array at four zeros; otherwise it holds the colour's red, green,
     * blue and alpha as floats in that order.
     */
    public void flashAIRecognitionMask(Color maskColor) {
        MTIKFunc.runAsync(() -> {
            float[] colorArray = new float[4];
            if (maskColor != null) {
                colorArray[0] = maskColor.red();
                colorArray[1] = maskColor.green();
                colorArray[2] = maskColor.blue();
                colorArray[3] = maskColor.alpha();
            }
            nFlashAIRecognitionMask(nativeHandle(), colorArray);
        }, getManagerContext());
    }

    /**
     * A null array from the engine becomes an empty list, so the listener gets a list even when
     * nothing is in range; ints are boxed one by one.
     */
    public void getAutoMosaicNowRangeIncludeMaskList(boolean isInContainer, MTIKComplete.completeWithArrayList listener) {
        MTIKFunc.runAsync(() -> {
            ArrayList<Integer> ret = new ArrayList<>();
            int[] list = nGetAutoMosaicNowRangeIncludeMaskList(nativeHandle(), isInContainer);
            if (list != null) {
                int len = list.length;
                for (int i = 0; i < len; i++) {
                    ret.add(list[i]);
                }
            }
            if (listener != null) {
                listener.complete(ret);
            }
        }, getManagerContext());
    }

    /**
     * The list is filled inside runSync and returned afterwards; a null engine array, or a task
     * that has not run, leaves it empty.
     */
    public ArrayList<Integer> getMergeAppendList() {
        ArrayList<Integer> ret = new ArrayList<>();
        MTIKFunc.runSync(() -> {
            int[] list = nGetMergeAppendList(nativeHandle());
            if (list != null) {
                int len = list.length;
                for (int i = 0; i < len; i++) {
                    ret.add(list[i]);
                }
            }
        }, getManagerContext());
        return ret;
    }

    /**
     * needPushStack only controls whether a render is requested after the images are set; it is
     * not passed to the engine.
     */
    public void setAutoMagicPenEffect(Bitmap effectImg, Bitmap maskImg, boolean needPushStack,
                                      MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nSetAutoMagicPenEffect(nativeHandle(), effectImg, maskImg);
            if (needPushStack) {
                processRender(true);
            }
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    /**
     * Runs on the given manager's private context, not this filter's, and passes that manager's
     * native instance rather than this filter's handle.
     */
    public void processAiMagicBeautifyEffect(Bitmap bitmap, MTIKManager shareManager) {
        MTIKFunc.runSync(() -> nProcessAIMagicBeautify(bitmap, shareManager.getManagerInner().getNativeInstance()),
                shareManager.getPrivateContext());
    }

    public void setAutoMagicPenEraserHardness(float eraserHardness) {
        MTIKFunc.runSync(() -> {
            nSetAutoMagicPenEraserHardness(nativeHandle(), eraserHardness);
        }, getManagerContext());
    }

    public void setAutoMagicPenResource(MTIKAutoMagicPenResourceData resourceData) {
        MTIKFunc.runAsync(() -> {
            nSetAutoMagicPenResource(nativeHandle(), resourceData);
        }, getManagerContext());
    }

    /**
     * isPushStack is forwarded to the engine, while isRender decides only the Java-side render;
     * the listener fires after both.
     */
    public void changeAutoMosaicPen(String configPath, String materialId, String classifyId,
                                    boolean isFromAsset, boolean isUseFolder, boolean isPushStack,
                                    boolean isRender, final OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nChangeAutoMosaicPen(nativeHandle(), configPath, materialId, classifyId, isFromAsset, isUseFolder, isPushStack);
            if (isRender) {
                processRender(true);
            }
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    /**
     * Asynchronous; the draft bitmap is handed over without any render request.
     */
    public void replaceDrafts(Bitmap draftBitmap) {
        MTIKFunc.runAsync(() -> {
            nReplaceDrafts(nativeHandle(), draftBitmap);
        }, getManagerContext());
    }

    /**
     * Redoes without checking an engine result, so with the flag set a render is requested even
     * when nothing was redone.
     */
    public void redo(final boolean needMergeFinishDoEffectDraft, final OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nRedo(nativeHandle());
            if (needMergeFinishDoEffectDraft) {
                processRender(true);
            }
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    /**
     * A render is requested only when the flag is set and nUndo reports success, e.g. an empty
     * history with the flag set returns false and skips it. The listener runs in every case.
     */
    public void undo(final boolean needMergeFinishDoEffectDraft, final OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            boolean b = nUndo(nativeHandle());
            if (needMergeFinishDoEffectDraft) {
                if (b) {
                    processRender(true);
                }
            }
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    /**
     * Direct call; the boolean the engine returns is discarded.
     */
    public void setUndoRedoExtraInfo(String extraInfo) {
        nSetExtraInfo(nativeHandle(), extraInfo);
    }

    public String getUndoRedoExtraInfo() {
        return nGetExtraInfo(nativeHandle());
    }

    /**
     * Queued asynchronously, so undo and redo calls made right after may still run before the
     * environment is released.
     */
    public void releaseUndoRedoEnv() {
        MTIKFunc.runAsync(() -> nReleaseUndoRedoEnv(nativeHandle()), getManagerContext());
    }

    /**
     * Asynchronous; the limit takes effect once the manager context runs the task.
     */
    public void setUndoRedoMaxCount(int maxCount) {
        MTIKFunc.runAsync(() -> nSetUndoRedoMaxCount(nativeHandle(), maxCount), getManagerContext());
    }

    public boolean getIsSupportColorAdjustable() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nGetIsSupportColorAdjustable(nativeHandle()), getManagerContext());
        return ret[0];
    }

    public boolean getIsAutoMosaicSupportColorAdjustable() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nGetIsAutoMosaicSupportColorAdjustable(nativeHandle()), getManagerContext());
        return ret[0];
    }

    /**
     * Asks for processRender(false), unlike most edits here, which pass true.
     */
    public void cancelCurrentChooseAreaOperating() {
        MTIKFunc.runAsync(() -> {
            nCancelCurrentChooseAreaOperating(nativeHandle());
            processRender(false);
        }, getManagerContext());
    }

    /**
     * The scrawl mode crosses as its ordinal together with the path.
     */
    public boolean setScrawlMode(String scrawPath, MTIKMagicPenType.MTIKScrawlMode mode) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nSetScrawlMode(nativeHandle(), scrawPath, mode.ordinal()), getManagerContext());

        return ret[0];
    }

    public boolean isSupportScrawlMode() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nIsSupportScrawlMode(nativeHandle()), getManagerContext());
        return ret[0];
    }

    /**
     * Blocking call; the return value of nSetRenderMode is not read.
     */
    public void setRenderMode(MTIKMagicPenType.MTIKRenderMode renderMode) {
        MTIKFunc.runSync(() -> nSetRenderMode(nativeHandle(), renderMode.ordinal()), getManagerContext());
    }

    public void enterAutoMagicPenMode() {
        MTIKFunc.runSync(() -> nEnterAutoMagicPenMode(nativeHandle()), getManagerContext());
    }

    /**
     * Model data is set and then applied in one task, and the listener receives the apply result.
     * The render decision uses needMergeFinishDoEffectDraft and touch, and is made outside that
     * task.
     */
    public void setAutoMagicPenModelData(MTIKAutoMagicPenModel autoMagicPenModel, boolean needMergeFinishDoEffectDraft,
                                         MTIKOutTouchType touch,
                                         boolean needPushStack,
                                         MTIKComplete.completeWithBoolean compelete) {

        MTIKFunc.runAsync(() -> {
            nSetAutoMagicPenModelData(nativeHandle(), autoMagicPenModel);
            final boolean ret = nApplyAutoMagicPenEffect(nativeHandle(), needPushStack);
            if (compelete != null) {
                compelete.complete(ret);
            }
        }, getManagerContext());

        // Queued by the caller after the apply task is posted, not inside it.
        processRenderDependStatus(needMergeFinishDoEffectDraft, touch);
    }

    /**
     * Always pushes to the stack; a render follows only when the apply succeeds, and the listener
     * receives the same boolean.
     */
    public void applyAutoMagicPenEffect(final MTIKComplete.completeWithBoolean listener) {
        MTIKFunc.runAsync(() -> {
            boolean success = nApplyAutoMagicPenEffect(nativeHandle(), true);
            if (success) {
                processRender(true);
            }
            if (listener != null) {
                listener.complete(success);
            }
        }, getManagerContext());
    }

    /**
     * Starts the smear and always requests a render before the listener fires.
     */
    public void startAutoMagicPenSmear(final MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nStartAutoMagicPenSmear(nativeHandle());
            processRender(true);
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    /**
     * useDraft goes to the engine; processRender decides the render. Both fire before the
     * listener.
     */
    public void stopAutoMagicPenSmear(boolean useDraft, final boolean processRender, final MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nStopAutoMagicPenSmear(nativeHandle(), useDraft);
            if (processRender) {
                processRender(true);
            }
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    public void exitAutoMagicPenMode() {
        MTIKFunc.runSync(() -> nExitAutoMagicPenMode(nativeHandle()), getManagerContext());
    }

    public void cleanAutoMagicPenEffect(MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nCleanAutoMagicPenEffect(nativeHandle());
            processRender(true);
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    /**
     * Unlike the other enum setters, this passes the enum itself, not its ordinal.
     */
    public void changeAutoMagicPenSmearMode(MTIKMagicPenType.MTIKAutoMagicPenSmearMode autoMagicPenSmearMode) {
        MTIKFunc.runSync(() -> nChangeAutoMagicPenSmearMode(nativeHandle(), autoMagicPenSmearMode), getManagerContext());
    }

    /**
     * Every toggle, showing or hiding the compare view, requests a render.
     */
    public void setShowAutoMagicPenSmearCompare(boolean show, final MTIKComplete.completeWithVoid listener) {
        MTIKFunc.runAsync(() -> {
            nSetShowAutoMagicPenSmearCompare(nativeHandle(), show);
            processRender(true);
            if (listener != null) {
                listener.complete();
            }
        }, getManagerContext());
    }

    /**
     * Read on the caller's thread without the manager context.
     */
    public boolean getIsSmearInCanvas() {
        return nGetIsSmearInCanvas(nativeHandle());
    }

    /**
     * Converts two corners to x, y, width, height: LT (10, 20) and RB (110, 70) give {10, 20, 100,
     * 50}. Swapped corners give negative sizes, which are passed on. The engine's int result goes
     * to the listener.
     */
    public void addAIRecognitionMaskByArea(PointF areaLT, PointF areaRB, MTIKComplete.completeWithInt listener) {
        MTIKFunc.runAsync(() -> {
            float[] areaRect = new float[4];
            areaRect[0] = areaLT.x;
            areaRect[1] = areaLT.y;
            areaRect[2] = areaRB.x - areaLT.x;
            areaRect[3] = areaRB.y - areaLT.y;
            int ret = nAddAIRecognitionMaskByArea(nativeHandle(), areaRect);
            if (listener != null) {
                listener.complete(ret);
            }
        }, getManagerContext());
    }

    /**
     * Unlike addAIRecognitionMaskByArea, the corners are passed as is: LT (10, 20) and RB (110,
     * 70) give {10, 20, 110, 70}.
     */
    public boolean addMaskArea(MTIKMagicPenType.MTIKScrawlMode mode, PointF areaLT, PointF areaRB) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> {
            float[] areaRect = new float[4];
            areaRect[0] = areaLT.x;
            areaRect[1] = areaLT.y;
            areaRect[2] = areaRB.x;
            areaRect[3] = areaRB.y;
            ret[0] = nAddMaskArea(nativeHandle(), mode.ordinal(), areaRect);
        }, getManagerContext());
        return ret[0];
    }

    public boolean clearShapeMaskArea() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nClearShapeMaskArea(nativeHandle()), getManagerContext());
        return ret[0];
    }

    /**
     * Paths array goes to the engine unchanged; completion is signalled without a render.
     */
    public void setAIRecognitionMaskByPath(String[] paths, OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nSetAIRecognitionMaskByPath(nativeHandle(), paths);
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    public void setAIRecognitionMask(Bitmap[] maskImages, OnCompleteListener listener) {
        MTIKFunc.runAsync(() -> {
            nSetAIRecognitionMask(nativeHandle(), maskImages);
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    /**
     * Direct call on the caller's thread, outside the manager context.
     */
    public void setUseFBAReplaceFBSrc(boolean useFBA) {
        nSetUseFBAReplaceFBSrc(nativeHandle(), useFBA);
    }

    public boolean getUseFBAReplaceFBSrc() {
        return nGetUseFBAReplaceFBSrc(nativeHandle());
    }

    /**
     * Blocking: both the area update and the render request run before this returns when runSync
     * runs the task.
     */
    public void renderAreaChange() {
        MTIKFunc.runSync(() -> {
            nRenderAreaChange(nativeHandle());
            processRender(true);
        }, getManagerContext());
    }

    /**
     * Clears drafts without requesting a render.
     */
    public void clearDrafts(MTIKComplete.completeWithVoid compelete) {
        MTIKFunc.runAsync(() -> {
            nClearDrafts(nativeHandle());
            if (compelete != null) {
                compelete.complete();
            }
        }, getManagerContext());
    }

    /**
     * Hides drafts without requesting a render, then signals completion.
     */
    public void hiddenDrafts(MTIKComplete.completeWithVoid compelete) {
        MTIKFunc.runAsync(() -> {
            nHiddenDrafts(nativeHandle());
            if (compelete != null) {
                compelete.complete();
            }
        }, getManagerContext());
    }

    /**
     * Splits the map into parallel arrays kept in step by one index, e.g. {3: true, 7: false}
     * gives maskNos {3, 7} and flags {true, false}, in the map's iteration order. An empty map
     * sends null for both arrays.
     */
    public void setAutoMosaicMaskNoList(HashMap<Integer, Boolean> maskNoList,
                                        boolean needRemoveOldMaskList,
                                        boolean needDoEffect,
                                        OnCompleteListener listener) {

        MTIKFunc.runAsync(() -> {
            int size = maskNoList.size();
            if (size > 0) {
                int[] maskNos = new int[size];
                boolean[] flags = new boolean[size];
                int index = 0;
                for (HashMap.Entry<Integer, Boolean> item : maskNoList.entrySet()) {
                    maskNos[index] = item.getKey();
                    // Unboxes each value; a null Boolean in the map would throw here inside the
                    // task.
                    flags[index] = item.getValue();
                    index++;
                }
                nSetAutoMosaicMaskNoList(nativeHandle(), maskNos, flags, needRemoveOldMaskList);
            } else {
                nSetAutoMosaicMaskNoList(nativeHandle(), null, null, needRemoveOldMaskList);
            }
            if (needDoEffect) {
                processRender(true);
            }
            if (listener != null) {
                listener.onComplete();
            }
        }, getManagerContext());
    }

    /**
     * Asynchronous, so the flag reaches the engine after this returns.
     */
    public void enableChangeExistAIMaskEffect(boolean enable) {
        MTIKFunc.runAsync(() -> nEnableChangeExistAIMaskEffect(nativeHandle(), enable), getManagerContext());
    }

    public boolean getIsExistSmearInThisSmearMode() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nGetIsExistSmearInThisSmearMode(nativeHandle()), getManagerContext());
        return ret[0];
    }

    public boolean getIsExistAutoMagicPenEffect() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nGetIsExistAutoMagicPenEffect(nativeHandle()), getManagerContext());
        return ret[0];
    }

    public boolean hasDraftsEffect() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(() -> ret[0] = nHasDraftsEffect(nativeHandle()), getManagerContext());
        return ret[0];
    }

    /**
     * Blocking; the config path goes straight to the engine.
     */
    public void initialize(String configPath) {
        MTIKFunc.runSync(() -> nInitialize(nativeHandle(), configPath), getManagerContext());
    }

    /**
     * Instance variant of the static loader, run on the manager context; null if the engine
     * returns none or the task has not run.
     */
    public HashMap<String, MTIKAutoMagicPenData> loadAutoMagicPenMaterial(String saveDir) {
        final HashMap<String, MTIKAutoMagicPenData>[] ret = new HashMap[]{null};
        MTIKFunc.runSync(() -> ret[0] = nLoadAutoMagicPenMaterial(nativeHandle(), saveDir), getManagerContext());
        return ret[0];
    }

    /**
     * This and every instance-level n-method below take the handle as first argument, as supplied
     * by nativeHandle().
     */
    private void nSetDensity(long nativeInstance, float currentDensity) { }

    private void nSetMagicMode(long nativeHandle, int magicModeValue) { }

    private boolean nChangeMagicPen(long nativeHandle, int penTypeValue, String configPath, boolean isInAsset) { return false; }

    private void nSetIsDrawControlPoint(long nativeHandle, boolean isDrawControlPoint, String effectIDString) { }

    private void nSetTouchSize(long nativeHandle, float touchSize) { }

    private boolean nSetCustomImage(long nativeHandle, Bitmap[] images) { return false; }

    private void nSetDefaultEraserConfigPath(long nativeHandle, String configPath) { }

    private void nSetDefaultTextStyleConfigPath(long nativeHandle, String configPath) { }

    private void nSetCachePath(long nativeHandle, String cachePath) { }

    private void nSetMosaicViewTouchMode(long nativeHandle, int mosaicViewTouchModelValue) { }

    private void nSetStaticEffectViewSize(long nativeHandle, float viewWidth, float viewHeight,
                                                 float leftMargin, float rightMargin, float topMargin,
                                                 float bottomMargin) { }

    private void nSetIsStaticAutoMagicPenEffect(long nativeHandle, boolean isStaticAutoMagicPenEffect) { }

    private boolean nSetMaskColor(long nativeHandle, float red, float green, float blue, float alpha) { return false; }

    private boolean nGetIsCreateNewAreaSuccess(long nativeHandle) { return false; }

    private boolean nSetPortraitMaskBitmapData(long nativeHandle, Bitmap maskBitmap) { return false; }

    private boolean nSetMaskNativeBitmapData(long nativeHandle, long nativeInstance) { return false; }

    private boolean nSetMaskType(long nativeHandle, int maskTypeValue) { return false; }

    private void nSetPenColor(long nativeHandle, float red, float green, float blue, float alpha) { }

    private void nSetPenColorWithDoEffect(long nativeHandle, float red, float green, float blue,
                                                 float alpha, boolean needMergeFinishDoEffectDraft) { }

    private void nSetPenSize(long nativeHandle, float penSize) { }

    private void nSetPenSizeMode(long nativeHandle, int penSizeModeValue) { }

    private void nEnableAiRecognitionMaskWithDiffEffect(long nativeHandle, boolean isEnable) { }

    private Bitmap nGetRenderMaskBitmap(long nativeHandle, int renderType) { return null; }

    private boolean nSetRenderMaskPath(long nativeHandle, int renderType, String imgPath) { return false; }

    private boolean nSetRenderMask(long nativeHandle, int renderType, Bitmap renderBitmap) { return false; }

    /**
     * Its array is read by the renderForSave methods as x, y, width, height and is used only when
     * it has four entries and positive sizes.
     */
    private float[] nRenderForSave2Rect(long nativeHandle) { return null; }

    private float[] nRenderForAIMagicSave2Rect(long nativeHandle) { return null; }

    private Bitmap nRenderForSave2RectBitmap(long nativeHandle, float[] mRect) { return null; }

    private Bitmap nRenderForSaveAIMagic2RectBitmap(long nativeHandle, float[] mRect) { return null; }

    private Bitmap nRenderForSaveBitmap(long nativeHandle) { return null; }

    private Bitmap nRenderForSaveAIMagicBitmap(long nativeHandle) { return null; }

    private void nPushAutoMagicPenEffectToStack(long nativeHandle) { }

    /**
     * Its boolean is ignored by pushUndoRedoStack.
     */
    private boolean nPushUndoRedoStack(long nativeHandle) { return false; }

    private boolean nGetIsNeedFix(long nativeHandle) { return false; }

    private void nDoMaskFlashAnimator(long nativeHandle, int maskFlashType) { }

    /**
     * isUndoRedo is false from setAIMagicEffect and true from setUndoRedoAIMagicEffect.
     */
    private void nSetAIMagicEffect(long nativeHandle, Bitmap mergeImg, int maskForEdit, boolean isUndoRedo) { }

    private void nSetAimagicdata(long nativeHandle) { }

    private int nGetCacheKey(long nativeHandle) { return 0; }

    private int nGetStyle(long nativeHandle) { return 0; }

    private int nGetStyleCreateMode(long nativeHandle) { return 0; }

    private boolean nIsAIMagicOrgin(long nativeHandle) { return false; }

    private boolean nHasSmearAiMagic(long nativeHandle) { return false; }

    private int nGetDraftMode(long nativeHandle) { return 0; }

    private void nAddAiMagicStep(long nativeHandle) { }

    private Bitmap nGetMagicMask(long nativeHandle) { return null; }

    private Bitmap nGetLastAIMagicDraft(long nativeHandle) { return null; }

    private Bitmap nGetAiMagicBaseImage(long nativeHandle) { return null; }

    private Bitmap nGetAiMagicCurEffectImage(long nativeHandle) { return null; }

    private Bitmap nGetAiMagicResultImage(long nativeHandle) { return null; }

    /**
     * Fills the NativeBitmap behind nativeInstance; false makes the caller recycle it and report
     * null.
     */
    private boolean nativeGetAiMagicResultNativeBitmap(long nativeHandle, long nativeInstance) { return false; }

    private boolean nCanAiMagicUndo(long nativeHandle) { return false; }

    private boolean nCanAiMagicRedo(long nativeHandle) { return false; }

    private void nSetCustomText(long nativeHandle, MTIKTextAllData textAllData) { }

    private void nProcessAIMagicBeautify(Bitmap originImg, long nativeEffectManagerInner) { }

    private void nSetAutoMagicPenEraserHardness(long nativeHandle, float eraserHardness) { }

    private void nSetAutoMagicPenResource(long nativeHandle, MTIKAutoMagicPenResourceData resourceData) { }

    /**
     * Receives four floats in red, green, blue, alpha order, all zero for a null Color.
     */
    private void nFlashAIRecognitionMask(long nativeHandle, float[] colorAndAlpha) { }

    /**
     * Gets parallel arrays of equal length, or null for both when the map was empty; needClear
     * carries needRemoveOldMaskList.
     */
    private void nSetAutoMosaicMaskNoList(long nativeHandle, int[] maskNoList, boolean[] maskFlags, boolean needClear) { }

    /**
     * A null result is turned into an empty list by the caller.
     */
    private int[] nGetAutoMosaicNowRangeIncludeMaskList(long nativeHandle, boolean isShowInContainer) { return null; }

    private int[] nGetMergeAppendList(long nativeHandle) { return null; }

    private void nSetAutoMosaicPenColor(long nativeHandle, float red, float green, float blue, float alpha,
                                               boolean needMergeFinishDoEffectDraft) { }

    private MTIKAutoMosaicSaveData nGetCurrentAutoMosaicSaveData(long nativeHandle) { return null; }

    private Bitmap nGetAutoMagicPenEffect(long nativeHandle) { return null; }

    private Bitmap nGetAutoMagicPenSmearImage(long nativeHandle) { return null; }

    private boolean nGetAutoMagicPenEffectNativeBitmap(long nativeHandle,
                                                              long nativeInstance) { return false; }

    private boolean nGetAutoMagicPenSmearImageNativeBitmap(long nativeHandle,
                                                                  long nativeInstance) { return false; }

    private void nChangeAutoMosaicPen(long nativeHandle,
                                             String configPath,
                                             String materialId,
                                             String classifyId,
                                             boolean isFromAsset,
                                             boolean isUseFolder,
                                             boolean isPushStack) { }

    private boolean nGetIsSupportColorAdjustable(long nativeHandle) { return false; }

    private boolean nGetIsAutoMosaicSupportColorAdjustable(long nativeHandle) { return false; }

    private void nCancelCurrentChooseAreaOperating(long nativeHandle) { }

    /**
     * Its boolean is discarded by setUndoRedoExtraInfo.
     */
    private boolean nSetExtraInfo(long nativeInstance, String extraInfo) { return false; }

    private String nGetExtraInfo(long nativeInstance) { return null; }

    private void nReleaseUndoRedoEnv(long nativeInstance) { }

    private void nSetUndoRedoMaxCount(long nativeInstance, int maxCount) { }

    private void nSetUseFBAReplaceFBSrc(long nativeInstance, boolean useFBAReplaceFBSrc) { }

    private void nSetShowAutoMagicPenSmearCompare(long nativeInstance, boolean isShowCompare) { }

    private boolean nGetIsSmearInCanvas(long nativeInstance) { return false; }

    private String nGetDefaultColor(long nativeInstance) { return null; }

    private String nGetAutoMosaicDefaultColor(long nativeInstance) { return null; }

    private void nInitialize(long nativeHandle, String configPath) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private boolean nSetScrawlMode(long nativeHandle, String scrawPath, int mode) { return false; }

    private boolean nIsSupportScrawlMode(long nativeHandle) { return false; }

    private boolean nSetRenderMode(long nativeHandle, int maskRenderMode) { return false; }

    private MTIKAutoMagicPenModel nGetAutoMagicPenModelData(long nativeHandle) { return null; }

    private static HashMap<String, MTIKAutoMagicPenData> nStaticLoadAutoMagicPenMaterial(String saveDir) { return null; }

    private static ArrayList<Bitmap> nSplitMasks(Bitmap maskBitmap) { return null; }

    private static MTIKHbpMagicPenData nGetMaterialInfoBeforeLoad(String saveMaterialPath) { return null; }

    private void nSetAutoMagicPenModelData(long nativeHandle, MTIKAutoMagicPenModel autoMagicPenModel) { }

    /**
     * The result is reported to listeners and, in applyAutoMagicPenEffect, gates the render.
     */
    private boolean nApplyAutoMagicPenEffect(long nativeHandle, boolean needPushStack) { return false; }

    private void nStartAutoMagicPenSmear(long nativeHandle) { }

    private void nStopAutoMagicPenSmear(long nativeHandle, boolean useDraft) { }

    private void nEnterAutoMagicPenMode(long nativeHandle) { }

    private void nExitAutoMagicPenMode(long nativeHandle) { }

    private void nCleanAutoMagicPenEffect(long nativeHandle) { }

    private void nSetAutoMagicPenEffect(long nativeHandle, Bitmap effectImg, Bitmap smearImg) { }

    private void nChangeAutoMagicPenSmearMode(long nativeHandle, MTIKMagicPenType.MTIKAutoMagicPenSmearMode autoMagicPenSmearMode) { }

    private boolean nGetIsExistAutoMagicPenEffect(long nativeHandle) { return false; }

    private boolean nGetIsExistSmearInThisSmearMode(long nativeHandle) { return false; }

    private void nRedo(long nativeInstance) { }

    /**
     * True lets undo request a render when its flag is set.
     */
    private boolean nUndo(long nativeInstance) { return false; }

    private void nReplaceDrafts(long nativeInstance, Bitmap draftBitmap) { }

    private void nEnableChangeExistAIMaskEffect(long nativeInstance, boolean enable) { }

    private boolean nGetUseFBAReplaceFBSrc(long nativeInstance) { return false; }

    private void nRenderAreaChange(long nativeInstance) { }

    private void nClearDrafts(long nativeInstance) { }

    private void nHiddenDrafts(long nativeInstance) { }

    private HashMap<String, MTIKAutoMagicPenData> nLoadAutoMagicPenMaterial(long nativeInstance, String saveDir) { return null; }

    /**
     * Takes the two corners as given, not a width and height.
     */
    private boolean nAddMaskArea(long nativeInstance, int mode, float[] areaRect) { return false; }

    /**
     * Takes x, y, width, height built from the two corners.
     */
    private int nAddAIRecognitionMaskByArea(long nativeInstance, float[] areaRect) { return 0; }

    private boolean nClearShapeMaskArea(long nativeInstance) { return false; }

    private void nSetAIRecognitionMaskByPath(long nativeInstance, String[] paths) { }

    private void nSetAIRecognitionMask(long nativeInstance, Bitmap[] maskBitmaps) { }

    private boolean nHasDraftsEffect(long nativeInstance) { return false; }

}
