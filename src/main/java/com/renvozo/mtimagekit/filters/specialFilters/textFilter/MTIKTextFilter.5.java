package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTextModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;

import java.util.ArrayList;

/**
 * Text filter whose setters forward each value to its native object, mostly as MTIKRunnable tasks
 * run through MTIKFunc on the manager context, then optionally request a render.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * Passed with an index to convertIndexDependType to select how that index is read.
     */
    public enum TEXT_INDEX_TYPE {
        CURRENT,
        INDEX,
        ALL
    }

    // 重置水印模型颜色
    public void resetWatermarkTextureColor(final MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetWatermarkTextureColor(nativeHandle());
            }
        }, getManagerContext());
        // The render request is made right after scheduling the task, with the caller's touch
        // type.
        processRenderDependStatus(needRender, touchType);
    }


    /**
     * @param animation : 文字相关json(包括slot xml lottie), 如果为null则直接返回
     * @deprecated
     */
    @Deprecated
    public void setAnimation(final String animation) {
        // A null animation returns before anything is scheduled.
        if (null == animation) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAnimation(nativeHandle(), animation);
            }
        }, getManagerContext());
    }


    /**
     * @param aniInfos 多个动画配置数据
     */
    public void setAnimationInfos(final ArrayList<MTIKAnimationInfo> aniInfos) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The runnable holds the caller's list itself, not a copy.
                nSetAnimationInfos(nativeHandle(), aniInfos);
            }
        }, getManagerContext());
    }

    public void setBgImageLocateMode(final int textIndex,
                                     final MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE locateMode,
                                     final MTIKOutTouchType touchType,
                                     final boolean needRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null locateMode throws inside the task when getValue is called.
                nSetBgImageLocateMode(nativeHandle(), textIndex, locateMode.getValue());
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }


    /**
     * @param isMirror   背景是否水平翻转
     * @param needRender 是否渲染
     */
    public void setBgMirror(final boolean isMirror, final boolean needRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBgMirror(nativeHandle(), isMirror);
            }
        }, getManagerContext());
        // Always uses an up touch type for the render request.
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }


    /**
     * @param path : 缓存路径
     */
    @Override
    public void setCachePath(final String path) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), path);
            }
        }, getManagerContext());
    }


    /**
     * @param textIndex        文字索引
     * @param selectNoteConfig
     */
    public void setCurrentSelectNoteConfig(final int textIndex,
                                           final MTIKTextInteractionStruct.MTIKTextSelectNoteConfig selectNoteConfig,
                                           final MTIKOutTouchType touchType,
                                           final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentSelectNoteConfig(nativeHandle(), textIndex, selectNoteConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    public void setCurrentSelectStatusEnable(final boolean selectStatus, final boolean needReset) {
        // Calls native directly on the caller's thread instead of going through MTIKFunc.
        nSetCurrentSelectStatusEnable(nativeHandle(), selectStatus, needReset);
    }


    /**
     * @param textIndex     文字索引
     * @param locationArray
     */
    public void setCurrentTextLocations(final int textIndex,
                                        final MTIKTextInteractionStruct.MTIKTextLocation[] locationArray,
                                        final MTIKOutTouchType touchType,
                                        final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentTextLocations(nativeHandle(), textIndex, locationArray);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * @param cycle : bool, 是否循环
     */
    public void setCycle(final boolean cycle) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCycle(nativeHandle(), cycle);
            }
        }, getManagerContext());
    }


    @Override
    public void setFilterData(final MTIKFilterDataModel filterData) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returns early with a log when the native handle is 0, so neither the base filter
                // data nor the native model is updated in that case.
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                // The base class copy is set inside the task and only after the handle check, so
                // it changes together with the native model.
                MTIKTextFilter.super.setFilterData(filterData);
                // filterData must be an MTIKTextModel; any other subtype throws ClassCastException
                // inside the task.
                MTIKTextModel oriModel = (MTIKTextModel) filterData;

                nSetFilterData(nativeHandle(false), oriModel);
            }
        }, getManagerContext());
    }


    /**
     * @param isFullscreen : bool, 设置是否全屏
     */
    public void setFullscreen(final boolean isFullscreen) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFullscreen(nativeHandle(), isFullscreen);
            }
        }, getManagerContext());
    }


    /**
     * @param bgPath : 背景, 为空时返回false
     * @param isSync : true-设置成功后立即渲染
     */
    public boolean setKnockoutBg(final String bgPath, final boolean isSync) {
        // A null or empty path returns false without any native call.
        if (bgPath == null || bgPath.isEmpty()) {
            return false;
        }

        // A one-element array lets the anonymous runnable report the native result, since it can
        // only capture final locals. It stays false unless the native call returns true.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nSetKnockoutBg(nativeHandle(), bgPath);
            }
        }, getManagerContext());
        if (!ret[0]) {
            return false;
        }
        // A render is requested only when the native call succeeded and isSync is true.
        if (isSync) {
            processRender(true);
        }

        return true;
    }


    /**
     * @param enabled : bool, 是否启用直播封面模式
     */
    public void setLiveCoverEnabled(final boolean enabled) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiveCoverEnabled(nativeHandle(), enabled);
            }
        }, getManagerContext());
    }

    public void setLoadAndSetLocate() {
        // Always passes true, and calls native directly on the caller's thread.
        nSetLoadAndSetLocate(nativeHandle(), true);
    }

    @Override
    public void setManager(MTIKManager manager) {
        super.setManager(manager);
        // A null manager is passed only to super.setManager; the inner manager is set only when
        // manager is non-null.
        if (null != manager) {
            super.setManagerInner(manager.getManagerInner());
        }
    }


    /**
     * @param maskPath   : 遮罩素材路径
     * @param isSync     : true-设置成功后立即渲染
     */
    public boolean setMaskPath(final String maskPath, final boolean isSync) {
        // Unlike setKnockoutBg, the path reaches native without a null or empty check. On failure
        // it returns false and no render is requested.
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nSetMaskPath(nativeHandle(), maskPath);
            }

        }, getManagerContext());
        if (!ret[0]) {
            return false;
        }
        if (isSync) {
            processRender(true);
        }

        return true;
    }

    /**
     * @param materialPath：素材路径
     * @param isSync：true-设置成功后立即渲染
     * @return true-成功,false-失败
     */
    public boolean setMaterialPath(final String materialPath, final boolean isSync) {
        // Delegates to the overload that takes an extra string, passing an empty one.
        return setMaterialPath(materialPath, "", isSync);
    }

    /**
     * @param rotate : 单字矩形的的旋转方向(角度制)
     */
    public void setMonadRotate(final float rotate) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMonadRotate(nativeHandle(), rotate);
            }
        }, getManagerContext());
    }


    /**
     * @param path : 笔刷遮罩
     */
    public void setPenMaskPath(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenMaskPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void setRenderMode(int renderMode, int renderSubMode) {
        // Calls native directly on the caller's thread, without MTIKFunc.
        nSetRenderMode(nativeHandle(), renderMode, renderSubMode);
    }


    /**
     *
     * @param thumb 是否渲染低分辨率
     * @param needRender 是否需要渲染
     */

    public void setRenderThumbnail(final boolean thumb, final boolean needRender) {
        // Scheduled through the runAsync overload that takes no manager context, unlike the other
        // setters.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRenderThumbnail(nativeHandle(), thumb);
            }
        });
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 以手势抬起(up)类型设置选中高亮配置
     *
     * @param textIndex   文字索引
     * @param highlightConfigArray
     * @param needRender       需要渲染
     */
    public void setSelectHighlightConfigs(int textIndex,
                                          MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] highlightConfigArray,
                                          boolean needRender) {
        // Defaults to an up touch type and false for the last argument.
        setSelectHighlightConfigs(textIndex, highlightConfigArray, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender, false);
    }


    /**
     * 以手势抬起(up)类型设置选中注释配置
     *
     * @param textIndex   文字索引
     * @param noteConfigArray
     * @param needRender      需要渲染
     */
    public void setSelectNoteConfigs(int textIndex,
                                     MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] noteConfigArray,
                                     boolean needRender) {
        setSelectNoteConfigs(textIndex, noteConfigArray, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender, false);
    }


    /**
     * 以手势抬起(up)类型设置选中文字背景配置
     *
     * @param textIndex      文字索引
     * @param textBGConfigArray
     * @param needRender         需要渲染
     */
    public void setSelectTextBGConfigs(int textIndex,
                                       MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] textBGConfigArray,
                                       boolean needRender) {
        setSelectTextBGConfigs(textIndex, textBGConfigArray, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }


    /**
     * @param index : int, 当前选中文字
     */
    public void setSelectedTextIndex(final int index) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                nSetCurSelectTextIndex(nativeHandle(false), index);
            }

        }, getManagerContext());
    }


    /**
     * @param single : bool, 是否单行
     */
    public void setSingleLine(final boolean single) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSingleLine(nativeHandle(), single);
            }
        }, getManagerContext());
    }


    @Override
    public void setSmearHardness(float hardness) {
        // Calls native directly on the caller's thread, like the other smear size setters.
        nSetSmearHardness(this.nativeHandle(), hardness);
    }


    @Override
    public void setSmearPenHalfSize(float halfSize) {
        nSetSmearPenHalfSize(this.nativeHandle(), halfSize);
    }


    @Override
    public void setSmearSize(float size) {
        nSetSmearSize(this.nativeHandle(), size);
    }


    @Override
    public void setSmearType(MTIKSmearType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                // The native side receives the enum's ordinal, so reordering MTIKSmearType
                // constants changes the value sent. A null type throws inside the task.
                nSetSmearType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
    }

    @Override
    public void redoSmear(boolean statusSmear, MTIKComplete.completeWithVoid complete) {

    }

    @Override
    public void pushSmearQueue(Bitmap bitmap) {

    }


    /**
     * @param spacing : x轴间距
     */
    public void setSpacingX(final float spacing) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpacingX(nativeHandle(), spacing);
            }
        }, getManagerContext());
    }


    /**
     * @param spacing : y轴间距
     */
    public void setSpacingY(final float spacing) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSpacingY(nativeHandle(), spacing);
            }
        }, getManagerContext());
    }


    /**
     * @param staggered : 交错程度
     */
    public void setStaggered(final float staggered) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetStaggered(nativeHandle(), staggered);
            }
        }, getManagerContext());
    }


    /**
     * @param fontSize   : 第0个文字的字体渲染大小
     * @param isSync     : 是否渲染
     */
    public void setText0ActualRenderFontSize(final float fontSize, final boolean isSync) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Always targets text index 0.
                nSetTextActualRenderFontSize(nativeHandle(), 0, fontSize);

            }
        }, getManagerContext());
        processRenderDependStatus(isSync, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }


    /**
     * 字体大小
     *
     * @param fontSize  : 字体渲染大小
     * @param textIndex 文字索引
     */
    public void setTextActualRenderFontSize(final float fontSize, final int textIndex, final boolean isSync) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextActualRenderFontSize(nativeHandle(), textIndex, fontSize);
            }
        }, getManagerContext());
        processRenderDependStatus(isSync, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }


    public void setTextBackground(final int textIndex, final MTIKTextInteractionStruct.BgConfig bgConfig,
                                  final boolean isNeedSelectText) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null config still issues the native call that turns the background off for
                // this index, and it does so before the handle check runs.
                if (bgConfig == null) {
                    nSetTextBackgroundColor(nativeHandle(false), textIndex, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "bgConfig is null.");

                    return;
                }
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                // The enable flag is sent first, then color, margin, extends, round weight, shifts
                // and fill type, each with the same index and isNeedSelectText.
                nSetTextBackgroundColor(nativeHandle(false), textIndex, bgConfig.enable, isNeedSelectText);
                nSetTextBackgroundColorRGBA(nativeHandle(false), textIndex, bgConfig.r, bgConfig.g, bgConfig.b,
                                            bgConfig.a, isNeedSelectText);
                nSetTextBackgroundColorMargin(nativeHandle(false), textIndex, bgConfig.margin, isNeedSelectText);
                // Six floats in this fixed order: left, right, top, bottom, x, y.
                nSetTextBackgroundColorMarginExtends(nativeHandle(false), textIndex,
                                                     new float[] {bgConfig.marginExtendLeft,
                                                                  bgConfig.marginExtendRight,
                                                                  bgConfig.marginExtendTop,
                                                                  bgConfig.marginExtendBottom,
                                                                  bgConfig.marginExtendX,
                                                                  bgConfig.marginExtendY}, isNeedSelectText);
                nSetTextBackgroundColorRoundWeight(nativeHandle(false), textIndex, bgConfig.roundWeight,
                                                   isNeedSelectText);
                // Two floats in this fixed order: x, y.
                nSetTextBackgroundColorMarginShifts(nativeHandle(false), textIndex,
                                                    new float[] {bgConfig.marginShiftX,
                                                                 bgConfig.marginShiftY}, isNeedSelectText);
                nSetTextBackgroundColorFillType(nativeHandle(false), textIndex, bgConfig.fillType, isNeedSelectText);
            }
        }, getManagerContext());
    }

    /**
     * 字体粗细
     *
     * @param textIndex : 字体索引(下标从0开始)，按type换算
     * @param isBold    : 字体粗细
     */
    public void setTextBold(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isBold,
                            final boolean isNeedSelectText) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The type decides how textIndex is turned into the index sent to native; the
                // conversion runs inside the task.
                int i = convertIndexDependType(type, textIndex, false);
                // The last argument is always true here. isNeedSelectText is used only below, as
                // the render flag.
                nSetTextBold(nativeHandle(), i, isBold, true);
            }
        }, getManagerContext());
        // Render is requested with an up touch type whenever isNeedSelectText is true.
        processRenderDependStatus(isNeedSelectText, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextCharSVGBackgroundConfig(final int textIndex, final MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig bgConfig,
                                               final MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextCharSVGBackgroundConfig(nativeHandle(), textIndex, bgConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    public void setTextFont(final TEXT_INDEX_TYPE type, final int textIndex, final String fontPath,
                            final boolean isNeedSelectText) {
        // Delegates with an empty String array as the extra argument.
        setTextFont(type, textIndex, fontPath, new String[0], isNeedSelectText);
    }

    public void setTextGlow(final int textIndex, final MTIKTextInteractionStruct.GlowConfig glowConfig,
                            final boolean isNeedSelectText) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null config turns glow off for this index before the handle check, in the same
                // way as a null background config.
                if (glowConfig == null) {
                    nSetTextGlow(nativeHandle(false), textIndex, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "glowConfig is null.");

                    return;
                }
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                nSetTextGlow(nativeHandle(false), textIndex, glowConfig.enable, isNeedSelectText);
                nSetTextGlowRGBA(nativeHandle(false), textIndex,
                                 glowConfig.r, glowConfig.g, glowConfig.b, glowConfig.a, isNeedSelectText);
                nSetTextGlowBlur(nativeHandle(false), textIndex, glowConfig.blur, isNeedSelectText);
                nSetTextGlowStrokeWidth(nativeHandle(false), textIndex, glowConfig.strokeWidth, isNeedSelectText);
            }
        }, getManagerContext());
    }

    public void setTextGradient(final int textIndex, final MTIKTextInteractionStruct.GradientConfig gradientConfig) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (gradientConfig == null) {
                    MTIKLog.e("MTIKTextFilter", "gradientConfig is null.");

                    return;
                }
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                // Two floats per point for positions and four per point for colors; for 3 points
                // that is 6 positions and 12 colors.
                float[] positions = new float[gradientConfig.points.size() * 2];
                float[] colors = new float[gradientConfig.points.size() * 4];
                // colors is indexed by the point count, so it must hold at least as many entries
                // as points or get(i) throws. An empty points list sends empty arrays and a count
                // of 0.
                for (int i = 0; i < gradientConfig.points.size(); ++i) {
                    positions[2 * i] = gradientConfig.points.get(i).x;
                    positions[2 * i + 1] = gradientConfig.points.get(i).y;
                    colors[4 * i] = gradientConfig.colors.get(i).r;
                    colors[4 * i + 1] = gradientConfig.colors.get(i).g;
                    colors[4 * i + 2] = gradientConfig.colors.get(i).b;
                    colors[4 * i + 3] = gradientConfig.colors.get(i).a;
                }

                // The point count is passed alongside the flattened arrays.
                nSetTextGradient(nativeHandle(false), textIndex, positions, colors,
                                 gradientConfig.angle, gradientConfig.points.size());
            }
        }, getManagerContext());
    }

    public void setTextHardLineSpacing(final TEXT_INDEX_TYPE type, final int textIndex, final float hardLineSpacing,
                                       final MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The index is converted from type and textIndex inside the task, as in
                // setTextBold.
                int i = convertIndexDependType(type, textIndex, false);
                nSetTextHardLineSpacing(nativeHandle(), i, hardLineSpacing);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }
}
