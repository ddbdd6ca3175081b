// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.collageFilter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;

import java.util.ArrayList;
import java.util.Arrays;

/***
 * 拼图滤镜
 */
public class MTIKCollageFilter extends MTIKFilter {

    private static final String TAG = "MTIKCollageFilter";

    /**
     * Holds the sticker last passed to setCanvasFilter so getCanvasFilter can return it without
     * asking the engine; it is null until that call.
     */
    private MTIKStickerFilter mCanvasFilter;

    /**
     * Stores the handle from nCreate in mNativeInstance, which dispose and several methods below
     * check against 0 before calling the engine.
     */
    public MTIKCollageFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Queues the release of the engine's callback objects on the manager context, then disposes
     * the base filter at once without waiting for that task.
     */
    @Override
    public void dispose() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Both mNativeInstance and nativeHandle() must be non-zero when the queued task
                // runs; otherwise nothing is released.
                if (mNativeInstance != 0 && nativeHandle() != 0) {
                    nDestroyCallbackObjects(nativeHandle());
                }
            }
        }, getManagerContext());
        super.dispose();
    }

    /**
     * 获取当前可见区域
     * @return : 可见区域
     */
    public RectF getVisibleRect() {
        // Read straight from the engine on the calling thread. setVisibleRect is queued
        // asynchronously, so a value set just before may not be visible here yet.
        return nGetVisibleRect(nativeHandle());
    }

    /**
     * 设置缩放显示小图的最小比例
     * @param scaleFactor: 比例
     */
    public void setMinScaleFactor(float scaleFactor) {
        // Passed to the engine on the caller's thread, not through the manager context like most
        // setters in this class.
        nSetMinScaleFactor(nativeHandle(), scaleFactor);
    }

    /**
     * 设置缩放显示小图的最大比例
     * @param scaleFactor: 比例
     */
    public void setMaxScaleFactor(float scaleFactor) {
        nSetMaxScaleFactor(nativeHandle(), scaleFactor);
    }

    /**
     * 获取缩放的最小比例
     * @return : 比例
     */
    public float getMinScaleFactor() {
        // Read directly on the calling thread, with no handle check.
        return nGetMinScaleFactor(nativeHandle());
    }

    /**
     * 获取缩放的最大比例
     * @return : 比例
     */
    public float getMaxScaleFactor() {
        return nGetMaxScaleFactor(nativeHandle());
    }

    /**
     * 保存滤镜在画布中的位置
     */
    public void saveFilterCanvasPosition() {
        // Runs synchronously on the manager context, so the position is saved before this method
        // returns.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSaveFilterCanvasPosition(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 进入编辑状态
     * @param addFilter ：要编辑的滤镜
     * @param complete 进入回调
     */
    public void enterEditing(final MTIKFilter addFilter, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // addFilter is dereferenced only when the task runs, so it must be non-null.
                // complete is handed to the engine and is not called here.
                nEnterEditing(nativeHandle(), addFilter.nativeHandle(), complete);
            }
        }, getManagerContext());
    }

    /**
     * 退出编辑状态
     * @param addFilter ：要退出编辑的滤镜
     * @param complete 退出回调
     */
    public void exitEditing(final MTIKFilter addFilter, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same pattern as enterEditing: runs asynchronously, and complete is passed on to
                // the engine rather than invoked directly.
                nExitEditing(nativeHandle(), addFilter.nativeHandle(), complete);
            }
        }, getManagerContext());
    }

    /**
     * 判断当前是否在执行动画效果
     * @return : boolean
     */
    public boolean isAnimating() {
        // A one-element array lets the runnable write a result that this method can read after
        // runSync returns. It stays false unless the engine is queried.
        final boolean[] ret = {false};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Only a positive handle is queried, so a handle of 0 or a negative handle returns
                // false.
                if (nativeHandle() > 0) {
                    ret[0] = nIsAnimating(nativeHandle());
                }
            }
        });
        return ret[0];
    }

    /**
     * 设置可视矩形
     * @param rect : 可视矩形
     */
    public void setVisibleRect(RectF rect) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The rectangle's edges are unpacked into four floats in left, top, right, bottom
                // order.
                nSetVisibleRect(nativeHandle(), rect.left, rect.top, rect.right, rect.bottom);
            }
        }, getManagerContext());
    }

    /**
     * 设置画布数量
     * @param count : 数量
     */
    public void setCanvasCount(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously, so getCanvasCount called right after may still return the
                // old count.
                nSetCanvasCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /**
     * 获取画布数量
     * @return : int
     */
    public int getCanvasCount() {
        // Read on the calling thread, with no handle check.
        return nGetCanvasCount(nativeHandle());
    }

    /**
     * 获取画布比例
     * @return : float
     */
    public float getCanvasRatio() {
        return nGetCanvasRatio(nativeHandle());
    }

    /**
     * 设置画布比例
     * @param ratio : 比例
     * @param animation : 是否动画
     */
    public void setCanvasRatio(final float ratio,  final boolean animation) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // animation is forwarded as given; MTIKCollageFilterInfoEditor.apply always passes
                // false.
                nSetCanvasRatio(nativeHandle(), ratio, animation);
            }
        }, getManagerContext());
    }

    /**
     * 同步画布背景滤镜的背景设置
     */
    public void syncCanvasBackground() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // If either handle is 0 when the task runs, the background is not synced and
                // nothing else happens.
                if (mNativeInstance != 0 && nativeHandle() != 0) {
                    nSyncCanvasBackground(nativeHandle());
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置画布背景滤镜
     * @param filter : 滤镜
     */
    public void setCanvasFilter(MTIKStickerFilter filter) {
        // The field is set at once on the caller's thread, but the engine link is made later on
        // the manager context. The task reads the field at that point, so it must be non-null by
        // then.
        mCanvasFilter = filter;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCanvasFilter(nativeHandle(), mCanvasFilter.nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 获取画布背景滤镜
     */
    public MTIKStickerFilter getCanvasFilter() {
        // Returns the Java-side reference kept by setCanvasFilter, not a value read back from the
        // engine.
        return mCanvasFilter;
    }

    /**
     * 获取画布中的所有图片
     * @param complete ：回调，返回Bitmap构成的列表，没有图片时为空列表
     */
    public void getImagesFromCanvas(final MTIKComplete.completeWithArrayList complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap[] bitmaps = nGetImagesFromCanvas(nativeHandle());
                // A non-null array is copied into a new ArrayList. For example, three bitmaps
                // produce a list of three, and a null array produces an empty list, so the
                // callback still fires. A null complete skips the callback entirely.
                if (bitmaps != null && complete != null) {
                    complete.complete(new ArrayList<>(Arrays.asList(bitmaps)));
                } else {
                    if (complete != null) {
                        complete.complete(new ArrayList());
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * 设置滤镜显示时的定位状态发生变化时的回调
     * @param complete ：回调，返回当前定位状态
     */
    public void setLocateStatusChangeCallback(final MTIKComplete.completeWith<MTIKFilterLocateStatus> complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The engine receives a no-argument callback. On each notification, the wrapper
                // reads the current status with getLocateStatus and passes it to complete, or does
                // nothing when complete is null.
                nSetLocateStatusChangeCallback(nativeHandle(), new MTIKComplete.completeWithVoid() {
                    @Override
                    public void complete() {
                        if (complete != null) {
                            complete.complete(getLocateStatus());
                        }
                    }
                });
            }
        }, getManagerContext());
    }

    /**
     * 触摸抬起，需要时切换画布
     * @param animation : 是否动画
     * @param complete : 回调
     */
    public void touchUpAndCanvasChangeIfNeed(final boolean animation, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // animation and complete are forwarded to the engine unchanged.
                nTouchUpAndCanvasChangeIfNeed(nativeHandle(), animation, complete);
            }
        }, getManagerContext());
    }

    /**
     * 获取画布变化时的定位状态
     * @param canvasIndex : 画布索引
     * @return : 定位状态，滤镜无效时为null
     */
    public MTIKFilterLocateStatus getLocateStatusWhenCanvasChange(final int canvasIndex) {
        MTIKFilterLocateStatus ret = null;

        // Runs on the calling thread. When either handle is 0, the engine is not asked and null is
        // returned.
        if (mNativeInstance != 0 && nativeHandle() != 0) {
            ret = nGetLocateStatusWhenCanvasChange(nativeHandle(), canvasIndex);
        }
        return ret;
    }

    /**
     * 强制结束动画
     * @param complete ：完成回调
     */
    public void forceEndAnimation(final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // When either handle is 0, the engine is not called, so complete is never invoked
                // in that case.
                if (mNativeInstance != 0 && nativeHandle() != 0) {
                    nForceEndAnimation(nativeHandle(), complete);
                }
            }
        }, getManagerContext());
    }

    /**
     * Wraps an existing engine instance through the base constructor instead of creating one with
     * nCreate.
     */
    public MTIKCollageFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Private engine entry points. Each one takes the filter handle as its first argument.
     */
    private long nCreate() { return 0; }

    private void nDestroyCallbackObjects(long nativeInstance) { }

    private RectF nGetVisibleRect(long nativeInstance) { return null; }

    private void nSetMinScaleFactor(long nativeInstance, float scaleFactor) { }

    private void nSetMaxScaleFactor(long nativeInstance, float scaleFactor) { }

    private float nGetMinScaleFactor(long nativeInstance) { return 0; }

    private float nGetMaxScaleFactor(long nativeInstance) { return 0; }

    private void nSetVisibleRect(long nativeInstance, float left, float top, float right, float bottom) { }

    private void nSetLocateStatusChangeCallback(long nativeInstance, MTIKComplete.completeWithVoid complete) { }

    private void nSetCanvasCount(long nativeInstance, int count) { }

    private void nSetCanvasFilter(final long nativeInstance, final long filterInstance) { }

    private void nSaveFilterCanvasPosition(long nativeInstance) { }

    private void nSetCanvasRatio(long nativeInstance, float ratio, boolean animation) { }

    private int nGetCanvasCount(long nativeInstance) { return 0; }

    private float nGetCanvasRatio(long nativeInstance) { return 0; }

    private void nSyncCanvasBackground(long nativeInstance) { }

    private void nEnterEditing(long nativeInstance, final long filterInstance, final MTIKComplete.completeWithVoid complete) { }

    private void nExitEditing(long nativeInstance, final long filterInstance, final MTIKComplete.completeWithVoid complete) { }

    private Bitmap[] nGetImagesFromCanvas(final long nativeInstance) { return null; }

    private void nTouchUpAndCanvasChangeIfNeed(long nativeInstance, boolean animation, final MTIKComplete.completeWithVoid complete) { }

    private boolean nIsAnimating(long nativeInstance) { return false; }

    private MTIKFilterLocateStatus nGetLocateStatusWhenCanvasChange(long nativeInstance, int canvasIndex) { return null; }

    private void nForceEndAnimation(long nativeInstance, MTIKComplete.completeWithVoid complete) { }

    private void nAddCanvas(long nativeInstance) { }

    private void nDelCanvas(long nativeInstance) { }

    /**
     * 添加画布
     */
    public void addCanvas() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued on the manager context like setCanvasCount, so getCanvasCount may not
                // reflect the new canvas immediately.
                nAddCanvas(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 减少画布
     */
    public void delCanvas() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued asynchronously, with no handle check before the engine call.
                nDelCanvas(nativeHandle());
            }
        }, getManagerContext());
    }
}
