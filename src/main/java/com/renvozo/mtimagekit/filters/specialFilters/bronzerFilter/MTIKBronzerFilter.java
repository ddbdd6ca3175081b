// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;

public class MTIKBronzerFilter extends MTIKFilter {
    @Keep
    public enum MTIKBronzerEffectMode {
        None,
        Grooming,
        HighLight,
        HairColor,
        Erase,
        Makeup,
        SkinColor
    }

    @Keep
    public static class MTIKBronzerMaterialInfo {
        public String materialId;
        public MTIKBronzerEffectMode mode;
        public boolean isVip;

        public MTIKBronzerMaterialInfo(String id, MTIKBronzerEffectMode mode, boolean isVip) {
            materialId = id;
            this.mode = mode;
            this.isVip = isVip;
        }

        /**
         * Leaves materialId and mode null and isVip false; callers fill the public fields
         * afterwards.
         */
        public MTIKBronzerMaterialInfo() {

        }
    }

    /**
     * Stores the handle from nCreate in the inherited mNativeInstance, which nativeHandle() then
     * supplies as the first argument of every n* call below.
     */
    public MTIKBronzerFilter() {
        mNativeInstance = nCreate();
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // A one-element array is used because the anonymous runnable can only capture effectively
        // final locals; the value returned is null unless the runnable assigned it before runSync
        // returned.
        final MTIKBronzerModel[] model = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                model[0] = nGetBronzerFilterModel(nativeHandle());
            }
        }, getManagerContext());
        return model[0];
    }

    public void setMaxStep(int step) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxStep(nativeHandle(), step);
            }
        }, getManagerContext());
    }

    /**
     * This setter goes through MTIKFunc.runAsync rather than runSync, as do setMaxMaskAlpha,
     * setPenSize, setHighLightHardness, drawBlueEffect and clearVipMaterialEffect; the other
     * engine calls in this class use runSync.
     */
    public void setScrawlMax(float max) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetScrawlMax(nativeHandle(), max);
            }
        }, getManagerContext());
    }

    public void setMaxMaskAlpha(float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxMaskAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void setCachePath(final String path) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void setLock(final boolean lock) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLock(nativeHandle(), lock);
            }
        }, getManagerContext());
    }

    public void initAiData() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitAiData(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Shorthand that passes force as false.
     */
    public void applyEffect(final MTIKBronzerEffectMode mode, final String path, final MTIKBronzerMaterialInfo materialInfo) {
        applyEffect(mode, path, materialInfo, false);
    }

    public void applyEffect(final MTIKBronzerEffectMode mode, final String path, final MTIKBronzerMaterialInfo materialInfo, final boolean force) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // mode.ordinal() throws NullPointerException inside the runnable if mode is null;
                // for example Makeup is sent as 5. path and materialInfo are passed on as given,
                // including null.
                nApplyEffect(nativeHandle(), mode.ordinal(), path, materialInfo, force);
            }
        }, getManagerContext());
    }

    /**
     * Calls the native query directly instead of wrapping it in MTIKFunc as most other methods do;
     * canRedo does the same.
     */
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    public void undo(OnCompleteListener completeListener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The history step is applied first, processRender(true) then redraws from the new
                // state, and only after that is the listener told. A null listener is allowed.
                // redo follows the same order.
                nUndo(nativeHandle());
                processRender(true);

                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void redo(OnCompleteListener completeListener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);

                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public void setPenSize(float size) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenSize(nativeHandle(), size);
            }
        }, getManagerContext());
    }

    public void setHighLightHardness(float hardness) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHighLightHardness(nativeHandle(), hardness);
            }
        }, getManagerContext());
    }

    /**
     * onUpRender may be null; when given, it is called after nDrawBlueEffect inside the same
     * runnable, with no render requested in between.
     */
    public void drawBlueEffect(final OnCompleteListener onUpRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDrawBlueEffect(nativeHandle());
                if (onUpRender != null) {
                    onUpRender.onComplete();
                }
            }
        }, getManagerContext());
    }

    // Re-renders only when a VIP material effect was present before clearing.
    public void clearVipMaterialEffect(final OnCompleteListener onUpRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The flag is read before clearing because afterwards the engine would no longer
                // report the VIP effect. The listener is notified whether or not a render was
                // requested.
                boolean hasVipMaterialEffect = nHasVipMaterialEffect(nativeHandle());
                nClearVipMaterialEffect(nativeHandle());
                if (hasVipMaterialEffect) {
                    processRender(true);
                }
                if (onUpRender != null) {
                    onUpRender.onComplete();
                }
            }
        }, getManagerContext());
    }

    public boolean hasVipMaterialEffect() {
        // Starts as false, so the method answers false if the runnable never assigns a value;
        // hasDoEffect uses the same pattern.
        final boolean[] hasVipMaterialEffect = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasVipMaterialEffect[0] = nHasVipMaterialEffect(nativeHandle());
            }
        }, getManagerContext());
        return hasVipMaterialEffect[0];
    }

    @Override
    public boolean hasDoEffect() {
        final boolean[] hasDoEffect = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasDoEffect[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());
        return hasDoEffect[0];
    }

    /**
     * Unlike the other synchronous calls, this one and getColorBitmap pass an extra true argument
     * to runSync. The returned Bitmap can be null, so callers must check it.
     */
    public Bitmap getThumbImage(final String imagePath, final String blendPath, final String materialPath, final int type) {
        final Bitmap[] thumb = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                thumb[0] = nGetThumbImage(nativeHandle(), imagePath, blendPath, materialPath, type);
            }
        }, true, getManagerContext());
        return thumb[0];
    }

    /**
     * The four colour components and the width and height are passed as floats unchanged; no range
     * or size checks are made here.
     */
    public Bitmap getColorBitmap(final float color_r, final float color_g, final float color_b, final float color_a, final float bitmapW, final float bitmapH) {
        final Bitmap[] colorBitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                colorBitmap[0] = nGetColorBitmap(nativeHandle(), color_r, color_g, color_b, color_a, bitmapW, bitmapH);
            }
        }, true, getManagerContext());
        return colorBitmap[0];
    }

    public void useEraserWithAlpha(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUseEraserWithAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void setMaskColor(final float r, final float g, final float b) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskColor(nativeHandle(), r, g, b);
            }
        }, getManagerContext());
    }

    /**
     * Always returns a new, non-null list. It stays empty when the engine returns null or an empty
     * list; otherwise it holds the same MTIKBronzerMaterialInfo objects the engine returned, since
     * addAll copies references, not objects.
     */
    public ArrayList<MTIKBronzerMaterialInfo> getBronzerStatistics() {
        final ArrayList<MTIKBronzerMaterialInfo> bronzerStatistics = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKBronzerMaterialInfo> nBronzerStatistics = nGetBronzerStatistics(nativeHandle());
                if (nBronzerStatistics != null && !nBronzerStatistics.isEmpty()) {
                    bronzerStatistics.addAll(nBronzerStatistics);
                }
            }
        }, getManagerContext());
        return bronzerStatistics;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Wraps an existing engine handle through the superclass instead of creating one, so nCreate
     * is not called on this path.
     */
    public MTIKBronzerFilter(long instance) {
        super(instance);
    }

    /**
     * With these bodies, filterToModel, getThumbImage and getColorBitmap return null; canUndo,
     * canRedo, hasVipMaterialEffect and hasDoEffect return false; and getBronzerStatistics returns
     * an empty list.
     */
    private long nCreate() { return 0; }

    private void nSetCachePath(long instance, String path) { }

    private void nSetMaxStep(long instance, int step) { }

    private void nSetScrawlMax(long instance, float strength) { }

    private void nSetMaxMaskAlpha(long instance, float alpha) { }

    private void nInitAiData(long instance) { }

    private void nSetLock(long instance, boolean lock) { }

    private void nApplyEffect(long instance, int mode, String path, MTIKBronzerMaterialInfo materialInfo, boolean force) { }

    private boolean nCanUndo(long instance) { return false; }

    private boolean nCanRedo(long instance) { return false; }

    private void nUndo(long instance) { }

    private void nRedo(long instance) { }

    private void nSetPenSize(long instance, float size) { }

    private void nSetHighLightHardness(long instance, float hardness) { }

    private void nDrawBlueEffect(long instance) { }

    private boolean nHasVipMaterialEffect(long instance) { return false; }

    private void nUseEraserWithAlpha(long instance, float alpha) { }

    private void nSetMaskColor(long instance, float r, float g, float b) { }

    private void nClearVipMaterialEffect(long instance) { }

    private ArrayList<MTIKBronzerMaterialInfo> nGetBronzerStatistics(long instance) { return null; }

    private Bitmap nGetThumbImage(long instance, String imagePath, String blendPath, String materialPath, int type) { return null; }

    private Bitmap nGetColorBitmap(long instance, float color_r, float color_g, float color_b, float color_a, float bitmapW, float bitmapH) { return null; }

    private MTIKBronzerModel nGetBronzerFilterModel(long instance) { return null; }

}
