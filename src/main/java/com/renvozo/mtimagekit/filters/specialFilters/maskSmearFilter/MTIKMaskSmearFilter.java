// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.maskSmearFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKMaskAlphaFlashMode;
import com.renvozo.mtimagekit.param.MTIKMaskBlendMode;
import com.renvozo.mtimagekit.param.MTIKMaskSmearMaskType;
import com.renvozo.mtimagekit.param.MTIKMaskSmearMode;
import com.renvozo.mtimagekit.param.MTIKMaskSmearSetMaskStackMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method forwards to a private n-prefixed method and passes nativeHandle() as the
 * first argument. Most wrap that call in an MTIKRunnable handed to MTIKFunc.runSync or runAsync
 * with getManagerContext(). Value-returning ones copy the result out through a one-element array
 * that is read after runSync returns. A few calls skip MTIKFunc and run on the caller's thread:
 * getMaskBlendMode, getMaskSmearMode, getUndoRedoExtraInfo and setUndoRedoExtraInfo.
 */
public class MTIKMaskSmearFilter extends MTIKFilter {
    private String TAG = "MTIKMaskSmearFilter";

    /**
     * Creates a new engine instance: the value returned by nCreate is stored in mNativeInstance,
     * the field inherited from MTIKFilter, and later calls pass nativeHandle() to the n-methods.
     */
    public MTIKMaskSmearFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * 判断是否可以反撤销 (Redo)
     * @return Boolean
     */
    public boolean canRedo() {
        // A one-element array is used because the anonymous runnable can only capture effectively
        // final locals; the runnable writes into it and the method reads it after runSync returns,
        // so false comes back if the runnable never stores a value.
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 判断是否可以撤销（Undo）
     * @return Boolean
     */
    public boolean canUndo() {
        // Same write-back array pattern as canRedo, with false as the default when nothing is
        // stored.
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 清空mask
     * @param enableUndo
     */
    public void cleanMask(final boolean enableUndo) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Only clears; unlike clearMaskAlphaFlash no processRender call follows here, so
                // any redraw has to come from another call. enableUndo is forwarded unchanged.
                nCleanMask(nativeHandle(), enableUndo);
            }
        }, getManagerContext());


    }

    /**
     * 清除蒙版 Alpha 的闪烁 渲染
     * @param directRender
     */
    public void clearMaskAlphaFlash(final boolean directRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearMaskAlphaFlash(nativeHandle());
                // Clear and render share one task, so the render is issued only after
                // nClearMaskAlphaFlash has returned; directRender goes to processRender unchanged.
                processRender(directRender);
            }
        }, getManagerContext());

    }

    /**
     * 设置 蒙版 Alpha 的闪烁
     * @param flashTimeMs
     * @param minAlpha
     * @param maxAlpha
     * @param fadeMode
     * @param circleAnimation
     */
    public void doMaskAlphaFlash(final int flashTimeMs, final float minAlpha, final float maxAlpha, final MTIKMaskAlphaFlashMode fadeMode, final boolean circleAnimation) {
        // Scheduled with runAsync, so this method does not wait for the engine. fadeMode is read
        // with getValue() inside the task, so a null fadeMode throws there rather than at this
        // call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoMaskAlphaFlash(nativeHandle(), flashTimeMs, minAlpha, maxAlpha, fadeMode.getValue(), circleAnimation);
            }
        }, getManagerContext());

    }

    /**
     * 启用Ai 蒙版
     * @param bEnable
     * @param maskType
     */
    public void enableAiClearMask(final boolean bEnable, final MTIKMaskSmearMaskType maskType) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // maskType is sent as its ordinal, so the int depends on the declaration order of
                // MTIKMaskSmearMaskType, not on any value field.
                nEnableAiClearMask(nativeHandle(), bEnable, maskType.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * 是否是擦除笔刷的 实时渲染
     * @param enable 是否开启
     */
    public void enableEraseRealRender(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableEraseRealRender(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 是否开启多点触控
     * @param enable
     */
    public void enableMultipleTouch(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableMultipleTouch(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 启用保护类型对象
     *
     * @param maskType
     * @param bEnable
     */
    public void enableProtectType(final int maskType, final boolean bEnable) {
        // maskType here is a plain int rather than an MTIKMaskSmearMaskType and is forwarded
        // without any range check.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableProtectType(nativeHandle(), maskType, bEnable);
            }
        }, getManagerContext());
    }

    /**
     * 是否记录涂抹的点
     * @param enable 是否开启
     */
    public void enableRecordSmearPoint(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableRecordSmearPoint(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 是否开启画笔边缘虚线渲染
     * @param enable 是否开启
     */
    public void enableRenderDashLine(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableRenderDashLine(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 获取裁切后的mask结果图
     * @param maskType
     * @param scale
     * @param limit 最大尺寸
     * @param antiAliasing 抗锯齿
     * @return Bitmap mask图片
     */
    public Bitmap getCropMaskImage(final MTIKMaskSmearMaskType maskType, final float scale, final int limit, final boolean antiAliasing) {
        // When scale is zero or negative, the result of getResultMaskForType is returned instead
        // of the native crop.
        if (scale <= 0) {
            return getResultMaskForType(limit, maskType, antiAliasing);
        }

        // Reached only for scale > 0. scale goes to the native cropScale and limit to exportScale;
        // for example scale 1.0 and limit 1024 call nGetCropMaskImage(handle, ordinal, 1.0f, 1024,
        // antiAliasing). The slot stays null if nothing is stored.
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetCropMaskImage(nativeHandle(), maskType.ordinal(), scale, limit, antiAliasing);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 获取裁切后的mask结果图
     * @param filterList
     * @param cropWidth
     * @param cropHeight
     * @param scale
     * @param limit
     * @return
     */
    public Bitmap getCropMaskImageManual(final ArrayList<MTIKFilter> filterList,final int cropWidth, final int cropHeight, final float scale, final int limit) {
        // When scale is zero or negative, the multi-filter mask is built first, using cropWidth
        // and cropHeight as the bitmap size. It is returned in place of the manual crop.
        if (scale <= 0) {
            return getResultMaskMultip(filterList, cropWidth, cropHeight);
        }

        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The engine handle of each filter is copied into a long array in list order
                // inside the task. An empty list gives a zero-length array, and a null element
                // throws NullPointerException when nativeHandle() is called on it.
                long[] gifFilterHandleArr = new long[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    gifFilterHandleArr[i] = filterList.get(i).nativeHandle();
                // cropWidth and cropHeight land in the native bitmapWidth and bitmapHeight
                // parameters; scale and limit become cropScale and exportScale.
                bitmap[0] = nGetCropMaskImageManual(nativeHandle(), gifFilterHandleArr,cropWidth,cropHeight, scale, limit);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 获取裁切结构
     * @return
     */
    public MTIKRectF getCropRect() {
        final MTIKRectF[] result = new MTIKRectF[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The rect is returned exactly as nGetCropRect gives it, null included; no copy or
                // default is made here.
                result[0] = nGetCropRect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 裁切使用的原图
     * @param blurColor
     * @return 裁切原图
     */
    public Bitmap getCropSrcImage(final MTIKColor blurColor) {
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // blurColor is passed as the MTIKColor object itself, not split into channel
                // floats as setMaskColor and setDashColor do.
                bitmap[0] = nGetCropSrcImage(nativeHandle(), blurColor);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 获取是否可以调用 resetMask 接口。
     * @return
     */
    public boolean getEnableResetMask() {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nGetEnableResetMask(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 获取涂抹区域是否存在有效mask
     * @return
     */
    public boolean getIsValidMask() {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nGetIsValidMask(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 获取 mask 的合成模式
     * @return MTIKMaskBlendMode
     */
    public MTIKMaskBlendMode getMaskBlendMode() {
        // Unlike most getters this calls the n-method directly on the caller's thread, without
        // MTIKFunc. The int is used as an index into values(): 0 maps to the first declared
        // constant, and anything outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        final int value = nGetMaskBlendMode(nativeHandle());
        return MTIKMaskBlendMode.values()[value];
    }

    /**
     * 获取 mask 的 涂抹模式
     * @return MTIKMaskSmearMode
     */
    public MTIKMaskSmearMode getMaskSmearMode() {
        // Same direct call and index lookup as getMaskBlendMode. The returned int is treated as an
        // ordinal, while setMaskSmearMode sends mode.getValue().
        final int value = nGetMaskSmearMode(nativeHandle());
        return MTIKMaskSmearMode.values()[value];
    }

    /**
     * 获取画笔的 rect
     *
     * @return 画笔的 rect
     */
    public MTIKRectF getMaskSmearRect() {
        final MTIKRectF[] result = new MTIKRectF[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returned as nGetMaskSmearRect gives it, null included.
                result[0] = nGetMaskSmearRect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取操作ID
     * @return 操作ID
     */
    public String getOperationID() {
        // The initial empty string is only a default; it is overwritten by whatever
        // nGetOperationID returns, which can be null.
        final String[] handleString = new String[]{""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                handleString[0] = nGetOperationID(nativeHandle());
            }
        }, getManagerContext());
        return handleString[0];
    }

    /**
     * 是否是实时渲染
     * @return
     */
    public boolean getRenderRealTime() {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nGetRenderRealTime(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 获取处理结果
     * @param complete
     */
    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The bitmap is fetched inside the async task and handed to the callback on the
                // thread that runs the task. With a null callback the fetch still happens and the
                // result is dropped; a null bitmap is still delivered to a non-null callback.
                Bitmap bitmap = nGetResultBitmap(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());

    }

    /**
     * 获取去除 alpha 的 mask 结果
     * @param complete
     */
    public void getResultMaskDislodgeAlpha(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same fetch-then-callback flow as getResultBitmap, using the alpha-removed mask
                // instead.
                Bitmap bitmap = nGetResultMaskDislodgeAlpha(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());

    }

    /**
     * 获取处理结果
     * @param length 导出大小
     * @param maskType
     * @param antiAliasing 抗锯齿
     * @return Bitmap
     */
    public Bitmap getResultMaskForType(final int length, final MTIKMaskSmearMaskType maskType
            , final boolean antiAliasing) {
        // The length parameter becomes the native fLength, and maskType goes as its ordinal.
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetResultMaskForType(nativeHandle(), length,
                        maskType.ordinal(), antiAliasing);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 返回多个filter组合之后的mask
     */
    public Bitmap getResultMaskMultip(final ArrayList<MTIKFilter> filterList, final int bitmapWidth, final int bitmapHeight) {
        final Bitmap[] bitmap = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Handles are gathered in list order as in getCropMaskImageManual, but here the
                // handle array is the last native argument, after bitmapWidth and bitmapHeight.
                long gifFilterHandleArr[] = new long[filterList.size()];
                for (int i = 0; i < filterList.size(); i++)
                    gifFilterHandleArr[i] = filterList.get(i).nativeHandle();
                bitmap[0] = nGetResultMaskMultip(nativeHandle(),bitmapWidth,bitmapHeight,gifFilterHandleArr);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 获取处理结果，限制mask图片较大边数据长度
     * @param complete
     * @param fLength
     */
    public void getResutMaskLimit(final MTIKComplete.completeWithBitmap complete, final int fLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // fLength is forwarded unchanged. The callback fires only when complete is
                // non-null, even if the bitmap is null.
                Bitmap bitmap = nGetResultBitmapLimit(nativeHandle(), fLength);
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());

    }

    /**
     * 获取指定宽高的处理结果
     * @param complete
     * @param width
     * @param height
     */
    public void getResutMaskWithWH(final MTIKComplete.completeWithBitmap complete, final int width, final int height) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // width and height go straight to the native call; zero or negative sizes are not
                // checked here.
                Bitmap bitmap = nGetResultBitmapWithWH(nativeHandle(), width, height);
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());

    }

    /**
     * 获取选中的 mask id
     * @return
     */
    public ArrayList<Integer> getSelectMask() {
        // The list starts empty and is filled in place, so this method never returns null. The
        // generic array is created unchecked, only so the runnable can reach the list.
        final ArrayList<Integer>[] item = new ArrayList[]{new ArrayList<Integer>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] arrayMaskId = nGetSelectMask(nativeHandle());
                // A null or zero-length native array leaves the list empty; otherwise each id is
                // boxed into an Integer in the order the array gives.
                if (arrayMaskId != null && arrayMaskId.length > 0) {
                    for (int i = 0; i < arrayMaskId.length; i++) {
                        item[0].add(arrayMaskId[i]);
                    }
                }
            }
        }, getManagerContext());
        return item[0];
    }

    /**
     * 获取涂抹点
     * @return
     */
    public ArrayList<PointF> getSmearPoints() {
        final ArrayList<PointF>[] pointF = new ArrayList[]{new ArrayList<PointF>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike getSelectMask, the initial empty list is replaced by the native result,
                // so this method returns null whenever nGetSmearPoints does.
                pointF[0] = nGetSmearPoints(nativeHandle());
            }
        }, getManagerContext());
        return pointF[0];
    }

    /**
     * 获取某个 Type 是否启用
     * @param maskType
     * @return
     */
    public boolean getSmearTypeIsEnable(final MTIKMaskSmearMaskType maskType) {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nGetSmearTypeIsEnable(nativeHandle(), maskType.ordinal());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 获取Undo/Redo 额外信息
     * @return
     */
    public String getUndoRedoExtraInfo() {
        // Called directly on the caller's thread without MTIKFunc, like its counterpart
        // setUndoRedoExtraInfo.
        return nGetExtraInfo(nativeHandle());
    }

    /**
     * 是否是手动涂抹状态
     * @return
     */
    public boolean hasManualSmear() {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nHasManualSmear(nativeHandle());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 判断某个type是否有mask
     * @param maskType
     * @return
     */
    public boolean hasMaskForType(final MTIKMaskSmearMaskType maskType) {
        final boolean[] flag = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                flag[0] = nHasMaskForType(nativeHandle(), maskType.ordinal());
            }
        }, getManagerContext());
        return flag[0];
    }

    /**
     * 纪录当前状态,用于后续的recover.
     */
    public void record() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Asynchronous and triggers no render, whereas recover runs synchronously and
                // always renders.
                nRecord(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 解除record状态
     */
    public void recover() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRecover(nativeHandle());
                // Always renders with processRender(true) after restoring; there is no
                // directRender choice here.
                processRender(true);
            }
        }, getManagerContext());
    }

    /**
     * 反撤销（Redo）
     * @param complete
     */
    public void redo(final OnCompleteListener complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Order inside the task is step forward, render immediately, then notify. The
                // listener therefore runs after processRender(true) has returned, on the task's
                // thread.
                nRedo(nativeHandle());
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 重置mask数据
     */
    public void resetMask() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // No render follows. resetOnlyMask, by contrast, passes its directRender flag to
                // the native call itself.
                nResetMask(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 只重置 mask ，不重置其他的状态
     * @param directRender
     */
    public void resetOnlyMask(final boolean directRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetOnlyMask(nativeHandle(), directRender);
            }
        }, getManagerContext());

    }

    /**
     * 清空涂抹点
     */
    public void resetSmearPoints() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetSmearPoints(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Undo Redo  重置
     */
    public void resetUndoRedo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetUndoRedo(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 根据 mask Id  来处理不同的 mask
     * @param arrayList              需要处理的 maskId
     * @param directRender    是否立即渲染
     */
    public void selectMask(final ArrayList<Integer> arrayList, final boolean directRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // arrayList is passed to nSelectMask as the same ArrayList object.
                // processRender(directRender) runs only after the selection call, within the same
                // async task.
                nSelectMask(nativeHandle(), arrayList);
                processRender(directRender);
            }
        }, getManagerContext());

    }

    /**
     * 根据 Ai 返回的路径创建mask
     * @param aiPath
     * @param maskType
     * @param trackId
     */
    public void setAiClearMask(final String aiPath, final MTIKMaskSmearMaskType maskType, final int trackId) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // This overload has no boxes or mask indexes, so both are passed as null; trackId
                // is forwarded.
                nSetAiClearMaskAndBox(nativeHandle(), aiPath, maskType.ordinal(), null, null, trackId);
            }
        }, getManagerContext());
    }

    /**
     * 根据 框选点来创建Mask
     * @param aiPath
     * @param maskType
     * @param boxs
     * @param maskIndex
     * @param trackId
     */
    public void setAiClearMaskAndBox(final String aiPath, final MTIKMaskSmearMaskType maskType, final ArrayList<ArrayList<PointF>> boxs, final ArrayList<Integer> maskIndex, final int trackId) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the same native entry as the three-argument trackId overload but forwards
                // boxs and maskIndex. Both trackId overloads use nSetAiClearMaskAndBox, while both
                // int[] overloads use nSetAiClearMaskAndBoxWithSubjectIds.
                nSetAiClearMaskAndBox(nativeHandle(), aiPath, maskType.ordinal(), boxs, maskIndex, trackId);
            }
        }, getManagerContext());
    }

    /**
     * 设置缓存路径
     */
    public void setCachePath(final String cachepath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cachepath);
            }
        }, getManagerContext());
    }


    /**
     * 设置多边形边的颜色
     * @param color
     */
    public void setDashColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The four channels are read from MTIKColor and passed in red, green, blue, alpha
                // order. A null color throws inside the task.
                nSetDashColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, getManagerContext());
    }

    /**
     * 是否渲染到屏幕
     * @param enable 是否开启
     */
    public void setEnableRenderToView(final boolean enable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableRenderToView(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 设置为 可以重置蒙版状态
     * @param bReset
     */
    public void setEnableResetMask(final boolean bReset) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableResetMask(nativeHandle(), bReset);
            }
        }, getManagerContext());
    }

    /**
     * 是否开启 Undo/Redo
     * @param enable 是否开启
     */
    public void setEnableUndoRedo(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableUndoRedo(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * 隐藏 mask ， 不进行处理
     * @param arrayList              需要处理的 maskId
     * @param directRender    是否立即渲染
     */
    public void setHiddenMask(final ArrayList<Integer> arrayList, final boolean directRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHiddenMask(nativeHandle(), arrayList);
                // Hiding and rendering share one async task, so processRender(directRender) runs
                // after nSetHiddenMask.
                processRender(directRender);
            }
        }, getManagerContext());
    }

    /**
     *设置虚线效果
     * @param biwidth  图片宽度
     * @param bitHeight 图片高度
     * @param lineWidth 线宽
     * @param dashLineFillWidth 虚线实线宽度
     * @param dashLineSpaceWidth 虚线空隙宽度
     * @param color 虚线的颜色
     */
    public void setLineEffectImg(final int biwidth, final int bitHeight, final float lineWidth,final float dashLineFillWidth, final float dashLineSpaceWidth, final int color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The outline paths come from the engine. When the result is null the task ends
                // here, no bitmap is created and nSetDashBitmap is not called.
                ArrayList<ArrayList<PointF>> paths = nGetInsLinePath(nativeHandle());
                if (paths == null) {
                    return;
                }
                // A new ARGB_8888 bitmap starts fully transparent, so only the dash strokes carry
                // pixels. A zero or negative biwidth or bitHeight makes createBitmap throw
                // IllegalArgumentException.
                Bitmap resultBitmap = Bitmap.createBitmap(biwidth,bitHeight,Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(lineWidth);
                // ComposePathEffect(outer, inner) applies the inner effect first. The dash pattern
                // {dashLineFillWidth, dashLineSpaceWidth} with phase 0 cuts each path into on/off
                // runs; fill 10 and space 5 draw 10 px, skip 5, and repeat. DiscretePathEffect
                // then splits the result into segments of length 4 with deviation 0, so no random
                // offset is added.
                DiscretePathEffect discretePathEffect= new DiscretePathEffect(4, 0);
                DashPathEffect pathEffect =new DashPathEffect(new float[]{dashLineFillWidth,dashLineSpaceWidth},0);
                ComposePathEffect composePathEffect = new ComposePathEffect(discretePathEffect, pathEffect);
                paint.setPathEffect(composePathEffect);
                // Stroke style with round caps and joins, so each dash ends in a half-circle of
                // radius lineWidth / 2.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                for (int i = 0; i < paths.size(); i++) {
                    Path path = new Path();
                    ArrayList<PointF> points = paths.get(i);
                    if (!points.isEmpty()) {
                        // Points are fractions of the image size and are scaled to pixels here:
                        // (0.5, 0.25) on an 800 x 600 bitmap becomes (400, 150).
                        path.moveTo(points.get(0).x * biwidth, points.get(0).y * bitHeight);
                        for (int j = 1; j < points.size(); j++) {
                            path.lineTo(points.get(j).x * biwidth, points.get(j).y * bitHeight);
                        }
                        // The final lineTo returns to the first point and closes the outline, so
                        // the dashes also run along its last edge. An empty point list leaves an
                        // empty Path, which draws nothing.
                        path.lineTo(points.get(0).x * biwidth, points.get(0).y * bitHeight);
                    }
                    canvas.drawPath(path, paint);
                }
                // The finished bitmap is handed to the engine and is not recycled here.
                nSetDashBitmap(nativeHandle(), resultBitmap);
            }
        }, getManagerContext());
    }

    /**
     * 设置 mask 的合成模式
     * @param blendMode
     * @param directRender
     */
    public void setMaskBlendMode(final MTIKMaskBlendMode blendMode, final boolean directRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // blendMode goes as its ordinal, the same numbering getMaskBlendMode uses for its
                // index lookup. The render follows in the same synchronous task.
                nSetMaskBlendMode(nativeHandle(), blendMode.ordinal());
                processRender(directRender);

            }
        }, getManagerContext());
    }

    /**
     * 设置颜色值
     * @param color
     */
    public void setMaskColor(final MTIKColor color) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, getManagerContext());
    }

    /**
     * 添加新的mask 可能是擦除
     *
     * @param bitmap        mask素材
     * @param bUseMaskAlpha alpha 操作
     * @param stackMode 叠加模式
     * @param operationID          操作ID
     * @param directRender  是否渲染
     */
    public void setMaskImage(final Bitmap bitmap, final boolean bUseMaskAlpha
            , final MTIKMaskSmearSetMaskStackMode stackMode, final String operationID, final boolean directRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null bitmap ends the task before the native call and before the render, so
                // nothing is redrawn either.
                if (bitmap == null) {
                    return;
                }
                // stackMode is sent via getValue(), bUseMaskAlpha lands in the native permitDelete
                // parameter, and operationID is forwarded as given; both short overloads pass an
                // empty string.
                nSetMaskImage(nativeHandle(), bitmap, bUseMaskAlpha, stackMode.getValue(), operationID);
                processRender(directRender);
            }
        }, getManagerContext());
    }

    /**
     * 设置 闪耀 范围
     */
    public void setMaskSmearBlingPath(final String regionPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The region path goes to nStartBling; stopMaskSmearBling calls nStopBling to end
                // it.
                nStartBling(nativeHandle(), regionPath);
            }
        }, getManagerContext());
    }

    /**
     * 设置mask的涂抹模式
     * @param mode
     */
    public void setMaskSmearMode(final MTIKMaskSmearMode mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sent as mode.getValue(), not as the ordinal.
                nSetMaskSmearMode(nativeHandle(), mode.getValue());
            }
        }, getManagerContext());
    }

    /**
     * Set Protect Mask
     * @param type
     * @param rectJsonPath
     */
    public void setProtectMask(final int type, final String rectJsonPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The arguments are reordered here: the public method takes (type, rectJsonPath),
                // while the native call takes (path, type).
                nSetProtectMask(nativeHandle(), rectJsonPath, type);
            }
        }, getManagerContext());
    }

    /**
     * 设置是否为 实时 渲染
     * @param isRealTime
     */
    public void setRenderRealTime(final boolean isRealTime) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRenderRealTime(nativeHandle(), isRealTime);
            }
        }, getManagerContext());
    }

    /**
     * 设置 Select Complex Mask
     * @param path
     * @param type
     */
    public void setSelectComplexMaskPath(final String path, final int type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectComplexMaskPath(nativeHandle(), path, type);
            }
        }, getManagerContext());
    }

    /**
     * Set Select Mask Path
     * @param ArrayList
     */
    public void setSelectMaskPath(final ArrayList<String> ArrayList) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectMaskPath(nativeHandle(), ArrayList);
            }
        }, getManagerContext());
    }

    /**
     * 设置 mask 处理的大小。优化时使用
     * @param size
     */
    public void setSmearMaskLimitSize(final int size) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMaskLimitSize(nativeHandle(), size);
            }
        }, getManagerContext());
    }

    /**
     * 涂抹的矩形点，用来处理局部
     * @param arrRect
     */
    public void setSmearRectPoint(final ArrayList<ArrayList<PointF>> arrRect) {
        // A null or empty list returns at once without scheduling any task.
        if (arrRect != null && arrRect.size() > 0) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    // Each rectangle's point list reaches the engine in its own nSetSmearRectPoint
                    // call, in list order, all within one synchronous task.
                    for (int i = 0; i < arrRect.size(); i++) {
                        nSetSmearRectPoint(nativeHandle(), arrRect.get(i));
                    }
                }
            }, getManagerContext());
        }

    }

    /**
     * 设置文字矩形
     * @param vec
     */
    public void setTextRectsPoint(final List<List<PointF>> vec) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // vec is forwarded whole in a single call, unlike setSmearRectPoint, which sends
                // one rectangle per call.
                nSetTextRectsPoint(nativeHandle(), vec);
            }
        }, getManagerContext());
    }

    /**
     * Set Touch Size
     * @param touchSize
     * @param ompTouchType
     */
    public void setTouchSize(final float touchSize, final MTIKOutTouchType ompTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // bFirst is false only for MTIKOutTouchTypeUp. It is true for every other touch
                // type, including a null ompTouchType, which compares unequal to Up.
                boolean bFirst = ompTouchType != MTIKOutTouchType.MTIKOutTouchTypeUp;
                nSetTouchSize(nativeHandle(), touchSize, bFirst);
                // mManager is inherited from MTIKFilter. When it is null, the size is still sent
                // but processEffect(false) is not requested.
                if (mManager != null) {
                    mManager.processEffect(false);
                }
            }
        }, getManagerContext());

    }

    /**
     * 设置未选中的 mask 颜色
     * @param unSelectMaskColor
     */
    public void setUnSelectMaskColor(final MTIKColor unSelectMaskColor) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Channels go in red, green, blue, alpha order as in setMaskColor, but this call
                // runs asynchronously.
                nSetUnSelectMaskColor(nativeHandle(), unSelectMaskColor.getRed(), unSelectMaskColor.getGreen(), unSelectMaskColor.getBlue(), unSelectMaskColor.getAlpha());
            }
        }, getManagerContext());
    }

    /**
     * 设置Undo/Redo 额外信息
     * @param info
     */
    public void setUndoRedoExtraInfo(final String info) {
        // Called directly on the caller's thread without MTIKFunc; the value can be read back with
        // getUndoRedoExtraInfo.
        nSetExtraInfo(nativeHandle(), info);
    }

    /**
     * 设置Undo/Redo 最大数量
     * @param count
     */
    public void setUndoRedoMaxCount(final int count) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoMaxCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /**
     * 开始手动涂抹
     */
    public void startManual() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartManual(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 结束手动涂抹
     * @param addUndoRedo
     */
    public void stopManual(final boolean addUndoRedo) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // addUndoRedo is forwarded to the native stop call; like startManual this runs
                // asynchronously.
                nStopManual(nativeHandle(), addUndoRedo);
            }
        }, getManagerContext());
    }

    /**
     * 停止闪烁的渲染
     */
    public void stopMaskSmearBling() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStopBling(nativeHandle());
            }
        }, getManagerContext());
    }


    /**
     * 撤销
     * @param complete
     */
    public void undo(final OnCompleteListener complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if (complete != null) {
                    complete.onComplete();
                }
            }
        }, getManagerContext());

    }

    /**
     * 更新裁切原图
     * @param path
     * @return
     */
    public Bitmap updateCropResultImage(final String path) {
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // path is forwarded as the native maskPath; the returned bitmap can be null.
                bitmap[0] = nUpdateCropResultImage(nativeHandle(), path);
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * Wraps an engine instance that already exists: the handle goes to MTIKFilter's constructor
     * and nCreate is not called.
     */
    public MTIKMaskSmearFilter(long nativeInstance) {
        super(nativeInstance);
    }

    private long nCreate() { return 0; }

    /**
     * 根据 Ai 返回的路径创建mask
     * @param path
     * @param type
     * @param objIds
     */
    private void nSetAiClearMaskAndBoxWithSubjectIds(long thiz, String path, int type, ArrayList<ArrayList<PointF>> rects, ArrayList<Integer> maskIds, int[]objIds) { }

    private boolean nCanRedo(long thiz) { return false; }

    private boolean nCanUndo(long thiz) { return false; }

    private void nCleanMask(long thiz, boolean b) { }

    private void nClearMaskAlphaFlash(long thiz) { }


    /**
     * duration receives flashTimeMs from doMaskAlphaFlash, and fadeMode receives the enum's
     * getValue().
     */
    private void nDoMaskAlphaFlash(long thiz, int duration, float minAlpha, float maxAlpha, int fadeMode, boolean circleAnimation) { }

    private void nEnableAiClearMask(long thiz, boolean b, int type) { }

    private void nEnableEraseRealRender(long thiz, boolean enable) { }

    private void nEnableMultipleTouch(long thiz, boolean enable) { }

    private void nEnableProtectType(long thiz, int enableType, boolean enable) { }

    private void nEnableRecordSmearPoint(long thiz, boolean enable) { }

    private void nEnableRenderDashLine(long thiz, boolean enable) { }


    /**
     * 获取裁切后的mask结果图
     * @param thiz
     * @param maskType
     * @param cropScale
     * @param exportScale
     * @param pixelAA
     * @return
     */
    private Bitmap nGetCropMaskImage(long thiz, int maskType, float cropScale, int exportScale, boolean pixelAA) { return null; }

    /**
     * 获取裁切后的mask结果图
     * @param thiz
     * @param GifHandle
     * @param bitmapWidth
     * @param bitmapHeight
     * @param cropScale
     * @param exportScale
     * @return
     */
    private Bitmap nGetCropMaskImageManual(long thiz, long[] GifHandle,int bitmapWidth,int bitmapHeight, float cropScale, int exportScale) { return null; }

    private MTIKRectF nGetCropRect(long thiz) { return null; }

    private Bitmap nGetCropSrcImage(long thiz, MTIKColor maskColor) { return null; }

    private boolean nGetEnableResetMask(long thiz) { return false; }

    private String nGetExtraInfo(long thiz) { return null; }

    /**
     * Each outer entry is one closed outline, and its inner list holds points in image-relative
     * coordinates as setLineEffectImg reads them. A null result makes setLineEffectImg stop early.
     */
    private ArrayList<ArrayList<PointF>> nGetInsLinePath(long thiz) { return null; }

    private boolean nGetIsValidMask(long thiz) { return false; }

    /**
     * getMaskBlendMode uses this int as an index into MTIKMaskBlendMode.values(); the 0 returned
     * here maps to the first constant.
     */
    private int nGetMaskBlendMode(long thiz) { return 0; }

    private int nGetMaskSmearMode(long thiz) { return 0; }

    private MTIKRectF nGetMaskSmearRect(long thiz) { return null; }

    private String nGetOperationID(long thiz) { return null; }

    private boolean nGetRenderRealTime(long thiz) { return false; }

    private Bitmap nGetResultBitmap(long thiz) { return null; }

    private Bitmap nGetResultBitmapLimit(long thiz, int fLength) { return null; }

    private Bitmap nGetResultBitmapWithWH(long thiz, int width, int height) { return null; }

    private Bitmap nGetResultMaskDislodgeAlpha(long thiz) { return null; }
/**
 * Parameter order is width, height, then handles, unlike nGetCropMaskImageManual, which takes the
 * handles before the sizes.
 */
private Bitmap nGetResultMaskMultip(long thiz, int bitmapWidth, int bitmapHeight,long[] GifHandle) { return null; }


    private Bitmap nGetResultMaskForType(long thiz, int fLength, int maskType, boolean pixelAA) { return null; }

    /**
     * getSelectMask turns the null returned here into an empty list.
     */
    private int[] nGetSelectMask(long thiz) { return null; }

    /**
     * getSmearPoints returns this value unchanged, so null reaches its caller.
     */
    private ArrayList<PointF> nGetSmearPoints(long thiz) { return null; }

    private boolean nGetSmearTypeIsEnable(long thiz, int type) { return false; }

    private boolean nHasManualSmear(long thiz) { return false; }

    private boolean nHasMaskForType(long thiz, int maskType) { return false; }

    private void nRecord(long thiz) { }

    private void nRecover(long thiz) { }

    private void nRedo(long thiz) { }

    private void nResetMask(long thiz) { }

    private void nResetOnlyMask(long thiz, boolean enable) { }

    private void nResetSmearPoints(long thiz) { }

    private void nResetUndoRedo(long thiz) { }

    private void nSelectMask(long thiz, ArrayList<Integer> ids) { }

    /**
     * Called by both trackId overloads; rects and maskIds are null when it comes from
     * setAiClearMask.
     */
    private void nSetAiClearMaskAndBox(long thiz, String path, int type, ArrayList<ArrayList<PointF>> rects, ArrayList<Integer> maskIds, int trackId) { }

    private void nSetCachePath(long thiz, String path) { }
    private void nSetDashBitmap(long thiz, Bitmap dashBitmap) { }


    private void nSetDashColor(long thiz, float red, float green, float blue, float alpha) { }

    private void nSetEnableRenderToView(long thiz, boolean enable) { }

    private void nSetEnableResetMask(long thiz, boolean enable) { }

    private void nSetEnableUndoRedo(long thiz, boolean enable) { }

    private void nSetExtraInfo(long thiz, String extraInfo) { }

    private void nSetHiddenMask(long thiz, ArrayList<Integer> ids) { }

    private void nSetMaskBlendMode(long thiz, int type) { }

    private void nSetMaskColor(long thiz, float red, float green, float blue, float alpha) { }

    /**
     * permitDelete receives bUseMaskAlpha from setMaskImage, and stackMode receives the enum's
     * getValue().
     */
    private void nSetMaskImage(long thiz, Bitmap bitmap, boolean permitDelete
            , int stackMode, String op) { }

    private void nSetMaskSmearMode(long thiz, int type) { }

    private void nSetProtectMask(long thiz, String path, int type) { }

    private void nSetRenderRealTime(long thiz, boolean isRealTime) { }

    private void nSetSelectComplexMaskPath(long thiz, String path, int type) { }

    private void nSetSelectMaskPath(long thiz, ArrayList<String> paths) { }

    private void nSetSmearMaskLimitSize(long thiz, int size) { }

    private void nSetSmearRectPoint(long thiz, ArrayList<PointF> rect) { }

    private void nSetTextRectsPoint(long thiz, List<List<PointF>> arrRect) { }

    /**
     * lastPoint receives setTouchSize's bFirst, which is true for every touch type except Up.
     */
    private void nSetTouchSize(long thiz, float touchSize, boolean lastPoint) { }

    private void nSetUnSelectMaskColor(long thiz, float red, float green, float blue, float alpha) { }

    private void nSetUndoRedoMaxCount(long thiz, int size) { }

    private void nStartBling(long thiz, String path) { }

    private void nStartManual(long thiz) { }

    private void nStopBling(long thiz) { }

    private void nStopManual(long thiz, boolean addUndoRedo) { }

    private void nUndo(long thiz) { }



    private Bitmap nUpdateCropResultImage(long thiz, String maskPath) { return null; }


    /**
     * Routes to nSetAiClearMaskAndBoxWithSubjectIds with no boxes or mask indexes; objIds is
     * forwarded as given, null included.
     */
    public void setAiClearMask(final String path, final MTIKMaskSmearMaskType type, final int[]objIds) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiClearMaskAndBoxWithSubjectIds(nativeHandle(), path, type.ordinal(), null, null, objIds);
            }
        }, getManagerContext());
    }

    /**
     * 根据 框选点来创建Mask
     * @param aiPath
     * @param maskType
     * @param boxs
     * @param maskIndex
     * @param objIds
     */
    public void setAiClearMaskAndBox(final String aiPath, final MTIKMaskSmearMaskType maskType, final ArrayList<ArrayList<PointF>> boxs, final ArrayList<Integer> maskIndex, final int []objIds) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same as the trackId version of setAiClearMaskAndBox, except that the object id
                // array takes the place of trackId.
                nSetAiClearMaskAndBoxWithSubjectIds(nativeHandle(), aiPath, maskType.ordinal(), boxs, maskIndex, objIds);
            }
        }, getManagerContext());
    }

    /**
     * 添加新的mask 可能是擦除
     * @param bitmap mask素材
     * @param bUseMaskAlpha alpha 操作
     */
    public void setMaskImage(Bitmap bitmap, boolean bUseMaskAlpha, boolean directRender) {
        // Uses the default stack mode and an empty operation ID; all work happens in the full
        // overload's async task, including the null-bitmap check.
        setMaskImage(bitmap, bUseMaskAlpha, MTIKMaskSmearSetMaskStackMode.MTIKMaskSmearSetMaskStackDefault, "", directRender);
    }

    /**
     * 添加新的mask 可能是擦除
     *
     * @param bitmap        mask素材
     * @param bUseMaskAlpha alpha 操作
     * @param stackMode     叠加模式
     * @param directRender  是否渲染
     */
    public void setMaskImage(Bitmap bitmap, boolean bUseMaskAlpha
            , MTIKMaskSmearSetMaskStackMode stackMode, boolean directRender) {
        // Same as the three-argument overload but keeps the caller's stackMode; the operation ID
        // is still empty.
        setMaskImage(bitmap, bUseMaskAlpha, stackMode, "", directRender);
    }
}
