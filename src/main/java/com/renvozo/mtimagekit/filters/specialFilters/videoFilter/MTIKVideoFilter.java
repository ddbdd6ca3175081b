// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.videoFilter;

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
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * 视频滤镜(媒体播放器). <br/>
 */
public class MTIKVideoFilter extends MTIKFilter {
    /**
     * Log tag used by the two locate-status setters when they reject their argument.
     */
    private String TAG = "MTIKPuzzleFilter";

    /**
     * Front-end mode saved by startCutFilterMode just before it switches to sticker-cut mode, and
     * restored by stopCutFilterMode. It starts as MTIK_MODE_MAIN, so a stop without an earlier
     * successful start restores the main mode.
     */
    private MTIKManagerMode.MTIK_MODE_TYPE mPreMode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;

    public MTIKVideoFilter() {
        // nCreate returns 0, and that value becomes this filter's native instance.
        mNativeInstance = nCreate();
    }

    /**
     * 添加90°旋转裁切。<br/>
     *
     * @param clockWise,90°旋转方式. <br/>
     */
    public void addRotate90Cut(final boolean clockWise) {
        // Calls native code straight on the caller's thread, without the manager-context runner
        // most methods use. The same holds for addRotateCut, getCutFilterRotate,
        // getLocateStatusCut, getShapeMaskPath and both flip methods.
        nAddRotate90Cut(nativeHandle(), clockWise);
    }

    /**
     * 添加自由旋转裁切。<br/>
     *
     * @param rotation, 旋转角度. <br/>
     * @param touchTypeType, 裁切类型. <br/>
     */
    public void addRotateCut(float rotation, final MTIKOutTouchType touchTypeType) {
        // The touch type crosses as its ordinal, so reordering MTIKOutTouchType's constants
        // changes the int the native side gets. A null touch type throws before any native call.
        nAddRotateCut(nativeHandle(), rotation, touchTypeType.ordinal());
    }

