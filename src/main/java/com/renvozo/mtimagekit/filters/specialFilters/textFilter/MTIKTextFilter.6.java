package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

/**
 * Text filter that queues its edits on the manager context. Most setters queue the native change
 * and then call processRenderDependStatus at once, without waiting for that change to run.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * Tells convertIndexDependType how to read idx. Only setters that take this type convert idx;
     * the others pass idx to native as given.
     */
    public enum TEXT_INDEX_TYPE {
        CURRENT, INDEX, ALL
    }

    /**
     * Sets horizontal layout. The render status is always handled with the Up touch type.
     */
    public void setTextHorizontal(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsHorizontal, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The index is resolved inside the task, so CURRENT means the selection when the
                // task runs, not when this method was called.
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextHorizontal(nativeHandle(), realIdx, textIsHorizontal);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Set text horizontal layout together with justify.
     *
     * @param textIndexType Select text index type.
     * @param idx index data.
     * @param textIsHorizontal horizontal text or not.
     * @param justifyType text justify type.
     * @param needRender render or not.
     */
    public void setTextHorizontalAndJustify(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsHorizontal, final MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE justifyType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // One resolved index serves both native calls, so layout and justify apply to the
                // same item.
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextHorizontal(nativeHandle(), realIdx, textIsHorizontal);
                // A null justifyType throws here on the manager context, not at the call.
                nSetTextJustify(nativeHandle(), realIdx, justifyType.getValue());
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * idx goes to native unconverted; there is no index type here.
     */
    public void setTextIconSequenceStyle(final int idx, final MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig iconConfig, final MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextIconSequenceStyle(nativeHandle(), idx, iconConfig);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * set text italic style.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textIsItalic italic style or not.
     * @param needRender render or not.
     */
    public void setTextItalic(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsItalic, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                // The final true is passed as a constant and cannot be set by the caller.
                nSetTextItalic(nativeHandle(), realIdx, textIsItalic, true);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextJustify(final TEXT_INDEX_TYPE textIndexType, final int idx, final MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE textJustify, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextJustify(nativeHandle(), realIdx, textJustify.getValue());
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * set text direction.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textIsLeftToRight left to right or not.
     * @param needRender render or not.
     */
    public void setTextLeftToRight(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsLeftToRight, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextLeftToRight(nativeHandle(), realIdx, textIsLeftToRight);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * set text line spacing.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textLineSpacing line spacing factor.
     * @param touchType touch type.
     * @param needRender render or not.
     */
    public void setTextLineSpacing(final TEXT_INDEX_TYPE textIndexType, final int idx, final float textLineSpacing, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextLineSpacing(nativeHandle(), realIdx, textLineSpacing);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * set color of text.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textORGBA basic color.
     * @param needRender render or not.
     */
    @Deprecated
    public void setTextORGBA(final TEXT_INDEX_TYPE textIndexType, final int idx, final MTIKTextInteractionStruct.ORGBA textORGBA, final boolean needRender) {
        // Forwards with the Up touch type.
        setTextORGBA(textIndexType, idx, textORGBA, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    public void setTextPathConfig(final int idx, final MTIKTextInteractionStruct.TextPathConfig textPathConfig, final boolean needRender) {
        setTextPathConfig(idx, textPathConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * The plist path and idx are passed to native as given; nothing is checked here.
     */
    public void setTextPlistPath(final String configPlistPath, final int idx, MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextPlistPath(nativeHandle(), idx, configPlistPath);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextSelectUnionConfigs(final int idx, final MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] configs, final boolean needRender) {
        setTextSelectUnionConfigs(idx, configs, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender, false);
    }

    /**
     * <p>
     *      Set the text sequence style.
     * </p>
     *
     * @param textIndexType Index type.
     * @param idx index info.
     * @param textSequenceStyle sequence style.
     * @param needRender render or not.
     */
    public void setTextSequenceStyle(final TEXT_INDEX_TYPE textIndexType, final int idx, final MTIKTextInteractionStruct.TEXT_SEQUENCESTYLE textSequenceStyle, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextSequenceStyle(nativeHandle(), realIdx, textSequenceStyle.getValue());
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Replaces the shadow settings for idx. This method never requests a render.
     */
    public void setTextShadow(final int idx, final MTIKTextInteractionStruct.ShadowConfig shadowConfig, final boolean isNeedSelectText) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null config turns the shadow off for idx, logs, and stops.
                if (shadowConfig == null) {
                    nSetTextShadow(nativeHandle(false), idx, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "shadowConfig is null.");
                    return;
                }

                // Checked only after the null-config branch, so that branch calls native without
                // this check.
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }

                // The enable flag is set first, then color, offset and blur, all with the same
                // isNeedSelectText.
                nSetTextShadow(nativeHandle(false), idx, shadowConfig.enable, isNeedSelectText);
                nSetTextShadowRGBA(nativeHandle(false), idx, shadowConfig.r, shadowConfig.g, shadowConfig.b, shadowConfig.a, isNeedSelectText);
                nSetTextShadowOffset(nativeHandle(false), idx, shadowConfig.offset_x, shadowConfig.offset_y, isNeedSelectText);
                nSetTextShadowBlur(nativeHandle(false), idx, shadowConfig.blur, isNeedSelectText);
            }
        }, getManagerContext());
    }

    /**
     * set whether text shrinks.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textIsShrink text shrink or not.
     * @param needRender render or not.
     */
    public void setTextShrink(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsShrink, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextShrink(nativeHandle(), realIdx, textIsShrink);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * textSize is an int, unlike the float spacing values.
     */
    public void setTextSize(final TEXT_INDEX_TYPE textIndexType, final int idx, final int textSize, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextSize(nativeHandle(), realIdx, textSize, true);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextSpacing(final TEXT_INDEX_TYPE textIndexType, final int idx, final float textSpacing, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextSpacing(nativeHandle(), realIdx, textSpacing);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextSpecialConfig(final int idx, final MTIKTextInteractionStruct.MTIKTextSpecialTextConfig specialTextConfig, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        // Runs synchronously, unlike the other setters. The caller blocks until the native call
        // returns, and the render status is handled afterwards.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextSpecialConfig(nativeHandle(), idx, specialTextConfig);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * effectType is read inside the task, so a null value fails on the manager context, not here.
     */
    public void setTextSpecialPlistPath(final String configPlistPath, final int idx, final MTIKTextInteractionStruct.TEXT_SPECIAL_TYPE effectType, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int effectData = effectType.getValue();
                nSetTextSpecialPlistPath(nativeHandle(), idx, configPlistPath, effectData);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * Draw a line at the middle of the text.
     */
    public void setTextStrikeThrough(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textStrikeThrough, final boolean needRender) {
        setTextStrikeThrough(textIndexType, idx, textStrikeThrough, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * set string of text.
     * @param textIndexType select text index type.
     * @param idx index data.
     * @param textContent text content.
     * @param needRender render or not.
     */
    public void setTextString(final TEXT_INDEX_TYPE textIndexType, final int idx, final String textContent, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextString(nativeHandle(), realIdx, textContent);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Same pattern as setTextShadow: a null config disables stroke and logs. No render is
     * requested.
     */
    public void setTextStroke(final int idx, final MTIKTextInteractionStruct.StrokeConfig strokeConfig, final boolean isNeedSelectText) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (strokeConfig == null) {
                    nSetTextStroke(nativeHandle(false), idx, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "strokeConfig is null.");
                    return;
                }

                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }

                // Enable comes first, then color and size.
                nSetTextStroke(nativeHandle(false), idx, strokeConfig.enable, isNeedSelectText);
                nSetTextStrokeRGBA(nativeHandle(false), idx, strokeConfig.r, strokeConfig.g, strokeConfig.b, strokeConfig.a, isNeedSelectText);
                nSetTextStrokeSize(nativeHandle(false), idx, strokeConfig.size, isNeedSelectText);
            }
        }, getManagerContext());
    }

    /**
     * The array reference is captured, not copied. Changes made to it before the task runs are
     * what native receives.
     */
    public void setTextStrokeConfigArray(final int idx, final MTIKTextInteractionStruct.StrokeConfig[] strokeConfigs, final boolean isSyncAllStroke, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // isSyncAllStroke goes straight to native with the array.
                nSetTextStrokeConfigArray(nativeHandle(), idx, strokeConfigs, isSyncAllStroke);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    public void setTextUnderline(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textUnderline, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextUnderline(nativeHandle(), realIdx, textUnderline, true);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Set text warp config.
     *
     * @param idx index which is text item need config.
     * @param warpConfig warp config.
     * @param needRender render or not.
     */
    public void setTextWarpConfig(int idx, MTIKTextInteractionStruct.TextWarpConfig warpConfig, boolean needRender) {
        setTextWarpConfig(idx, warpConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    public void setTextWarpPlistPath(final String configPlistPath, final int idx, com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextWarpPlistPath(nativeHandle(), idx, configPlistPath);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextWrap(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsWrap, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextWrap(nativeHandle(), realIdx, textIsWrap);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    @Override
    public void setUseSrcAlpha(boolean useSrcAlpha) {
        // text filter ignores src alpha.
    }

    /**
     * Set watermark info.
     */
    @Deprecated
    public void setWaterMarkInfo(MTIKWaterMarkInfo waterMarkInfo) {
        // The deprecated path forwards with the Up touch type and never renders.
        setWaterMarkInfo(waterMarkInfo, com.renvozo.mtimagekit.param.MTIKOutTouchType.MTIKOutTouchTypeUp, false);
    }

    /**
     * Only the native flag is queued. No render is requested.
     */
    public void setWatermarkColorApplyToAll(final boolean isApplyToAll) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkColorApplyToAll(nativeHandle(), isApplyToAll);
            }
        }, getManagerContext());
    }

    /**
     * orgba is read when the task runs, so later changes to the same object before then are used.
     * A null orgba throws inside the task.
     */
    public void setWatermarkTextureColor(final MTIKTextInteractionStruct.ORGBA orgba, final MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkTextureColor(nativeHandle(), orgba.o, orgba.r, orgba.g, orgba.b, orgba.a);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * Runs synchronously, so the new ratio is in place when this method returns.
     */
    @Override
    public void setWidthRatio(final float displayRatio) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWidthRatio(nativeHandle(), displayRatio);
            }
        }, getManagerContext());
    }

    @Override
    public void startSmear(final int operationSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean succ = nStartSmear(nativeHandle(), operationSize);
                if (!succ) {
                    MTIKLog.e("MTIKTextFilter", "text call nStartSmear return false.");
                    return;
                }

                if (mManager == null || mManager.getListener() == null) {
                    return;
                }

                mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.START_SMEAR);
            }
        }, getManagerContext());
    }

    /**
     * A true return means only that the task was queued. A native failure to enter edit mode is
     * just logged.
     */
    public boolean startTextEdit(final float[] rectTextEditing, final float[] rectTextEditingMaxWH, final int durationMS) {
        // rectTextEditing must hold exactly 4 values and rectTextEditingMaxWH exactly 2, or
        // nothing is queued. A null array throws here.
        if (rectTextEditing.length != 4) {
            return false;
        }

        if (rectTextEditingMaxWH.length != 2) {
            return false;
        }

        // Edit mode needs a display view. Without one, nothing is queued.
        if (mManager == null || mManager.getDisplayView() == null) {
            MTIKLog.e("MTIKTextFilter", "can not start text edit when no view.");
            return false;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!nStartEditMode(nativeHandle(), rectTextEditing, rectTextEditingMaxWH, durationMS)) {
                    MTIKLog.e("MTIKTextFilter", "start text edit mode fail.");
                } else {
                    // Renders immediately once edit mode has started.
                    processRender(true);

                    // select current filter.
                    MTIKFilter baseGroupFilter = getBaseGroupFilter();
                    if (baseGroupFilter != null) {
                        MTIKFilter selectFilter = MTIKTextFilter.this;
                        if (baseGroupFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                            MTIKFilter filter = baseGroupFilter.getBaseGroupFilter();
                            selectFilter = baseGroupFilter;
                            baseGroupFilter = filter;
                        }

                        // Only a puzzle parent gets a selection. The puzzle is selected in the
                        // chain, then told which child is selected. Any other parent leaves the
                        // selection unchanged.
                        if (baseGroupFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                            mManager.getFilterChain().selectFilter(baseGroupFilter.getFilterUUID());
                            MTIKPuzzleFilter filter = (MTIKPuzzleFilter) baseGroupFilter;
                            filter.setSelectFilter(selectFilter, true);
                        }
                    } else {
                        // With no parent, this filter is selected directly in the chain.
                        mManager.getFilterChain().selectFilter(getFilterUUID());
                    }
                }

                // Runs whether or not edit mode started.
                doSetCallback();
            }
        }, getManagerContext());

        return true;
    }
}
