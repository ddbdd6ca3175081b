// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKLiveMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;

/**
 * Wraps one native frame-animation filter instance, reached through nativeHandle(), and exposes
 * its cut (rotate, flip, reset), shape mask, particle stroke, playback, thumbnail, live cover and
 * material settings. Most getters run their native call through MTIKFunc.runSync on the manager
 * context and carry the value out in a one-element array, so a preset default comes back whenever
 * the task returns early. Most setters post their work with MTIKFunc.runAsync, and those
 * asynchronous setters return nothing. A few members call native methods directly on the caller's
 * thread instead. Entering and leaving cut mode go in pairs: startCutFilterMode records the
 * manager's current mode in mPreMode before switching to sticker cut mode, and stopCutFilterMode
 * puts that mode back.
 */
public class MTIKFrameAnimationFilter extends MTIKFilter {

    /**
     * Log tag; only the two locate-status setters write to the log with it.
     */
    private String TAG = "MTIKFrameAnimationFilter";
    /**
     * Manager mode saved by startCutFilterMode and restored by stopCutFilterMode; if stop runs
     * without a successful start, the manager is set to MTIK_MODE_MAIN, this initial value.
     */
    private MTIKManagerMode.MTIK_MODE_TYPE mPreMode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;

    /**
     * Creates a new native filter and stores its handle in the inherited mNativeInstance, which
     * later calls read through nativeHandle().
     */
    public MTIKFrameAnimationFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a native instance that already exists, so no nCreate call is made; the handle is
     * passed on to the base class as given.
     */
    public MTIKFrameAnimationFilter(long instance) {
        super(instance);
    }


    /**
     * 添加90°剪切
     * @param refresh
     */
    public void addRotate90Cut(boolean refresh) {
        // Called directly on the caller's thread, not through the manager context, and with no
        // check for a zero handle.
        nAddRotate90Cut(nativeHandle(), refresh);
    }


    /**
     * 添加旋转剪切
     * @param angle
     * @param touchType
     */
    public void addRotateCut(float angle, MTIKOutTouchType touchType) {
        // The native side gets the enum's ordinal, not the enum, so reordering the
        // MTIKOutTouchType constants changes what is sent; touchType must be non-null because
        // ordinal() is called on it.
        nAddRotateCut(nativeHandle(), angle, touchType.ordinal());
    }


