package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.BgConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.GlowConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.GradientConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextLocation;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextSelectNoteConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextSelectUnionConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.MTIKTextSpecialTextConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.ORGBA;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.ShadowConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.StrokeConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.TextPathConfig;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct.TextWarpConfig;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

/**
 * Text filter over a native handle; setters post their native work to the manager context through
 * MTIKFunc, then call processRenderDependStatus directly in the calling method.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * 属性调节类型
     */
    public enum TEXT_INDEX_TYPE {
        CURRENT, //当前选中的文字
        INDEX,   //指定索引的文字,与textIndex配合使用
        ALL      //整个图层的文字
    }

    /**
     * 文本滤镜内部数据类
     */
    private MTIKTextPlist textPlist;

    public MTIKTextFilter(long handle) {
        super(handle);
    }

    //-------------------------------文本滤镜数据获取与配置-------------------------------

    /**
     * 设置文本滤镜素材
     *
     * @param materialPath
     * @param maskPath
     * @param needRender
     * @return
     */
    public boolean setMaterialPath(String materialPath, String maskPath, boolean needRender) {
        // The cached plist is dropped before the task runs, so even a call that skips the native
        // update leaves textPlist null.
        textPlist = null;
        // Starts as true, so a null or empty path, or a path equal to the current material,
        // returns true without touching native state and still reaches the render step.
        final boolean[] result = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (materialPath == null || materialPath.isEmpty()) {
                    return;
                }

                if (nGetMaterialPath(nativeHandle()).equals(materialPath)) {
                    return;
                }

                textPlist = null;
                result[0] = nSetMaterialPath(nativeHandle(), materialPath, maskPath);
            }
        }, getManagerContext());
        // Render is requested only when the native set succeeded; a failed set returns false with
        // no render.
        if (!result[0]) {
            return result[0];
        }
        // No touch type is passed in, so the render is always treated as a touch-up.
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
        return true;
    }

    /**
     * 设置选中高亮
     *
     * @param textIndex
     * @param configArray
     * @param touchType
     * @param needRender
     * @param isSync
     */
    public void setSelectHighlightConfigs(final int textIndex, final MTIKTextSelectHighlightConfig[] configArray, MTIKOutTouchType touchType, boolean needRender, final boolean isSync) {
        // isSync decides whether the caller blocks until the native config is applied; either way
        // the render step below follows at once, and in async mode it does not wait for the task.
        if (isSync) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetSelectHighlightConfigs(nativeHandle(), textIndex, configArray);
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetSelectHighlightConfigs(nativeHandle(), textIndex, configArray);
                }
            }, getManagerContext());
        }

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置选中标记
     *
     * @param textIndex
     * @param configArray
     * @param touchType
     * @param needRender
     * @param isSync
     */
    public void setSelectNoteConfigs(final int textIndex, final MTIKTextSelectNoteConfig[] configArray, MTIKOutTouchType touchType, boolean needRender, final boolean isSync) {
        if (isSync) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetSelectNoteConfigs(nativeHandle(), textIndex, configArray);
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    nSetSelectNoteConfigs(nativeHandle(), textIndex, configArray);
                }
            }, getManagerContext());
        }

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置选中文字背景色块
     *
     * @param textIndex
     * @param configArray
     * @param touchType
     * @param needRender
     */
    public void setSelectTextBGConfigs(final int textIndex, final MTIKTextSelectTextBGConfig[] configArray, MTIKOutTouchType touchType, boolean needRender) {
        // Always asynchronous, unlike the highlight and note setters, which offer isSync.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectTextBGConfigs(nativeHandle(), textIndex, configArray);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置字体
     *
     * @param type
     * @param textIndex
     * @param textFont
     * @param textFallbackFonts
     * @param needRender
     * @see TEXT_INDEX_TYPE
     */
    public void setTextFont(final TEXT_INDEX_TYPE type, final int textIndex, final String textFont, final String[] textFallbackFonts, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The handle is checked when the task runs on the manager context; if it is 0 the
                // task only logs, and neither the font nor the fallback list is set.
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // The index is resolved when the task runs, so the conversion sees the state at
                // that moment, not at call time.
                int index = convertIndexDependType(type, textIndex, false);
                nSetTextFont(nativeHandle(false), index, textFont, true);
                // A null fallback list is passed on as an empty array, never as null.
                String[] fontLibraries = textFallbackFonts == null ? new String[0] : textFallbackFonts;
                // An index of -1 is treated as every text in the layer: the font is set once with
                // -1, but fallback libraries are set per index from 0 to count-1, so with 3 texts
                // there are calls for 0, 1 and 2.
                if (index == -1) {
                    int textCount = getLayerTextsCount();
                    for (int i = 0; i < textCount; i++) {
                        nSetTextFallbackFontLibraries(nativeHandle(false), i, fontLibraries, true);
                    }
                } else {
                    nSetTextFallbackFontLibraries(nativeHandle(false), index, fontLibraries, true);
                }
            }
        }, getManagerContext());
        // The render is always requested as a touch-up, whatever the caller's touch state.
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 设置字体颜色和透明度
     *
     * @param type
     * @param textIndex
     * @param textORGBA
     * @param touchType
     * @param needRender
     * @see TEXT_INDEX_TYPE
     * @see ORGBA
     */
    public void setTextORGBA(final TEXT_INDEX_TYPE type, final int textIndex, final ORGBA textORGBA, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The index is converted inside the task, so it reflects the state at run time.
                int index = convertIndexDependType(type, textIndex, false);
                nSetTextORGBA(nativeHandle(), index, textORGBA.o, textORGBA.r, textORGBA.g, textORGBA.b, textORGBA.a, true);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 配置文字沿路径绘制参数
     *
     * @param textIndex
     * @param textPathConfig
     * @param touchType
     * @param needRender
     * @see TextPathConfig
     */
    public void setTextPathConfig(final int textIndex, final TextPathConfig textPathConfig, MTIKOutTouchType touchType, boolean needRender) {
        // Runs synchronously, so the path config is already in native state when the render step
        // below is reached.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextPathConfig(nativeHandle(), textIndex, textPathConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 配置多组文本全部信息
     *
     * @param textIndex
     * @param configArray
     * @param touchType
     * @param needRender
     * @param isSync
     */
    public void setTextSelectUnionConfigs(final int textIndex, final MTIKTextSelectUnionConfig[] configArray, MTIKOutTouchType touchType, boolean needRender, final boolean isSync) {

        if (isSync) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    // isSync is forwarded so funcSetTextSelectUnionConfigs also knows which mode
                    // it runs in.
                    funcSetTextSelectUnionConfigs(textIndex, configArray, isSync);
                }
            }, getManagerContext());
        } else {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    funcSetTextSelectUnionConfigs(textIndex, configArray, isSync);
                }
            }, getManagerContext());
        }

        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置删除线开关（指定文本）
     *
     * @param type
     * @param textIndex
     * @param textStrikeThrough
     * @param touchType
     * @param isNeedRender
     * @see TEXT_INDEX_TYPE
     */
    public void setTextStrikeThrough(final TEXT_INDEX_TYPE type, final int textIndex, final boolean textStrikeThrough, MTIKOutTouchType touchType, boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                nSetTextStrikeThrough(nativeHandle(), index, textStrikeThrough, true);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    /**
     * 文字扭曲变形
     *
     * @param textIndex
     * @param textWarpConfig
     * @param touchType
     * @param needRender
     */
    public void setTextWarpConfig(final int textIndex, final TextWarpConfig textWarpConfig, MTIKOutTouchType touchType, boolean needRender) {
        // Runs synchronously, so the warp config is already applied before the render step below.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextWarpConfig(nativeHandle(), textIndex, textWarpConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置水印信息
     *
     * @param info
     * @param touchType
     * @param needRender
     * @see MTIKWaterMarkInfo
     */
    public void setWaterMarkInfo(final MTIKWaterMarkInfo info, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWaterMarkInfo(nativeHandle(), info);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 停止文字编辑
     *
     * @param apply
     * @return
     */
    public boolean stopTextEdit(boolean apply) {
        // -1 is passed as the default animation duration.
        return stopTextEdit(apply, -1);
    }

    /**
     * 停止文字编辑
     *
     * @param apply
     * @param animationDuration
     * @return
     */
    public boolean stopTextEdit(boolean apply, int animationDuration) {
        // Redraw is on by default.
        return stopTextEdit(apply, animationDuration, true);
    }

    public boolean stopTextEdit(final boolean apply, final int animationDuration, final boolean reDraw) {
        // Returns false only when there is no manager or display view; true means the stop was
        // queued, not that the native stop succeeded.
        if (mManager == null || mManager.getDisplayView() == null) {
            return false;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A failed native stop is only logged, and reDraw then has no effect.
                if (!nStopEditMode(nativeHandle(), apply, animationDuration)) {
                    MTIKLog.e("MTIKTextFilter", "stop text edit mode fail.");
                } else if (reDraw) {
                    processRender(true);
                }
                // The callback runs whether or not the stop succeeded.
                doSetCallback();
            }
        }, getManagerContext());
        return true;
    }

    //按索引类型换算文本索引
    private int convertIndexDependType(TEXT_INDEX_TYPE type, int textIndex) {
        // This private form always passes true as the third argument, while the setters in this
        // class call the three-argument form with false.
        return convertIndexDependType(type, textIndex, true);
    }


    //----------------------------------文字笔刷模式相关操作API---------------------------------

    @Override
    public void undoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is notified only after the undo and the render call have both run.
                nUndoSmear(nativeHandle());
                processRender(true);
                mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.UNDO_SMEAR);
            }
        }, getManagerContext());
    }

    /**
     * A no-op for text: the callback is never invoked, so callers waiting on it get no completion.
     */
    @Override
    public void undoSmear(boolean clear, final MTIKComplete.completeWithVoid callback) {
        // 文本滤镜不处理该调用
    }

    @Override
    public void redoSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is notified only after the redo and the render call have both run.
                nRedoSmear(nativeHandle());
                processRender(true);
                mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.REDO_SMEAR);
            }
        }, getManagerContext());
    }

    @Override
    public void stopSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // On failure the task returns after logging, and no STOP_SMEAR event is sent.
                if (!nStopSmear(nativeHandle())) {
                    MTIKLog.e("MTIKTextFilter", "text call nStopSmear return false.");
                    return;
                }
                // The event is sent only if both the manager and its listener exist when the task
                // runs.
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.STOP_SMEAR);
                }
            }
        }, getManagerContext());
    }

    @Override
    public Bitmap getResultBitmapWithoutSmear(final int limitLength) {
        // Stays null if native returns null, so callers must handle a null bitmap.
        final Bitmap[] bitmaps = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetResultBitmapWithoutSmear(nativeHandle(), limitLength);
            }
        }, true, getManagerContext());
        return bitmaps[0];
    }

    @Override
    public Bitmap getSmearMaskBitmap() {
        // Stays null if native returns null, so callers must handle a null bitmap.
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetSmearMaskBitmap(nativeHandle());
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     * 设置文本背景
     *
     * @param type       Text filed index dependency type
     * @param textIndex  TextFiled index value to reset
     * @param bgConfig   Text apply background config
     * @param needRender Whether render the action
     * @see TEXT_INDEX_TYPE
     * @see BgConfig
     */
    public void setTextBackground(TEXT_INDEX_TYPE type, int textIndex, BgConfig bgConfig, boolean needRender) {
        // These short overloads default touchType to MTIKOutTouchTypeUp and pass everything else
        // through.
        setTextBackground(type, textIndex, bgConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置描边发光参数
     *
     * @param textIndex  TextFiled index value to reset
     * @param glowConfig Text apply glow config
     * @param needRender Whether render the action
     * @param type       Text filed index dependency type
     * @see TEXT_INDEX_TYPE
     * @see GlowConfig
     */
    public void setTextGlow(TEXT_INDEX_TYPE type, int textIndex, GlowConfig glowConfig, boolean needRender) {
        setTextGlow(type, textIndex, glowConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置字体渐变（指定文本）
     *
     * @param type           搜索维度
     * @param textIndex      文本索引（INDEX类型使用）
     * @param gradientConfig 渐变参数配置
     * @see TEXT_INDEX_TYPE
     * @see GradientConfig
     */
    public void setTextGradient(TEXT_INDEX_TYPE type, int textIndex, GradientConfig gradientConfig, boolean needRender) {
        setTextGradient(type, textIndex, gradientConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置文本阴影
     *
     * @param type         Text filed index dependency type
     * @param textIndex    TextFiled index value to reset
     * @param shadowConfig Text apply shadow configs
     * @param needRender   Whether render the action
     * @see TEXT_INDEX_TYPE
     * @see ShadowConfig
     */
    public void setTextShadow(TEXT_INDEX_TYPE type, int textIndex, ShadowConfig shadowConfig, boolean needRender) {
        setTextShadow(type, textIndex, shadowConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置编辑标记信息
     *
     * @param textIndex  index of text to set
     * @param config     note config
     * @param needRender post treatment is needed.
     */
    public void setCurrentSelectNoteConfig(final int textIndex, final MTIKTextSelectNoteConfig config, boolean needRender) {
        setCurrentSelectNoteConfig(textIndex, config, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置当前指定文本的文本位置信息
     *
     * @param textIndex  index of text to set
     * @param locations  text locations
     * @param needRender post treatment is needed.
     */
    public void setCurrentTextLocations(final int textIndex, final MTIKTextLocation[] locations, boolean needRender) {
        setCurrentTextLocations(textIndex, locations, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置文本特殊信息
     *
     * @param textIndex  Text filed index value to reset
     * @param config     Text special configs
     * @param needRender Whether render the action
     * @see MTIKTextSpecialTextConfig
     */
    public void setTextSpecialConfig(int textIndex, MTIKTextSpecialTextConfig config, boolean needRender) {
        setTextSpecialConfig(textIndex, config, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * 设置文本描边（指定文本）
     *
     * @param type         搜索维度
     * @param textIndex    文本索引（INDEX类型使用）
     * @param strokeConfig 描边参数配置
     * @see TEXT_INDEX_TYPE
     * @see StrokeConfig
     */
    public void setTextStroke(TEXT_INDEX_TYPE type, int textIndex, StrokeConfig strokeConfig, boolean needRender) {
        setTextStroke(type, textIndex, strokeConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    /**
     * set text background color
     *
     * @param type       Text filed index dependency type
     * @param textIndex  Text filed index value to reset
     * @param bgConfig   Text apply background config
     * @param touchType  Whether the action is ACTION_DOWN or else
     * @param needRender Whether render the action
     * @see TEXT_INDEX_TYPE
     * @see BgConfig
     */
    public void setTextBackground(final TEXT_INDEX_TYPE type, final int textIndex, final BgConfig bgConfig, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                // Delegates to the index-based overload with true; setTextGradient below calls its
                // index-based form without that flag.
                setTextBackground(index, bgConfig, true);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置描边发光参数（指定文本）
     *
     * @param type       搜索维度
     * @param textIndex  文本索引（INDEX类型使用）
     * @param glowConfig 描边发光参数配置
     * @see TEXT_INDEX_TYPE
     * @see GlowConfig
     */
    public void setTextGlow(final TEXT_INDEX_TYPE type, final int textIndex, final GlowConfig glowConfig, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                setTextGlow(index, glowConfig, true);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置字体渐变（指定文本）
     *
     * @param type           搜索维度
     * @param textIndex      文本索引（INDEX类型使用）
     * @param gradientConfig 渐变参数配置
     * @see TEXT_INDEX_TYPE
     * @see GradientConfig
     */
    public void setTextGradient(final TEXT_INDEX_TYPE type, final int textIndex, final GradientConfig gradientConfig, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                // Unlike the background, glow, shadow and stroke setters, the index-based call
                // here takes no flag argument.
                setTextGradient(index, gradientConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * set text shadow
     *
     * @param type         Text filed index dependency type
     * @param textIndex    Text filed index value to reset
     * @param shadowConfig Text apply shadow config
     * @param touchType    Action_Down or else
     * @param needRender   post treatment is needed.
     * @see TEXT_INDEX_TYPE
     * @see ShadowConfig
     */
    public void setTextShadow(final TEXT_INDEX_TYPE type, final int textIndex, final ShadowConfig shadowConfig, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                setTextShadow(index, shadowConfig, true);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * 设置文本描边（指定文本）
     *
     * @param type         搜索维度
     * @param textIndex    文本索引（INDEX类型使用）
     * @param strokeConfig 描边参数配置
     * @see TEXT_INDEX_TYPE
     * @see StrokeConfig
     */
    public void setTextStroke(final TEXT_INDEX_TYPE type, final int textIndex, final StrokeConfig strokeConfig, MTIKOutTouchType touchType, boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                setTextStroke(index, strokeConfig, true);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * get text background color
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return BgConfig
     * @see TEXT_INDEX_TYPE
     * @see BgConfig
     */
    public BgConfig getTextBackground(TEXT_INDEX_TYPE type, int textIndex) {
        // The public getters pass true as the third argument to their overloads.
        return getTextBackground(type, textIndex, true);
    }

    /**
     * get text bold
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return boolean
     * @see TEXT_INDEX_TYPE
     */
    public boolean getTextBold(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextBold(type, textIndex, true);
    }

    /**
     * 获取备用字体顺序
     *
     * @param textIndex 文本索引（INDEX类型使用）
     * @return
     */
    public String[] getTextFallbackFontLibraries(int textIndex) {
        return getTextFallbackFontLibraries(textIndex, true);
    }

    /**
     * get text font
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return String
     * @see TEXT_INDEX_TYPE
     */
    public String getTextFont(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextFont(type, textIndex, true);
    }

    /**
     * 获取描边发光参数
     *
     * @param type      搜索维度
     * @param textIndex 文本索引（INDEX类型使用）
     * @return GlowConfig
     * @see TEXT_INDEX_TYPE
     * @see GlowConfig
     */
    public GlowConfig getTextGlow(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextGlow(type, textIndex, true);
    }

    /**
     * get text italic
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return boolean
     * @see TEXT_INDEX_TYPE
     */
    public boolean getTextItalic(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextItalic(type, textIndex, true);
    }

    /**
     * get text orgba
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return ORGBA
     * @see TEXT_INDEX_TYPE
     * @see ORGBA
     */
    public ORGBA getTextORGBA(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextORGBA(type, textIndex, true);
    }

    /**
     * get text shadow
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return ShadowConfig
     * @see TEXT_INDEX_TYPE
     * @see ShadowConfig
     */
    public ShadowConfig getTextShadow(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextShadow(type, textIndex, true);
    }

    /**
     * get text size
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return int
     * @see TEXT_INDEX_TYPE
     */
    public int getTextSize(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextSize(type, textIndex, true);
    }

    /**
     * get text strike through
     *
     * @param type      Text index dependency type
     * @param textIndex Text index (used with INDEX type)
     * @return boolean
     * @see TEXT_INDEX_TYPE
     */
    public boolean getTextStrikeThrough(TEXT_INDEX_TYPE type, int textIndex) {
        return getTextStrikeThrough(type, textIndex, true);
    }

    //将多组独立样式文本的实际索引转换为界面索引，结果写回unionConfigs
    public static void convertActualIndexToVisualIndex(String content,
                                                       MTIKTextSelectUnionConfig[] unionConfigs) {
        // Null or empty input is a no-op.
        if (unionConfigs == null || unionConfigs.length == 0) {
            return;
        }
        // A null config keeps a null slot, so positions still line up with unionConfigs after
        // conversion.
        MTIKTextLocation[] actualLocations = new MTIKTextLocation[unionConfigs.length];
        for (int i = 0; i < unionConfigs.length; i++) {
            MTIKTextSelectUnionConfig unionConfig = unionConfigs[i];
            if (unionConfig != null) {
                actualLocations[i] = unionConfig.location;
            } else {
                actualLocations[i] = null;
            }
        }
        // Results are matched by position: for configs [a, b, c] and a result [x, null, z], a gets
        // location x, slot 1 becomes null, and c gets z.
        MTIKTextLocation[] visualLocations = convertActualIndexToVisualIndex(content, actualLocations);
        // A null result leaves unionConfigs untouched.
        if (visualLocations != null) {
            for (int i = 0; i < visualLocations.length; i++) {
                if (visualLocations[i] != null) {
                    // The location reference is replaced, not edited in place.
                    unionConfigs[i].location = visualLocations[i];
                } else {
                    // An entry whose converted location is null is dropped by setting that slot of
                    // the caller's array to null.
                    unionConfigs[i] = null;
                }
            }
        }
    }

    //将多组独立样式文本的界面索引转换为实际索引，结果写回unionConfigs
    public static void convertVisualIndexToActualIndex(String content,
                                                       MTIKTextSelectUnionConfig[] unionConfigs) {
        // Null or empty input is a no-op.
        if (unionConfigs == null || unionConfigs.length == 0) {
            return;
        }
        // A null config keeps a null slot, so positions still line up with unionConfigs after
        // conversion.
        MTIKTextLocation[] visualLocations = new MTIKTextLocation[unionConfigs.length];
        for (int i = 0; i < unionConfigs.length; i++) {
            MTIKTextSelectUnionConfig unionConfig = unionConfigs[i];
            if (unionConfig != null) {
                visualLocations[i] = unionConfig.location;
            } else {
                visualLocations[i] = null;
            }
        }
        // Results are matched by position, as in the opposite conversion above.
        MTIKTextLocation[] actualLocations = convertVisualIndexToActualIndex(content, visualLocations);
        // A null result leaves unionConfigs untouched.
        if (actualLocations != null) {
            for (int i = 0; i < actualLocations.length; i++) {
                if (actualLocations[i] != null) {
                    unionConfigs[i].location = actualLocations[i];
                } else {
                    // An entry whose converted location is null is dropped by setting that slot of
                    // the caller's array to null.
                    unionConfigs[i] = null;
                }
            }
        }
    }
}
