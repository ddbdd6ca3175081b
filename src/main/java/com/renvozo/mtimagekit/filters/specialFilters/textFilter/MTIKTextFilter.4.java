package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.util.AndroidRuntimeException;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

/**
 * Text layer filter. Getters run synchronously on the manager context and return a default value
 * when the native handle is 0. Setters post async work and then request a render.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * 文字效果-阴影配置
     */
    public MTIKTextInteractionStruct.ShadowConfig getTextShadow(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // This is a one-element array so the anonymous runnable can write the result. The default
        // ShadowConfig is returned when the native handle is 0.
        final MTIKTextInteractionStruct.ShadowConfig[] result = new MTIKTextInteractionStruct.ShadowConfig[]{new MTIKTextInteractionStruct.ShadowConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // The caller's type and textIndex are turned into the single index that the native
                // getters take.
                int index = convertIndexDependType(type, textIndex);
                // The enable, editable, colour, offset and blur values are read one by one with
                // the same converted index and combined into one config.
                boolean enable = nIsEnableTextShadow(nativeHandle(false), index, isNeedSelectText);
                boolean editable = nIsTextShadowEditable(nativeHandle(false), index, isNeedSelectText);
                float[] rgba = nGetTextShadowRGBA(nativeHandle(false), index, isNeedSelectText);
                float[] offset = nGetTextShadowOffset(nativeHandle(false), index, isNeedSelectText);
                float blur = nGetTextShadowBlur(nativeHandle(false), index, isNeedSelectText);
                result[0] = new MTIKTextInteractionStruct.ShadowConfig(enable, editable, rgba, offset, blur);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-缩小自适应
     */
    public boolean getTextShrink(final TEXT_INDEX_TYPE type, final int textIndex) {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nGetTextShrink(nativeHandle(false), index);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字特效-字号
     */
    public int getTextSize(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // Returns 0 when the native handle is 0.
        final int[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nGetTextSize(nativeHandle(false), index, isNeedSelectText);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字特效-文字间距
     */
    public float getTextSpacing(final TEXT_INDEX_TYPE type, final int textIndex) {
        // Returns 0 when the native handle is 0.
        final float[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nGetTextSpacing(nativeHandle(false), index);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-特殊文字
     *
     * @param textIndex 图层索引
     */
    public MTIKTextInteractionStruct.MTIKTextSpecialTextConfig getTextSpecialConfig(final int textIndex) {
        // textIndex is passed to native as is, with no TEXT_INDEX_TYPE conversion. The default
        // config is returned when the native handle is 0.
        final MTIKTextInteractionStruct.MTIKTextSpecialTextConfig[] result = {new MTIKTextInteractionStruct.MTIKTextSpecialTextConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetTextSpecialConfig(nativeHandle(false), textIndex);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-特殊文字获取特效plist路径
     *
     * @param textIndex  图层索引
     * @param effectType 特效类型
     * @return plist路径
     */
    public String getTextSpecialPlistPath(final int textIndex, final MTIKTextInteractionStruct.TEXT_SPECIAL_TYPE effectType) {
        // Returns "" when the native handle is 0.
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // effectType must be non-null. The native string is returned as is, so unlike
                // getTextString a null here reaches the caller.
                result[0] = nGetTextSpecialPlistPath(nativeHandle(false), textIndex, effectType.getValue());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取删除线开启状态
     */
    public boolean getTextStrikeThrough(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nIsEnableTextStrikeThrough(nativeHandle(false), index, isNeedSelectText);
            }
        }, getManagerContext());
        return result[0];
    }


    /**
     * 获取当前索引的文字
     *
     * @param textIndex 图层索引
     */
    public String getTextString(final TEXT_INDEX_TYPE type, final int textIndex) {
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                String handle = nGetTextString(nativeHandle(false), index);
                if (null != handle) {
                    // A null from native is replaced by "", so callers always get a non-null
                    // string.
                    result[0] = handle;
                }
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获得全部文字
     *
     * @return 所有文字
     */
    public String[] getTextStringAll() {
        final String[][] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // If the native handle is 0, the result stays null rather than becoming an empty
                // array. A count of 0 yields an empty array.
                int count = nGetLayerTextsCount(nativeHandle(false));
                result[0] = new String[count];
                for (int idx = 0; idx < count; ++idx) {
                    // Each entry is read by plain index through getTextString, so a null native
                    // string becomes "" instead of null.
                    result[0][idx] = getTextString(TEXT_INDEX_TYPE.INDEX, idx);
                }
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-描边配置
     */
    public MTIKTextInteractionStruct.StrokeConfig getTextStroke(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        final MTIKTextInteractionStruct.StrokeConfig[] result = {new MTIKTextInteractionStruct.StrokeConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // The editable, enable, colour and width values are all read with the same
                // converted index.
                int index = convertIndexDependType(type, textIndex);
                boolean editable = nIsTextStrokeEditable(nativeHandle(false), index, isNeedSelectText);
                boolean enable = nIsEnableTextStroke(nativeHandle(false), index, isNeedSelectText);
                float[] rgba = nGetTextStrokeRGBA(nativeHandle(false), index, isNeedSelectText);
                float width = nGetTextStrokeSize(nativeHandle(false), index, isNeedSelectText);

                result[0] = new MTIKTextInteractionStruct.StrokeConfig(enable, editable, rgba, width);
            }
        }, getManagerContext());
        return result[0];
    }

    public MTIKTextInteractionStruct.StrokeConfig[] getTextStrokeConfigArray(final int textIndex, final boolean isNeedSelectText) {
        final MTIKTextInteractionStruct.StrokeConfig[][] ret = new MTIKTextInteractionStruct.StrokeConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                // Unlike the other getters, this returns null, not a default object, when the
                // native handle is 0.
                ret[0] = nGetTextStrokeConfigArray(nativeHandle(), textIndex, isNeedSelectText);
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * 文字效果-下划线开启状态
     */
    public boolean getTextUnderline(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nIsEnableTextUnderline(nativeHandle(false), index, isNeedSelectText);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-获取对应图层字体的弯曲结构体配置
     *
     * @param textIndex 图层索引
     */
    public MTIKTextInteractionStruct.TextWarpConfig getTextWarpConfig(final int textIndex) {
        // textIndex is used directly as the layer index. The default config is returned when the
        // native handle is 0.
        final MTIKTextInteractionStruct.TextWarpConfig[] result = {new MTIKTextInteractionStruct.TextWarpConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetTextWarpConfig(nativeHandle(false), textIndex);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-获取对应图层字体的弯曲plist配置路径
     *
     * @param textIndex 图层索引
     */
    public String getTextWarpPlistPath(final int textIndex) {
        // Returns "" when the native handle is 0. Otherwise the native value is returned
        // unchecked.
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetTextWarpPlistPath(nativeHandle(false), textIndex);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字效果-换行自适应
     */
    public boolean getTextWrap(final TEXT_INDEX_TYPE type, final int textIndex) {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
                result[0] = nGetTextWrap(nativeHandle(false), index);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取水印信息
     */
    public MTIKWaterMarkInfo getWaterMarkInfo() {
        // The default MTIKWaterMarkInfo is returned when the native handle is 0.
        final MTIKWaterMarkInfo[] result = {new MTIKWaterMarkInfo()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetWaterMarkInfo(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取是否应用到全部, 水印
     */
    public boolean getWatermarkColorApplyToAll() {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetWatermarkColorApplyToAll(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取颜色信息, 水印
     */
    public MTIKTextInteractionStruct.ORGBA getWatermarkTextureColor() {
        final MTIKTextInteractionStruct.ORGBA[] result = {new MTIKTextInteractionStruct.ORGBA()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                float[] tmp = nGetWatermarkTextureColor(nativeHandle(false));
                // Fewer than five values, or null, leaves the default ORGBA in place instead of
                // building one from a short array.
                if (tmp == null || tmp.length < 5) {
                    return;
                }
                result[0] = new MTIKTextInteractionStruct.ORGBA(tmp);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取是否有颜色信息， 水印
     */
    public boolean getWatermarkTextureColorEnable() {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetWatermarkTextureColorEnable(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    public float getWidthRatio() {
        // Returns 0 when the native handle is 0.
        final float[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetWidthRatio(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 判断是否有背景图
     *
     * @return <true> 有背景图
     */
    public boolean hasBackgroundImage() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // There is no native-handle check here, so the handle is passed to native as is.
                result[0] = nHasBackgroundImage(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }


    /**
     * 判断是否开启了涂抹模式
     */
    @Override
    public boolean hasSmear() {
        // This is called directly on the caller's thread, not through runSync, and there is no
        // native-handle check.
        return nHasSmear(nativeHandle());
    }

    /**
     * 判断背景图是否需要镜像
     */
    public boolean isBgMirror() {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetBgMirror(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 判断文字的气泡框状态
     * @param type 操作图层类型,当前、按索引、所有图层
     * @param index 图层index
     */
    public boolean isBubbleBoxEnabled(final TEXT_INDEX_TYPE type, final int index) {
        // The index is converted on the caller's thread before the sync task, not inside it.
        final int layerIndex = convertIndexDependType(type, index);
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nIsBubbleBoxEnabled(nativeHandle(), layerIndex);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 文字是否在编辑模式下
     */
    public boolean isEditingMode() {
        // Returns false when the native handle is 0.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nIsEditingMode(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean isLiveCoverEnabled() {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // There is no native-handle check here, so the handle is passed to native as is.
                ret[0] = nIsLiveCoverEnabled(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 判断是否是涂抹模式
     */
    @Override
    public boolean isSmearing() {
        // Same as hasSmear: this is a direct native call on the caller's thread.
        return nGetIsSmearing(nativeHandle());
    }

    /**
     * 加载缺字文字并更新结果到当前的渲染图.
     *
     * @param type        操作的图层类型
     * @param textIndex   操作图层的 index
     * @param textContent 新文字
     * @param isNeedSetOtherResult 是否需要设置效果结果到渲染图, true-需要, false-不需要
     */
    public void loadMissGlyphText(final TEXT_INDEX_TYPE type,
                                  final int textIndex,
                                  final String textContent,
                                  boolean isNeedSetOtherResult) {

        // This is asynchronous, so the glyph load may not have finished when the method returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                nLoadMissGlyphText(nativeHandle(), index, textContent);
            }
        }, getManagerContext());

        // The render request is made right after the glyph load task is submitted, using Up, so it
        // is not skipped while another render is in progress.
        super.processRenderDependStatus(isNeedSetOtherResult, MTIKOutTouchType.MTIKOutTouchTypeUp);

    }

    /**
     * 设置文字效果-描边配置
     *
     * @param strokeIndex 描边索引
     */
    public void modifyTextStrokeConfigArrayAtIndex(final int textIndex, final MTIKTextInteractionStruct.StrokeConfig config, final int strokeIndex, MTIKOutTouchType touchType, boolean isNeedSetOtherResult) {
        // textIndex is passed without TEXT_INDEX_TYPE conversion, and strokeIndex picks the entry
        // within that layer's stroke array.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nModifyTextStrokeConfigArrayAtIndex(nativeHandle(), textIndex, config, strokeIndex, true);
            }
        }, getManagerContext());

        // Whether a render is scheduled depends on the caller's touchType. Non-Up events are
        // dropped while rendering.
        processRenderDependStatus(isNeedSetOtherResult, touchType);
    }

    /**
     * 仅供解析Plist使用。 其他功能不可用。 设置了Manager时不可使用。
     */
    public void only4ParsePlist(String plistPath) {
        // Parsing is allowed only on a filter with no manager. Once a manager is set, this throws
        // instead of parsing.
        if (mManager != null) {
            throw new AndroidRuntimeException("Only for parse plist. Can't set Manager");
        }
        // This runs on the caller's thread, without going through the manager context.
        nOnly4ParsePlist(nativeHandle(), plistPath);
    }

    /**
     * 播放一次
     */
    public void playOnce() {
        // This is posted asynchronously, and no render or callback is requested here.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPlayOnce(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * 更新渲染, 并回调修改事件.
     */
    public void processRenderAndCallback() {
        // Passing Up means the in-rendering check never suppresses this render.
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 计算渲染状态并判断是否执行回调
     *
     * @param isNeedUpdate 是否需要更新
     */
    @Override
    public void processRenderDependStatus(boolean isNeedUpdate, MTIKOutTouchType touchType) {
        // A false flag skips both the render and the callback.
        if (!isNeedUpdate) {
            return;
        }

        // While a render is still running, only an Up event schedules another one, so intermediate
        // Down or Move updates are dropped and the final Up always goes through.
        if (isInRendering() && touchType != MTIKOutTouchType.MTIKOutTouchTypeUp) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback runs in the same task right after the render, so listeners are
                // notified only after processRender has been issued.
                processRender(true);
                doSetCallback();
            }
        }, getManagerContext());
    }

    /**
     * 文字图层索引类型。 在设置属性时， 作为首参使用
     */
    public enum TEXT_INDEX_TYPE {
        /**
         * 当前图层索引
         */
        CURRENT, /**
         * 根据对应的int为索引
         */
        INDEX, /**
         * 所有图层每一个都设置
         */
        ALL,
    }


}