    /**
     * 设置边播放边编辑启用，并且设置停止时间点
     * @param isEnable
     * @param stopTime
     */
    public void enablePlaying(final boolean isEnable, final long stopTime) {
        // Queued on the manager context; the call returns before the native flag and stop time are
        // applied.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnablePlaying(nativeHandle(), isEnable, stopTime);
            }
        }, getManagerContext());
    }

    /**
     * 获取剪切旋转角度
     * @return
     */
    public float getCutFilterRotate() {
        // Read directly on the caller's thread, unlike most getters here, which go through
        // runSync.
        return nGetCutFilterRotate(nativeHandle());
    }


    /**
     * 获取剪切模式是否是自由拖动
     * @return
     */
    public boolean getCutModeFreeDrag() {
        // One-element array because the anonymous runnable can only write to effectively final
        // locals; false is returned if the handle is 0 and the native call is skipped.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetCutModeFreeDrag(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取动画是否循环
     * @return
     */
    public boolean getCycleStatus() {
        // No zero-handle guard here, so the native getter is called even when nativeHandle() is 0.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetCycle(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取动画时长
     * @return
     */
    public long getDuration() {
        // A duration of 0 comes back both when the handle is 0 and when the native side reports 0;
        // the two cases can't be told apart here.
        final long[] ret = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetDuration(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取描边粒子颜色
     * @return
     */
    public ArrayList<Integer> getDynamicStrokeColor() {
        // Raw ArrayList array so the runnable can write the native list out; callers get null when
        // the handle is 0.
        final ArrayList[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetDynamicStrokeColor(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取描边粒子密度
     * @return
     */
    public float getDynamicStrokeDistance() {
        final float[] ret = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetDynamicStrokeDistance(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取描边粒子的mask路径
     * @return
     */
    public String getDynamicStrokeMaskPath() {
        // Read directly on the caller's thread with no zero-handle check; may return null.
        return nGetDynamicStrokeMaskPath(nativeHandle());
    }

    /**
     * 获取描边粒子特效的plist路径
     * @return
     */
    public String getDynamicStrokePlistPath() {
        return nGetDynamicStrokePlistPath(nativeHandle());
    }


    /**
     * 获取描边粒子静态状态
     * @return
     */
    public boolean getDynamicStrokeStaticState() {
        // No zero-handle guard, so the native getter runs even when nativeHandle() is 0.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetDynamicStrokeStaticState(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取描边粒子大小
     * @return
     */
    public float getDynamicStrokeThickness() {
        final float[] ret = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetDynamicStrokeThickness(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取边播放边编辑是否启用
     * @return
     */
    public boolean getEnablePlaying() {
        // The default here is true, unlike the other boolean getters, which default to false; it
        // only survives if the task never writes ret[0].
        final boolean[] ret = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetEnablePlaying(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取图片特效持有的剪切应用模式
     * @return
     */
    public MTIKFilterLocateStatus getLocateStatusCut() {
        // Read directly on the caller's thread; the locate status object is whatever the native
        // call returns, possibly null.
        return nGetLocateStatusCut(nativeHandle());
    }

    /**
     * 获取特效的素材信息
     * @return
     */
    public MTIKMaterialInfo getMaterialInfo() {
        // Null stays in ret[0] only if the task never runs; otherwise the native result, which may
        // itself be null, is returned.
        final MTIKMaterialInfo[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetMaterialInfo(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取特效是否渲染缩略图标识
     * @return
     */
    public boolean getRenderThumbnail() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetRenderThumbnail(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取指定时间戳的结果NativeBitmap
     * @param frameAnimationFilterGetResultOption 结果选项
     * @param timestamp 时间戳
     * @return 返回结果的NativeBitmap，失败时返回null
     */
    public NativeBitmap getResultNativeBitmapAtTimestamp(final MTIKFilterGetResultOption frameAnimationFilterGetResultOption, final long timestamp) {
        // Null result means no handle or a failed native render; the caller owns any bitmap
        // returned.
        final NativeBitmap[] ret = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                // The bitmap is allocated before the native call, and its native address is passed
                // in so the engine writes the frame into it.
                NativeBitmap rti = NativeBitmap.createBitmap();
                boolean success = nGetResultNativeBitmapAtTimestamp(nativeHandle(), frameAnimationFilterGetResultOption, timestamp, rti.nativeInstance());
                // On failure the freshly allocated bitmap is not returned and the result stays
                // null.
                if (success) {
                    ret[0] = rti;
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取形状蒙版模糊值
     * @return
     */
    public float getShapeMaskBlur() {
        // 0 is returned when the handle is 0, the same value as a blur of zero.
        final float[] ret = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                ret[0] = nGetShapeMaskBlur(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取形状蒙版的路径
     * @return
     */
    public String getShapeMaskPath() {
        // Called directly on the caller's thread with no handle check.
        return nGetShapeMaskPath(nativeHandle());
    }

    /**
     * 获取是否用于动态滤镜
     * @return
     */
    public boolean getUseForDynamicFilter() {
        // No zero-handle guard; the native getter runs for any handle value.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetUseForDynamicFilter(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 直播封面是否已启用
     * @return
     */
    public boolean isLiveCoverEnabled() {
        // Runs on the manager context with no handle check; false is the default if nothing is
        // written.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nIsLiveCoverEnabled(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * Static, so it needs neither a filter instance nor a manager context; the string is handed
     * straight to the native parser.
     */
    public static MTIKLiveMaterialInfo parseLiveStickerMaterial(String liveSticker) {
        return nParseLiveStickerMaterial(liveSticker);
    }


    /**
     * 加载粒子描边的plist路径
     * @param plistPath
     * @return
     */
    public boolean loadDynamicStrokePath(final String plistPath) {
        final boolean[] ret = {false};
        // A null path returns false at once, without queuing any work on the manager context.
        if(plistPath == null) {
            return ret[0];
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nLoadDynamicStrokePath(nativeHandle(), plistPath);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 描边粒子特效是否需要设置颜色
     * @return
     */
    public boolean needDynamicStrokeColor() {
        // Reports whether the loaded stroke effect expects a color to be set, so callers can check
        // it before calling setDynamicStrokeColor.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nNeedDynamicStrokeColor(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 描边粒子是否需要设置密度
     * @return
     */
    public boolean needDynamicStrokeDistance() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nNeedDynamicStrokeDistance(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 描边粒子是否需要设置大小
     * @return
     */
    public boolean needDynamicStrokeThickness() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nNeedDynamicStrokeThickness(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 播放一次
     */
    public void playOnce() {
        // Queued on the manager context and fire-and-forget; no render or callback is triggered
        // here.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPlayOnce(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Removes the shape mask, then always re-renders and raises STICKER_PARAM_CHANGE, all inside
     * the same async task so they follow the removal in order.
     */
    public void removeShapeMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The int that the native call returns is not read.
                nRemoveShapeMask(nativeHandle());
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    /**
     * 重置剪切矩阵等操作
     * @return
     */
    public boolean resetCut() {
        // The native reset only runs when a manager exists and its initJudge() passes; otherwise
        // false is returned and nothing is rendered.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager == null || !manager.initJudge()) {
                    return;
                }
                ret[0] = nResetCut(nativeHandle());
                // Re-renders only when the native reset reports success, so a failed reset leaves
                // the displayed frame as it was.
                if (ret[0]) {
                    processRender(true);
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 设置剪切模式是自由拖动还是固定
     * @param isFreeDrag
     */
    public void setCutModeFreeDrag(final boolean isFreeDrag) {
        // Runs synchronously, so the mode is set once the method returns, unless the handle is 0,
        // in which case it does nothing.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                nSetCutModeFreeDrag(nativeHandle(), isFreeDrag);
            }
        }, getManagerContext());
    }

    /**
     * 设置动画是否循环
     * @param needCycle
     */
    public void setCycle(final boolean needCycle) {
        // Queued asynchronously; a getCycleStatus call made right afterwards goes through runSync
        // on the same manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCycle(nativeHandle(), needCycle);
            }
        }, getManagerContext());
    }

    /**
     * 设置颜色渐变描边
     * @param srcExtractColor 渐变色
     * @param refresh  是否刷新
     * @param touchType    动作类型
     */
    public void setDynamicStrokeColor(final ArrayList<Integer> srcExtractColor, boolean refresh, MTIKOutTouchType touchType) {
        // The color list is sent from inside the queued task, so changing the list after this call
        // returns may change what gets sent.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDynamicStrokeColor(nativeHandle(), srcExtractColor);
            }
        }, getManagerContext());
        // Render handling is decided on the caller's side after the task is handed to runAsync,
        // not inside the task as setShapeMask does.
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * 设置描边粒子密度
     * @param distance distance
     * @param refresh  是否刷新
     * @param touchType    touchType
     */
    public void setDynamicStrokeDistance(final float distance, boolean refresh, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDynamicStrokeDistance(nativeHandle(), distance);
            }
        }, getManagerContext());
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * 设置描边粒子的mask
     * @param maskPath
     * @param refresh
     * @param touchType
     */
    public void setDynamicStrokeMask(final String maskPath, boolean refresh, MTIKOutTouchType touchType) {
        // A null mask path returns before any work is queued and before the render step, so
        // nothing is refreshed.
        if(maskPath == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDynamicStrokeMask(nativeHandle(), maskPath);
            }
        }, getManagerContext());
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * 设置描边粒子大小
     * @param thickness
     * @param refresh
     * @param touchType
     */
    public void setDynamicStrokeThickness(final float thickness, boolean refresh, MTIKOutTouchType touchType) {

        // Same shape as setDynamicStrokeDistance: native set queued, then render handled on the
        // caller's side according to refresh and touchType.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDynamicStrokeThickness(nativeHandle(), thickness);
            }
        }, getManagerContext());
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * 水平翻转剪切
     */
    public void setHFlipCut() {
        // Called directly on the caller's thread with no render afterwards; callers refresh
        // themselves if needed.
        nSetHFlipCut(nativeHandle());
    }


    /**
     * Queued asynchronously; isLiveCoverEnabled reads the flag back through runSync.
     */
    public void setLiveCoverEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiveCoverEnabled(nativeHandle(), enabled);
            }
        }, getManagerContext());
    }

    /**
     * 按比例设置显示位置
     * @param filterLocateStatus
     */
    public void setLocateStatusByRatio(final MTIKFilterLocateStatus filterLocateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null status and a status whose mBaseTexOrView is false are both rejected with
                // the same log line, and nothing is sent to the native side.
                if (filterLocateStatus == null || !filterLocateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG,"set filter locate status fail: param null.");
                    return;
                }
                nSetLocateStatusByRatio(nativeHandle(), filterLocateStatus);
            }
        }, getManagerContext());
    }




    /**
     * 设置剪切的定位状态
     * @param filterLocateStatus filterLocateStatus
     */
    public void setLocateStatusCut(final MTIKFilterLocateStatus filterLocateStatus) {
        // Like setLocateStatusByRatio, but it also returns quietly, without logging, when the
        // handle is 0, before the parameter is checked.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }
                if (filterLocateStatus == null || !filterLocateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG,"set filter locate status fail: param null.");
                    return;
                }
                nSetLocateStatusCut(nativeHandle(), filterLocateStatus);
            }
        }, getManagerContext());
    }



    /**
     * 设置素材
     * @param materialInfo MTIKMaterialInfo
     */
    public boolean setMaterialInfo(final MTIKMaterialInfo materialInfo) {
        // Runs synchronously so that the native success flag can be returned; false also means the
        // task did not write a result.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nSetMaterialInfo(nativeHandle(), materialInfo);
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * 设置特效渲染缩略图开关
     * @param renderTN
     */
    public void setRenderThumbnail(final boolean renderTN) {
        // Queued asynchronously; getRenderThumbnail reads the flag back synchronously.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRenderThumbnail(nativeHandle(), renderTN);
            }
        }, getManagerContext());
    }

    /**
     * 设置形状蒙版（自动适配）
     * @param shapePath
     * @param refresh
     */
    public void setShapeMask(String shapePath, boolean refresh) {
        // Shortcut that always passes autoScale as true to the three-argument overload.
        setShapeMask(shapePath,true, refresh);
    }


    /**
     * 设置形状蒙版模糊值
     * @param blurValue
     * @param refresh
     * @param touchType
     */
    public void setShapeMaskBlur(final float blurValue, boolean refresh, MTIKOutTouchType touchType) {
        // The blur value is set in the queued task, while render handling runs right after queuing
        // on the caller's side.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMaskBlur(nativeHandle(), blurValue);
            }
        }, getManagerContext());
        processRenderDependStatus(refresh, touchType);
    }

    /**
     * 设置缩略图时间戳
     * @param currentTime
     */
    public void setThumbnailTimestamp(final long currentTime) {
        // Timestamp is passed through unchanged in a queued task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetThumbnailTimestamp(nativeHandle(), currentTime);
            }
        }, getManagerContext());
    }

    /**
     * 设置是否用于动态滤镜
     * @param modifyed
     */
    public void setUseForDynamicFilter(final boolean modifyed) {
        // Queued asynchronously; getUseForDynamicFilter reads the value back synchronously.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUseForDynamicFilter(nativeHandle(), modifyed);
            }
        }, getManagerContext());
    }

    /**
     * 垂直翻转剪切
     */
    public void setVFlipCut() {

        // Called directly on the caller's thread with no render afterwards, like setHFlipCut.
        nSetVFlipCut(nativeHandle());
    }

    /**
     * 开启剪切
     * @param minColor
     */
    public boolean startCutFilterMode(final MTIKColor minColor) {
        // Returns false without touching the manager mode if the manager is missing or initJudge()
        // fails, or if the native start fails.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager == null || !manager.initJudge()) {
                    return;
                }
                // Packs the color as four floats in red, green, blue, alpha order; minColor must
                // be non-null because its getters are called here.
                float nMinColor[] = {minColor.getRed(), minColor.getGreen(), minColor.getBlue(), minColor.getAlpha()};
                ret[0] = nStartCut(nativeHandle(), nMinColor);
                if (ret[0]) {
                    // The current mode is saved before being replaced so that stopCutFilterMode
                    // can restore it; calling start twice in a row would save the cut mode itself.
                    mPreMode = mManager.getFEMode();
                    mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER_CUT);
                    // The refresh control and render follow the mode switch, so they run with the
                    // manager already in sticker cut mode.
                    nControlRefresh(nativeHandle());
                    processRender(true);
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 离开剪切
     */
    public boolean stopCutFilterMode() {
        // Leaves cut mode and always renders afterwards.
        return stopCutFilterMode(true);
    }

    /**
     * 设置形状蒙版，按需刷新
     * @param shapePath
     * @param autoScale
     * @param refresh
     */
    public void setShapeMask(final String shapePath, final boolean autoScale, final boolean refresh) {
        // A null path returns without queuing, so neither the mask nor the render changes.
        if(shapePath == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMask(nativeHandle(), shapePath, autoScale);
                // Render and STICKER_PARAM_CHANGE run only when refresh is true, inside the task
                // after the native mask is set, so they see the new mask.
                if (refresh) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                }
            }
        }, getManagerContext());
    }


    /**
     * 离开剪切
     * @param refresh
     */
    public boolean stopCutFilterMode(boolean refresh) {
        // Mirrors startCutFilterMode: same manager guard, and the mode is restored only when the
        // native stop succeeds.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager manager = getMTIKManager();
                if (manager == null || !manager.initJudge()) {
                    return;
                }
                ret[0] = nStopCut(nativeHandle());
                if (ret[0]) {
                    // Guards mManager before restoring mPreMode; if it is null, the mode restore
                    // and refresh control are skipped but the render below still runs.
                    if (mManager != null) {
                        mManager.setFEMode(mPreMode);
                        nControlRefresh(nativeHandle());
                    }

                    // Passes refresh through to processRender; the no-argument overload uses true.
                    processRender(refresh);
                }
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * Its result becomes mNativeInstance; a handle of 0 is what the zero-handle guards in the
     * getters treat as no instance.
     */
    private long nCreate() { return 0; }

    private void nAddRotate90Cut(long handle, boolean refresh) { }

    /**
     * type receives MTIKOutTouchType.ordinal() from addRotateCut.
     */
    private void nAddRotateCut(long handle, float angle, int type) { }

    private void nEnablePlaying(long handle, boolean enable, long stopTime) { }

    private float nGetCutFilterRotate(long handle) { return 0; }

    private boolean nGetCutModeFreeDrag(long handle) { return false; }

    private boolean nGetCycle(long ptr) { return false; }

    private long nGetDuration(long handle) { return 0; }

    private ArrayList<Integer> nGetDynamicStrokeColor(long handle) { return null; }

    private float nGetDynamicStrokeDistance(long handle) { return 0; }

    private String nGetDynamicStrokeMaskPath(long handle) { return null; }

    private String nGetDynamicStrokePlistPath(long handle) { return null; }

    private boolean nGetDynamicStrokeStaticState(long handle) { return false; }

    private float nGetDynamicStrokeThickness(long handle) { return 0; }

    private boolean nGetEnablePlaying(long handle) { return false; }

    private MTIKFilterLocateStatus nGetLocateStatusCut(long handle) { return null; }

    private MTIKMaterialInfo nGetMaterialInfo(long handle) { return null; }

    private boolean nGetRenderThumbnail(long handle) { return false; }

    /**
     * outBitmap is the address from NativeBitmap.nativeInstance(); the returned flag decides
     * whether the caller keeps that bitmap.
     */
    private boolean nGetResultNativeBitmapAtTimestamp(long handle, MTIKFilterGetResultOption frameAnimationFilterGetResultOption, long timestamp, long outBitmap) { return false; }

    private float nGetShapeMaskBlur(long handle) { return 0; }

    private String nGetShapeMaskPath(long handle) { return null; }

    private boolean nGetUseForDynamicFilter(long handle) { return false; }

    private boolean nIsLiveCoverEnabled(long handle) { return false; }

    private boolean nLoadDynamicStrokePath(long handle, String plistPath) { return false; }

    private boolean nNeedDynamicStrokeColor(long handle) { return false; }

    private boolean nNeedDynamicStrokeDistance(long handle) { return false; }

    private boolean nNeedDynamicStrokeThickness(long handle) { return false; }

    /**
     * Static native parser used by parseLiveStickerMaterial; it takes no handle.
     */
    private static MTIKLiveMaterialInfo nParseLiveStickerMaterial(String liveCoverSticker) { return null; }

    private void nPlayOnce(long handle) { }

    /**
     * Returns an int that removeShapeMask does not use.
     */
    private int nRemoveShapeMask(long handle) { return 0; }

    private boolean nResetCut(long handle) { return false; }

    private void nSetCutModeFreeDrag(long handle, boolean isFreeDrag) { }

    private void nSetCycle(long handle, boolean needCycle) { }

    private boolean nSetDynamicStrokeColor(long handle, ArrayList<Integer> srcExtractColor) { return false; }

    private boolean nSetDynamicStrokeDistance(long handle, float distance) { return false; }

    private void nSetDynamicStrokeMask(long handle, String maskPath) { }

    private boolean nSetDynamicStrokeThickness(long handle, float thickness) { return false; }

    private void nSetHFlipCut(long handle) { }

    private void nSetLiveCoverEnabled(long handle, boolean enabled) { }

    private void nSetLocateStatusByRatio(long handle, MTIKFilterLocateStatus filterLocateStatus) { }

    private void nSetLocateStatusCut(long handle, MTIKFilterLocateStatus filterLocateStatus) { }

    private boolean nSetMaterialInfo(long handle, MTIKMaterialInfo materialInfo) { return false; }

    private void nSetRenderThumbnail(long handle, boolean renderTN) { }

    private void nSetShapeMask(long handle, String shapePath, boolean autoScale) { }

    private void nSetShapeMaskBlur(long handle, float blurValue) { }

    private void nSetThumbnailTimestamp(long handle, long timestamp) { }

    private void nSetUseForDynamicFilter(long handle, boolean modifyed) { }

    private void nSetVFlipCut(long handle) { }

    /**
     * minColor holds four floats in red, green, blue, alpha order, as built by startCutFilterMode.
     */
    private boolean nStartCut(long handle, float[] minColor) { return false; }

    /**
     * Its success flag gates the mode restore and the render in stopCutFilterMode.
     */
    private boolean nStopCut(long handle) { return false; }

    /**
     * Called right after each manager mode switch, in startCutFilterMode and stopCutFilterMode,
     * and before processRender.
     */
    private void nControlRefresh(long handle) { }
}