    /**
     * 设置播放结束类型. <br/>
     *
     * @param enablePlaying, 是否启用播放. <br/>
     * @param stopAt, 播放结束类型. <br/>
     */
    public void enablePlaying(final boolean enablePlaying, final long stopAt) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                nEnablePlaying(nativeHandle(), enablePlaying, stopAt);
            }
        };
        // Handed to runAsync, so the method returns without waiting and reports nothing back.
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 获取音频开启状态. <br/>
     *
     * @return 音频开启状态. <br/>
     */
    public boolean getAudioOpenStatus() {
        // Captured locals must be effectively final, so the runnable writes into a one-element
        // array and the method returns what it holds after runSync. If the runnable never writes,
        // the initial false comes back. The other getters use the same pattern.
        final boolean[] boolRet = {false};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                boolRet[0] = nGetAudioOpenStatus(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return boolRet[0];
    }

    /**
     * 获得裁切旋转参数. <br/>
     *
     * @return 角度. <br/>
     */
    public float getCutFilterRotate() {
        // Read directly, without the manager-context runner that the free-drag getter uses.
        return nGetCutFilterRotate(nativeHandle());
    }

    /**
     * 获取裁切模式(自由/选转模式). <br/>
     *
     * @return 裁切模式. <br/>
     */
    public boolean getCutModeFreeDrag() {
        final boolean[] hasRecover = {false};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // A zero handle leaves the default false in place instead of reaching native code.
                // getDuration, getShapeMaskBlur, getResultNativeBitmapAtTimestamp,
                // setCutModeFreeDrag and setLocateStatusCut guard the same way.
                if (nativeHandle() == 0) return;
                hasRecover[0] = nGetCutModeFreeDrag(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return hasRecover[0];
    }

    /**
     * 视频滤镜(媒体播放器)循环状态
     *
     * @return true为循环播放
     */
    public boolean getCycleStatus() {
        final boolean[] ret = {false};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetCycle(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 获得视频时长. <br/>
     *
     * @return 帧数长. <br/>
     */
    public long getDuration() {
        // Returns 0 both for a zero handle and when the native side itself reports 0.
        final long[] ret = {0};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) return;
                ret[0] = nGetDuration(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 获取是否启用播放. <br/>
     *
     * @return true为播放. <br/>
     */
    public boolean getEnablePlaying() {
        // Unlike the other getters, the default here is true, so playing is reported as enabled if
        // the runnable never writes the slot.
        final boolean[] ret = {true};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetEnablePlaying(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 获得视频滤镜(贴纸/水印)的裁剪定位(分辨率). <br/>
     *
     * @return 裁剪定位详细信息. <br/>
     *
     * @see MTIKFilterLocateStatus
     */
    public MTIKFilterLocateStatus getLocateStatusCut() {
        // A direct native read that can give null; callers must check before using the status.
        return nGetLocateStatusCut(nativeHandle());
    }

    /**
     * 获取视频滤镜材质. <br/>
     *
     * @return 材质详细信息. <br/>
     *
     * @see MTIKMaterialInfo
     */
    public MTIKMaterialInfo getMaterialInfo() {
        final MTIKMaterialInfo[] mtikMaterialInfos = {null};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // null reaches the caller whenever the native side has no material info.
                mtikMaterialInfos[0] = nGetMaterialInfo(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return mtikMaterialInfos[0];
    }

    /**
     * 是否渲染缩略图. <br/>
     *
     * @return true为渲染缩略图. <br/>
     */
    public boolean getRenderThumbnail() {
        final boolean[] ret = {false};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetRenderThumbnail(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 获得视频滤镜指定时间戳缩帧数据. <br/>
     *
     * @param option       图片输出类型. <br/>
     * @param timestamp    时间戳. <br/>
     *
     * @return 输出后的NativeBitmap数据. <br/>
     *
     * @see MTIKFilterGetResultOption
     */
    public NativeBitmap getResultNativeBitmapAtTimestamp(final MTIKFilterGetResultOption option, final long timestamp) {
        final NativeBitmap[] bitmapOutput = {null};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) return;
                // A fresh bitmap is created and its native instance is passed as the output
                // target. It is returned only when the native call reports success, so a false
                // result gives the caller null rather than an unfilled bitmap.
                NativeBitmap bitmap = NativeBitmap.createBitmap();
                if (nGetResultNativeBitmapAtTimestamp(nativeHandle(), option, timestamp, bitmap.nativeInstance())) {
                    bitmapOutput[0] = bitmap;
                }
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return bitmapOutput[0];
    }

    /**
     * 获取视频滤镜(媒体播放器)形状遮罩blur/alpha. <br/>
     *
     * @return alpha. <br/>
     */
    public float getShapeMaskBlur() {
        final float[] ret = {0.f};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) return;
                ret[0] = nGetShapeMaskBlur(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 获取视频滤镜(媒体播放器)形状遮罩path. <br/>
     *
     * @return 形状遮罩path. <br/>
     */
    public String getShapeMaskPath() {
        // The editor's constructor copies this value, and a null result there makes its apply
        // clear the mask.
        return nGetShapeMaskPath(nativeHandle());
    }

    /**
     * 获取实况照片的render开启状态. <br/>
     *
     * @return render开启状态. <br/>
     *
     * @see MTIKVideoFilter#setLiveCoverEnabled(boolean)
     */
    public boolean isLiveCoverEnabled() {
        final boolean[] ret = {false};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nIsLiveCoverEnabled(nativeHandle());
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return ret[0];
    }

    /**
     * 打开音频. <br/>
     *
     * @param isOpenAudio, 是否打开音频. <br/>
     */
    public void openAudio(final boolean isOpenAudio) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                nOpenAudio(nativeHandle(), isOpenAudio);
            }
        };
        // Runs through runSync even though no result is read, unlike the async playing calls.
        MTIKFunc.runSync(runnable, getManagerContext());
    }

    /**
     * 播放一次. <br/>
     */
    public void playOnce() {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                nPlayOnce(nativeHandle());
            }
        };
        // Async like enablePlaying, so playOnce returns before knowing whether playback started.
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 移除形状遮罩. <br/>
     */
    public void removeShapeMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native int result is ignored, and the render and STICKER_PARAM_CHANGE
                // callback always follow. Both sit inside the same runnable, so they run after the
                // removal.
                nRemoveShapeMask(nativeHandle());
                processRender(true);
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    /**
     * 取消裁切. <br/>
     *
     * @return true为取消成功. <br/>
     */
    public boolean resetCut() {
        final boolean[] hasResetCut = {false};
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager mtikManager = getMTIKManager();
                // With no manager, or one that fails initJudge, nothing is reset and false is
                // returned.
                if (mtikManager == null || !mtikManager.initJudge()) {
                    return;
                }
                //标记当前状态
                hasResetCut[0] = nResetCut(nativeHandle());
                // Re-renders only when the native reset reports success.
                if (hasResetCut[0]) {
                    processRender(true);
                }
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return hasResetCut[0];
    }

    /**
     * 设置裁切模式(自由/选转模式). <br/>
     *
     * @param enable, 裁切模式. <br/>
     */
    public void setCutModeFreeDrag(final boolean enable) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) return;
                // A zero handle makes this setter do nothing.
                nSetCutModeFreeDrag(nativeHandle(), enable);
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
    }

    /**
     * 视频滤镜(媒体播放器)设置循环状态
     *
     * @param enable, 是否循环播放
     */
    public void setCycle(final boolean enable) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // Synchronous, so a getCycleStatus call made afterwards on the same context reads
                // the new value.
                nSetCycle(nativeHandle(), enable);
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
    }

    /**
     * 左右翻转. <br/>
     */
    public void setHFlipCut() {
        // Direct native call; no render is requested, so the caller must trigger one to see the
        // flip.
        nSetHFlipCut(nativeHandle());
    }

    /**
     * 设置实况照片的render开启状态. <br/>
     *
     * @param liveCoverEnabled, 实况照片(录像还是拍照)render状态. <br/>
     *
     * @see MTIKVideoFilter#isLiveCoverEnabled()
     */
    public void setLiveCoverEnabled(final boolean liveCoverEnabled) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiveCoverEnabled(nativeHandle(), liveCoverEnabled);
            }
        };
        // Async with no result; isLiveCoverEnabled reads the flag back through runSync.
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 设置视频滤镜(贴纸/水印)的定位(分辨率). <br/>
     *
     * @param mtikFilterLocateStatus, 视频滤镜分辨率详细参数. <br/>
     *
     * @see MTIKFilterLocateStatus
     */
    public void setLocateStatusByRatio(final MTIKFilterLocateStatus mtikFilterLocateStatus) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // A null status and one with mBaseTexOrView false get the same "param null" log.
                // Only a status with mBaseTexOrView true reaches native code.
                if (mtikFilterLocateStatus == null || !mtikFilterLocateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }

                nSetLocateStatusByRatio(nativeHandle(), mtikFilterLocateStatus);
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 设置视频滤镜(贴纸/水印)的裁剪定位(分辨率). <br/>
     *
     * @param mtikFilterLocateStatus, 视频滤镜分辨率详细参数. <br/>
     *
     * @see MTIKFilterLocateStatus
     */
    public void setLocateStatusCut(final MTIKFilterLocateStatus mtikFilterLocateStatus) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // Here a zero handle is checked first and skips silently, before the status check
                // that logs.
                if (nativeHandle() == 0) return;
                if (mtikFilterLocateStatus == null || !mtikFilterLocateStatus.mBaseTexOrView) {
                    MTIKLog.e(TAG, "set filter locate status fail: param null.");
                    return;
                }

                nSetLocateStatusCut(nativeHandle(), mtikFilterLocateStatus);
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 设置视频滤镜(媒体播放器)的材质. <br/>
     *
     * @param mtikMaterialInfo, 视频材质详细信息. <br/>
     *
     * @see MTIKMaterialInfo
     */
    public boolean setMaterialInfo(final MTIKMaterialInfo mtikMaterialInfo) {
        final boolean[] boolRet = {false};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // The native result is returned as is, and a null info is passed through
                // unchecked.
                boolRet[0] = nSetMaterialInfo(nativeHandle(), mtikMaterialInfo);
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return boolRet[0];
    }

    /**
     * 设置是否渲染缩略图. <br/>
     *
     * @param enableThumbnail, 是否渲染缩略图. <br/>
     *
     * @see MTIKVideoFilter#getResultNativeBitmapAtTimestamp(MTIKFilterGetResultOption, long)
     */
    public void setRenderThumbnail(final boolean enableThumbnail) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // Only stores the flag; thumbnails come from getResultNativeBitmapAtTimestamp at
                // the timestamp set by setThumbnailTimestamp.
                nSetRenderThumbnail(nativeHandle(), enableThumbnail);
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 为视频滤镜设置形状遮罩,自动适配分辨率. <br/>
     *
     * @param path,           遮罩文件路径  <br/>
     * @param redraw,         是否重绘. <br/>
     */
    public void setShapeMask(String path, boolean redraw) {
        // Overload that always requests auto adaptation, with autoAdapt fixed to true.
        setShapeMask(path, true, redraw);
    }

    /**
     * 为视频滤镜(媒体播放器)设置形状遮罩blur/alpha. <br/>
     *
     * @param alpha,       形状遮罩使用的alpha. <br/>
     * @param redraw,      是否重绘. <br/>
     * @param touchTypeType,   滤镜参数调节类型. <br/>
     */
    public void setShapeMaskBlur(final float alpha, final boolean redraw, final MTIKOutTouchType touchTypeType) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // Only the blur write goes into the runnable.
                nSetShapeMaskBlur(nativeHandle(), alpha);
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
        // The render decision runs here, right after the handoff and outside the runnable, driven
        // by redraw and the touch type.
        processRenderDependStatus(redraw, touchTypeType);
    }

    /**
     * 设置视频滤镜指定时间戳. <br/>
     *
     * @param timestamp, 时间戳. <br/>
     *
     * @see MTIKVideoFilter#getResultNativeBitmapAtTimestamp(MTIKFilterGetResultOption, long)
     */
    public void setThumbnailTimestamp(final long timestamp) {
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                // Async, so a thumbnail fetched immediately afterwards depends on this write
                // having run first.
                nSetThumbnailTimestamp(nativeHandle(), timestamp);
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 上下翻转. <br/>
     */
    public void setVFlipCut() {
        // Direct native call, like setHFlipCut, with no render requested.
        nSetVFlipCut(nativeHandle());
    }

    /**
     * 开始裁切/编辑主图接口. <br/>
     *
     * @param mtikColor, 画布底色. <br/>
     *
     * @return true为设置成功. <br/>
     */
    public boolean startCutFilterMode(MTIKColor mtikColor) {
        final boolean[] hasStartCut = {false};
        // mtikColor must be non-null once the manager check passes, since its channels are read
        // inside the runnable.
        final MTIKColor colorTemp = mtikColor;
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager mtikManager = getMTIKManager();
                if (mtikManager == null || !mtikManager.initJudge()) {
                    return;
                }
                // Channels are packed in red, green, blue, alpha order, matching the RGBA naming
                // of nStartCut's parameter.
                float[] color = new float[4];
                color[0] = colorTemp.getRed();
                color[1] = colorTemp.getGreen();
                color[2] = colorTemp.getBlue();
                color[3] = colorTemp.getAlpha();
                //标记当前状态
                hasStartCut[0] = nStartCut(nativeHandle(), color);
                if (hasStartCut[0]) {
                    // The current mode must be saved before switching to MTIK_MODE_STICKER_CUT. In
                    // the reverse order, mPreMode would hold the cut mode and stopCutFilterMode
                    // would restore cut mode instead of leaving it.
                    mPreMode = mManager.getFEMode();
                    mManager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER_CUT);
                    // After the mode switch, a native refresh runs and then a forced render.
                    nControlRefresh(nativeHandle());
                    processRender(true);
                }
            }
        };

        MTIKFunc.runSync(runnable, getManagerContext());
        return hasStartCut[0];
    }

    /**
     * 终止裁切/编辑主图接口. <br/>
     *
     * @return 裁切状态. <br/>
     *
     * @see MTIKVideoFilter#stopCutFilterMode(boolean)
     */
    public boolean stopCutFilterMode() {
        // Delegates with doFilterEffect true, so the filter is rendered with its effect.
        return stopCutFilterMode(true);
    }

    /**
     * 为视频滤镜设置形状遮罩. <br/>
     *
     * @param path,         遮罩图片路径. <br/>
     * @param autoAdapt,    true为调用自动适配分辨率. <br/>
     * @param redraw,       true为默认主动调用重绘，无需再手动调用. <br/>
     */
    public void setShapeMask(final String path, final boolean autoAdapt, final boolean redraw) {
        // A null path returns at once and nothing is handed to runAsync. An empty string is not
        // null, so it goes through.
        if (path == null) {
            return;
        }
        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMask(nativeHandle(), path, autoAdapt);
                // With redraw false, nothing is rendered and no callback is raised; the editor's
                // apply relies on this by passing false.
                if (redraw) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                }
            }
        };
        MTIKFunc.runAsync(runnable, getManagerContext());
    }

    /**
     * 终止裁切/编辑主图接口. <br/>
     *
     * @param doFilterEffect, 是否渲染当前滤镜. <br/>
     *
     * @see MTIKVideoFilter#stopCutFilterMode()
     */
    public boolean stopCutFilterMode(final boolean doFilterEffect) {
        final boolean[] hasStopCut = {false};

        MTIKRunnable runnable = new MTIKRunnable() {
            @Override
            public void run() {
                MTIKManager mtikManager = getMTIKManager();
                if (mtikManager == null || !mtikManager.initJudge()) {
                    return;
                }
                // Stays false when the manager is missing, fails initJudge, or the native stop
                // fails; in each case the mode is not restored.
                hasStopCut[0] = nStopCut(nativeHandle());
                if (hasStopCut[0]) {
                    //切换状态
                    if (mManager != null) {
                        mManager.setFEMode(mPreMode);
                        nControlRefresh(nativeHandle());
                    }
                    // doFilterEffect goes straight to processRender, so false renders without this
                    // filter's effect.
                    processRender(doFilterEffect);
                }
            }
        };
        MTIKFunc.runSync(runnable, getManagerContext());
        return hasStopCut[0];
    }

    /**
     * Wraps a native instance supplied by the caller instead of creating one with nCreate;
     * mPreMode still starts at the main mode.
     */
    public MTIKVideoFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Returns 0, which the no-arg constructor stores as the native instance.
     */
    private long nCreate() { return 0; }

    private void nAddRotate90Cut(long nativeInstance, boolean bRotateClockwise) { }

    private void nAddRotateCut(long nativeInstance, float rotateVal, int typeFlag) { }

    private void nEnablePlaying(long nativeInstance, boolean bEnablePlaying, long stopTime) { }

    private float nGetCutFilterRotate(long nativeInstance) { return 0; }

    private boolean nGetCutModeFreeDrag(long nativeInstance) { return false; }

    private long nGetDuration(long nativeInstance) { return 0; }

    private boolean nGetEnablePlaying(long nativeInstance) { return false; }

    /**
     * fBgColorRGBA is the four-element array built in startCutFilterMode. A false return leaves
     * the mode unchanged and makes startCutFilterMode return false.
     */
    private boolean nStartCut(long nativeInstance, float[] fBgColorRGBA) { return false; }

    private boolean nStopCut(long nativeInstance) { return false; }

    private boolean nResetCut(long nativeInstance) { return false; }

    private boolean nGetAudioOpenStatus(long nativeInstance) { return false; }

    private boolean nGetCycle(long nativeInstance) { return false; }

    private boolean nGetRenderThumbnail(long nativeInstance) { return false; }

    /**
     * outBitmap is the native instance of the bitmap the caller allocated; a false return makes
     * getResultNativeBitmapAtTimestamp return null.
     */
    private boolean nGetResultNativeBitmapAtTimestamp(long nativeInstance, MTIKFilterGetResultOption outputFilterType, long timeStamp, long outBitmap) { return false; }

    private MTIKFilterLocateStatus nGetLocateStatusCut(long nativeInstance) { return null; }

    private boolean nIsLiveCoverEnabled(long nativeInstance) { return false; }

    private void nOpenAudio(long nativeInstance, boolean bIsOpenAudio) { }

    private MTIKMaterialInfo nGetMaterialInfo(long nativeInstance) { return null; }

    private void nPlayOnce(long nativeInstance) { }

    private String nGetShapeMaskPath(long nativeInstance) { return null; }

    private float nGetShapeMaskBlur(long nativeInstance) { return 0; }

    /**
     * removeShapeMask drops this int result.
     */
    private int nRemoveShapeMask(long nativeInstance) { return 0; }

    private void nSetHFlipCut(long nativeInstance) { }

    private void nSetLiveCoverEnabled(long nativeInstance, boolean bIsLiveCoverEnabled) { }

    private void nSetLocateStatusByRatio(long nativeInstance, MTIKFilterLocateStatus locateStatus) { }

    private void nSetLocateStatusCut(long nativeInstance, MTIKFilterLocateStatus locateStatus) { }

    private void nSetCutModeFreeDrag(long nativeInstance, boolean bCutModeFreeDrag) { }

    private void nSetCycle(long nativeInstance, boolean bCycle) { }

    private void nSetRenderThumbnail(long nativeInstance, boolean bRenderThumbnail) { }

    /**
     * The third argument receives setShapeMask's autoAdapt flag.
     */
    private void nSetShapeMask(long nativeInstance, String shapeMaskPngPath, boolean bAutoChangeSizeChangeForQuality) { }

    private void nSetShapeMaskBlur(long nativeInstance, float fBlur) { }

    private void nSetThumbnailTimestamp(long nativeInstance, long timestamp) { }

    private boolean nSetMaterialInfo(long nativeInstance, MTIKMaterialInfo mtikMaterialInfo) { return false; }

    private void nSetVFlipCut(long nativeInstance) { }

    /**
     * Called after each successful mode switch in startCutFilterMode and stopCutFilterMode.
     */
    private void nControlRefresh(long instance) { }
}
