// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;

/**
 * Wraps a multi-layer bronze effect that is reached through a handle kept by MTIKFilter. Every
 * public operation except construction passes nativeHandle() as the first argument to a private
 * n-prefixed method. Most operations go through MTIKFunc.runSync with getManagerContext(), but
 * several setters, clearVipMaterialEffect and drawBlueEffect use runAsync, so their work may
 * finish after the call returns. Queries pass their answer out of the runnable through a
 * one-element array, which is read once runSync returns. Undo, redo and a VIP clear that finds an
 * effect call processRender(true) before they notify the listener.
 */
public class MTIKMultiLayerBronzerFilter extends MTIKFilter {
    /**
     * Stores the handle returned by nCreate in the inherited mNativeInstance, which all later
     * nativeHandle() calls read.
     */
    public MTIKMultiLayerBronzerFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists instead of creating one, by passing it to the MTIKFilter
     * constructor.
     */
    public MTIKMultiLayerBronzerFilter(long instance) {
        super(instance);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 添加一层古铜色效果<br>
     * Add a layer of bronze color effect.
     *
     * @param mode    古铜色效果的样式
     */
    public void applyEffect(final MTIKBronzerFilter.MTIKBronzerEffectMode mode, final String scrawls, final MTIKBronzerFilter.MTIKBronzerMaterialInfo info) {
        // Same as the four-argument overload with force set to false.
        applyEffect(mode, scrawls, info, false);
    }

    /**
     * 添加一层古铜色效果<br>
     * Add a layer of bronze color effect.
     *
     * @param mode    古铜色效果的样式
     */
    public void applyEffect(final MTIKBronzerFilter.MTIKBronzerEffectMode mode, final String scrawls, final MTIKBronzerFilter.MTIKBronzerMaterialInfo info, final boolean force) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffect(nativeHandle(), mode.ordinal(), scrawls, info, force);
            }
        }, getManagerContext());
    }

    /**
     * 判断是否存在效果<br>
     * Determine whether any effect has been applied
     */
    @Override
    public boolean hasDoEffect() {
        // The array lets the anonymous runnable write to a local that must stay final. If the
        // runnable has not run when runSync returns, the initial false is returned.
        final boolean[] result = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasDoEffect(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 获取当前古铜色图层的状态<br>
     * Determine whether there is any area of action
     *
     * @param mode 古铜色类型
     * @return 是否有进行各种操作，存在为true，不存在为false
     */
    public boolean hasDoEffect(final MTIKBronzerFilter.MTIKBronzerEffectMode mode) {
        final boolean[] result = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the same ordinal mapping as applyEffect, so a mode is checked under the
                // same integer it was applied with.
                result[0] = nHasDoEffect(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 重做<br>
     * Redo the change.
     */
    public void redo(final OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                // Rendering happens inside the same runnable and before the listener, so
                // onComplete fires only after the redone state has been rendered.
                processRender(true);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否支持重做<br>
     * Determine whether to support Redo
     */
    public boolean canRedo() {
        // Reads the engine directly on the caller's thread without going through MTIKFunc, unlike
        // the redo it guards.
        return nCanRedo(nativeHandle());
    }

    /**
     * 撤销<br>
     * Undo the change.
     */
    public void undo(final OnCompleteListener listener) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                // As in redo, the render comes before onComplete, so the listener sees the undone
                // image.
                processRender(true);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 是否支持撤销<br>
     * Determine whether to support Undo
     */
    public boolean canUndo() {
        // Like canRedo, this bypasses MTIKFunc and queries on the calling thread.
        return nCanUndo(nativeHandle());
    }

    /**
     * 清除VIP素材效果<br>
     * Clear the VIP material effect
     */
    public void clearVipMaterialEffect(final OnCompleteListener listener) {
        // Runs asynchronously, so the listener may be called after clearVipMaterialEffect has
        // returned.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The check must come before the clear, because afterwards it would report no VIP
                // effect and the render would be skipped.
                boolean hasVipMaterialEffect = nHasVipMaterialEffect(nativeHandle());
                nClearVipMaterialEffect(nativeHandle());

                // Skips the render when there was nothing to clear. The listener below is called
                // in either case.
                if (hasVipMaterialEffect) {
                    processRender(true);
                }

                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存目录<br>
     * Set the cache directory.
     *
     * @param dir 缓存目录
     */
    public void setCachePath(final String dir) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), dir);
            }
        }, getManagerContext());
    }

    /**
     * 设置最大操作步数<br>
     * Set the maximum number of action steps.
     *
     * @param maxStep 最大步数
     */
    public void setMaxStep(final int maxStep) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxStep(nativeHandle(), maxStep);
            }
        }, getManagerContext());
    }

    /**
     * 设置当前的遮罩颜色<br>
     * Set the current mask color.
     */
    public void setMaskColor(final float r, final float g, final float b) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskColor(nativeHandle(), r, g, b);
            }
        }, getManagerContext());
    }

    /**
     * 设置高光硬度<br>
     * Set the highlight hardness.
     *
     * @param hardness 硬度
     */
    public void setHighLightHardness(final float hardness) {
        // Asynchronous, so a later synchronous call is not shown here to wait for this hardness to
        // be applied.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHighLightHardness(nativeHandle(), hardness);
            }
        }, getManagerContext());
    }

    /**
     * 使用橡皮并设置橡皮的程度<br>
     * Use eraser and set the degree of eraser.
     *
     * @param alpha 橡皮程度
     */
    public void useEraserWithAlpha(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUseEraserWithAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 设置最大的遮罩透明度<br>
     * Set the opacity of the maximum mask.
     *
     * @param maxAlpha 透明度
     */
    public void setMaxMaskAlpha(final float maxAlpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxMaskAlpha(nativeHandle(), maxAlpha);
            }
        }, getManagerContext());
    }

    /**
     * 设置涂抹程度<br>
     * Set the maximum scrawl degree.
     *
     * @param scrawlMax 涂抹程度
     */
    public void setScrawlMax(final float scrawlMax) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetScrawlMax(nativeHandle(), scrawlMax);
            }
        }, getManagerContext());
    }

    /**
     * 设置画笔尺寸大小<br>
     * Set the size of the brush.
     *
     * @param penSize 笔尺寸
     */
    public void setPenSize(final float penSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenSize(nativeHandle(), penSize);
            }
        }, getManagerContext());
    }

    /**
     * 绘制蓝色效果<br>
     * Draw Blue effect.
     *
     * @param listener 绘制蓝色完成的时候回调
     */
    public void drawBlueEffect(final OnCompleteListener listener) {
        // Unlike undo and redo, no processRender call follows the draw, so the listener fires
        // without a render from this method.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDrawBlueEffect(nativeHandle());
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置锁定<br>
     * Set lock
     *
     * @param isLock true：锁定 false：未锁定
     */
    public void setLock(final boolean isLock) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLock(nativeHandle(), isLock);
            }
        }, getManagerContext());
    }

    /**
     * 获取当前编辑的图层是否存在VIP素材效果<br>
     * Get whether the currently edited layer has a VIP material effect
     */
    public boolean hasVipMaterialEffect() {
        final boolean[] result = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasVipMaterialEffect(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    /**
     * 根据颜色获取色号纹理图片<br>
     *
     * @param r       颜色的R值
     * @param g       颜色的G值
     * @param b       颜色的B值
     * @param a       颜色的Alpha值
     * @param bitmapW 图片宽度
     * @param bitmapH 图片高度
     */
    public Bitmap getColorBitmap(final float r, final float g, final float b, final float a, final float bitmapW, final float bitmapH) {
        // Width and height are passed on as floats without rounding or range checks. The result is
        // null whenever the engine returns null.
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetColorBitmap(nativeHandle(), r, g, b, a, bitmapW, bitmapH);
            }
        }, true, getManagerContext());
        return result[0];
    }

    /**
     * 获取滤镜数据模型<br>
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Called directly rather than through MTIKFunc, and it returns the bronze-specific model
        // typed as MTIKFilterDataModel.
        return nGetBronzerFilterModel(nativeHandle());
    }

    /**
     * 获取古铜色素材统计信息<br>
     */
    public ArrayList<MTIKBronzerFilter.MTIKBronzerMaterialInfo> getBronzerStatistics() {
        // A new list is built on each call, so callers never get null and can modify the result
        // freely. Elements are copied only when the engine list is non-null and non-empty, so a
        // null engine answer yields an empty list.
        final ArrayList<MTIKBronzerFilter.MTIKBronzerMaterialInfo> result = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ArrayList<MTIKBronzerFilter.MTIKBronzerMaterialInfo> list = nGetBronzerStatistics(nativeHandle());
                if (list != null && !list.isEmpty()) {
                    result.addAll(list);
                }
            }
        }, getManagerContext());

        return result;
    }

    /**
     * 获取缩略图
     */
    public Bitmap getThumbImage(final String imagePath, final String blendPath, final String materialPath, final int type) {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetThumbImage(nativeHandle(), imagePath, blendPath, materialPath, type);
            }
        }, true, getManagerContext());
        return result[0];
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
     * Returns 0, so a filter built with the no-argument constructor holds handle 0.
     */
    private long nCreate() { return 0; }

    /**
     * Returns null, so filterToModel returns null.
     */
    private MTIKBronzerModel nGetBronzerFilterModel(long instance) { return null; }

    /**
     * Returns null, so getBronzerStatistics always returns an empty list.
     */
    private ArrayList<MTIKBronzerFilter.MTIKBronzerMaterialInfo> nGetBronzerStatistics(long instance) { return null; }

    private void nApplyEffect(long instance, int type, String scrawls, MTIKBronzerFilter.MTIKBronzerMaterialInfo info, boolean force) { }

    private void nRedo(long instance) { }

    private void nUndo(long instance) { }

    /**
     * Returns false, so canRedo reports that no redo is available.
     */
    private boolean nCanRedo(long instance) { return false; }

    /**
     * Returns false, so canUndo reports that no undo is available.
     */
    private boolean nCanUndo(long instance) { return false; }

    private void nSetCachePath(long instance, String dir) { }

    /**
     * Returns false for every mode, so the mode-specific hasDoEffect always returns false.
     */
    private boolean nHasDoEffect(long instance, int type) { return false; }

    private void nSetMaxStep(long instance, int maxStep) { }

    private void nSetMaskColor(long instance, float r, float g, float b) { }

    private void nClearVipMaterialEffect(long instance) { }

    private void nSetHighLightHardness(long instance, float hardness) { }

    private void nUseEraserWithAlpha(long instance, float alpha) { }

    private void nSetMaxMaskAlpha(long instance, float maxAlpha) { }

    private void nSetScrawlMax(long instance, float scrawlMax) { }

    private void nSetPenSize(long instance, float penSize) { }

    private void nDrawBlueEffect(long instance) { }

    private void nSetLock(long instance, boolean isLock) { }

    /**
     * Returns false, so hasVipMaterialEffect returns false and clearVipMaterialEffect never
     * renders.
     */
    private boolean nHasVipMaterialEffect(long instance) { return false; }

    /**
     * Returns null, so getColorBitmap returns null.
     */
    private Bitmap nGetColorBitmap(long instance, float r, float g, float b, float a, float bitmapW, float bitmapH) { return null; }

    /**
     * Returns null, so getThumbImage returns null.
     */
    private Bitmap nGetThumbImage(long instance, String imagePath, String blendPath, String materialPath, int type) { return null; }

    private void nInitAiData(long instance) { }
}
