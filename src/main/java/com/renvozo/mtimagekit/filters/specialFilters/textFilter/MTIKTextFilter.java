// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AndroidRuntimeException;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTextModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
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
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.ArrayList;

/**
 * Wraps a native text-layer engine as an MTIKFilter that also answers the MTIKSmearInterface brush
 * calls, addressing the engine through the handle stored by nCreate or by the long constructor.
 * Most getters run their engine read inside MTIKFunc.runSync on the manager context, pass the
 * value out through a one-element array, and fall back to a default when the handle is 0. Most
 * setters queue the engine write with runAsync and then call processRenderDependStatus, which
 * queues a render followed by a TEXT_PARAM_CHANGE listener event from doSetCallback. Which text a
 * call touches is chosen by TEXT_INDEX_TYPE, and convertIndexDependType turns that choice into a
 * concrete index, NONE_INDEX or ALL_INDEX. getTextPlist caches its parse in textPlist;
 * setMaterialPath clears that cache and copyFromFilter shares it.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface{
    /**
     * Log tag used by the members that log through TAG; many other members pass the same literal
     * class name directly to MTIKLog instead.
     */
    public static final String TAG = "MTIKTextFilter";

    // 用于使用使用渲染方式
    public static final int RenderMode_Unknown = -1;

    public static final int RenderMode_FixTextBox = 0;

    public static final int RenderMode_AutoTextBox = 1;

    public static final int RenderMode_Subtitle = 2;

    public static final int RenderMode_AutoBound_TextBox = 3;

    public static final int RenderMode_EditableFixTextBox = 4;

    /**
     * Fallback text index that convertIndexDependType substitutes for an out-of-range INDEX, for a
     * negative CURRENT selection, and for ALL when isAllSupported is true, so a request it cannot
     * resolve addresses the first text rather than failing.
     */
    public static final int NONE_INDEX = 0;

    /**
     * Produced only by convertIndexDependType for ALL when isAllSupported is false, which is the
     * form the setters use; setTextFont checks for -1 to spread its fallback fonts over every
     * text, while the other setters hand -1 straight to the engine.
     */
    private static final int ALL_INDEX = -1;

    /**
     * Creates a new engine instance and keeps its handle in mNativeInstance; a handle of 0 makes
     * the many nativeHandle() == 0 guards below return their default results instead of calling
     * the engine.
     */
    public MTIKTextFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Selects which text a call addresses: the engine's current selection, an explicit index, or
     * every text. It becomes an int only through convertIndexDependType, and
     * getTextInteractionStruts also switches on it directly.
     */
    public enum TEXT_INDEX_TYPE {
        CURRENT, // 当前选中
        INDEX,   // 指定indx
        ALL      // 全部
    }

    /**
     * 处理部分 index 指定类型的情况
     * @param type
     * @param index
     * @param isAllSupported 为 true 时 ALL 转为 NONE_INDEX，否则转为 ALL_INDEX
     */
    private int convertIndexDependType(TEXT_INDEX_TYPE type, int index, boolean isAllSupported) {
        // The caller's index is kept for INDEX when it lies in [0, count). Example with three
        // texts: INDEX 5 becomes 0 and INDEX 2 stays 2; CURRENT with a selection of -1 becomes 0;
        // ALL becomes 0 when isAllSupported is true, as in the two-argument overload the getters
        // use, and -1 when it is false, as the setters pass.
        int tempIndex = index;
        // A null type makes this switch throw NullPointerException, as Java does for a switch on a
        // null enum.
        switch (type) {
            case INDEX:
                // Because of the short-circuit ||, a negative index is rejected without calling
                // getLayerTextsCount, which otherwise performs its own runSync read on each INDEX
                // conversion.
                if(index < 0 || index >= getLayerTextsCount()) {
                    tempIndex = MTIKTextFilter.NONE_INDEX;
                }
                break;
            case CURRENT:
                // getSelectedTextIndex yields -1 when the handle is 0, and any negative selection
                // is mapped to NONE_INDEX by the check below.
                tempIndex = getSelectedTextIndex();
                if(tempIndex < 0) {
                    tempIndex = MTIKTextFilter.NONE_INDEX;
                }
                break;
            case ALL:
                // Getters reach this method with true, so a read with ALL reports text 0; setters
                // pass false and get ALL_INDEX, which they forward to the engine.
                if (isAllSupported) {
                    tempIndex = MTIKTextFilter.NONE_INDEX;
                } else {
                    tempIndex = MTIKTextFilter.ALL_INDEX;
                }
                break;
        }
        return tempIndex;
    }

    /**********************************
     * 遮罩笔刷
     */

    /**
     * 清空遮罩笔刷
     *
     * @param need_render
     */
    public void clearKnockoutBg(final boolean need_render) {
        // The engine clear runs synchronously on the manager context, so it has finished before
        // the optional render; processRender(true) is then called directly on the caller's thread,
        // not through processRenderDependStatus, so no in-rendering check or listener event takes
        // place.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearKnockoutBg(nativeHandle());
            }
        }, getManagerContext());
        if (need_render) {
            processRender(true);
        }
    }

    @Override
    public boolean didSmearThisTime() {
        return nDidSmearThisTime(nativeHandle());
    }

    public void clearSmear(final boolean need_render) {
        // Same shape as clearKnockoutBg: a synchronous clear of the smear state, then an optional
        // direct processRender(true) with no listener event.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearSmear(nativeHandle());
            }
        }, getManagerContext());
        if (need_render) {
            processRender(true);
        }
    }

    @Override
    public void cancelSmear() {
    }

    @Override
    public ArrayList<Float> getLastSmearViewPoint() {
        // Only the first two floats of the engine's array are copied, so the returned list always
        // holds two entries, in the order the engine gives them.
        final float[] last_point = nGetLastSmearViewPoint(nativeHandle());
        ArrayList<Float> list = new ArrayList<Float>();
        for(int i=0;i < 2; i++) {
            list.add(last_point[i]);
        }
        return list;
    }

    @Override
    public void enableFirstFramebufferForCancel(boolean enabled) {
        MTIKLog.e(TAG,"no implete");
    }

    public void clearTextSelectEffect(final int textIndex) {
        // Bails out with a log when the handle is 0; textIndex goes to the engine as given, with
        // no convertIndexDependType clamping.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }
                nClearTextSelectEffect(nativeHandle(), textIndex);
            }
        }, getManagerContext());
    }
    /**********************************
     * 遮罩笔刷--end
     */

    public void enablePlaying(final boolean enable, final long stopAt) {
        // Queued without a render request; stopAt is forwarded unchanged as the engine's stop-time
        // argument.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnablePlaying(nativeHandle(), enable, stopAt);
            }
        }, getManagerContext());
    }

    public long getDuration() {
        // Starts at 0 so that a 0 handle, which makes the task return early, reports a zero
        // duration.
        final long[] ret = new long[]{0};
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

    public boolean getCycleStatus() {
        // Defaults to true, but the task has no handle guard, so the engine's answer replaces the
        // default whenever the task runs.
        final boolean[] result = new boolean[]{true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCycleStatus(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    public boolean getEnablePlaying() {
        // Same pattern as getCycleStatus: a true default that the unguarded engine read
        // overwrites.
        final boolean[] ret = new boolean[]{true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                ret[0] = nGetEnablePlaying(nativeHandle());
            }
        }, getManagerContext());

        return ret[0];
    }

    /**********************************
     * filter数据结构和model
     * 互转
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Stays null when the handle is 0; otherwise the engine builds the model, and its
        // MTIKTextModel is returned as the base MTIKFilterDataModel type, which setFilterData
        // later casts back to MTIKTextModel.
        final MTIKFilterDataModel[] ret = new MTIKFilterDataModel[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }
                ret[0] = nFilter2Model(nativeHandle(false));
            }
        }, getManagerContext());
        return ret[0];
    }

    private MTIKTextModel txtModel;
    /**
     * Cache for getTextPlist. It is set only after a parse passes all of getTextPlist's checks,
     * cleared by setMaterialPath, and copied by reference in copyFromFilter, so two filters can
     * hold the same plist object.
     */
    private MTIKTextPlist textPlist;

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        // The base copy runs before the type check, so a non-text source still has its common
        // state copied before this method returns false.
        super.copyFromFilter(filter);

        if(!(filter instanceof MTIKTextFilter)) {
            MTIKLog.e(TAG, "filter type error.");
            return false;
        }
        MTIKTextFilter textFilter = (MTIKTextFilter)filter;
        // Shares the source's cached plist object rather than copying it; a later getTextPlist on
        // this filter returns that object without asking the engine.
        textPlist = textFilter.textPlist;
        // isLiveCoverEnabled reads the source synchronously, while setLiveCoverEnabled only queues
        // the write on this filter with runAsync instead of waiting for it.
        setLiveCoverEnabled( textFilter.isLiveCoverEnabled() );

        return true;

    }

    public MTIKAnimationInfo[] getAnimationInfos() {
        // No handle guard; the engine's array, or null, is returned as is.
        final MTIKAnimationInfo[][] ret = new MTIKAnimationInfo[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetAnimationInfos(nativeHandle());
            }
        }, getManagerContext());
        return ret[0];
    }

    public int getLayerTextsCount() {
        // A count of 0 is the fallback, which makes the loops in getLayerStruct,
        // getTextInteractionStruts(ALL) and the ALL branch of setTextFont do nothing.
        final int[] result = new int[]{0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetLayerTextsCount(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    // 获取当前图层的 blendmode 类型
    public MTIKStickerBlendMode getBlendMode() {
        // The engine's int is used as an ordinal into MTIKStickerBlendMode.values(), so it must
        // lie in [0, values().length) or an ArrayIndexOutOfBoundsException is thrown; the read
        // runs on the caller's thread without runSync.
        return MTIKStickerBlendMode.values()[nGetBlendMode(nativeHandle())];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectNoteConfig getCurrentSelectNoteConfig(final int textIndex) {
        // Stays null when the handle is 0; textIndex is passed to the engine without conversion.
        final MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] result = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }
                result[0] = nGetCurrentSelectNoteConfig(nativeHandle(), textIndex);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 将 union 配置拆分为注释配置和高亮配置后分别下发
     * @param index 图层序号
     * @param configs union 配置数组
     */
    private void funcSetTextSelectUnionConfigs(int index, MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] configs, boolean reset) {
        // Null or empty input clears both kinds of config by sending null arrays through the same
        // setters; every path here uses the Move touch type with rendering off, leaving the render
        // to the public caller.
        if(configs == null || configs.length == 0) {
            // reset is forwarded into the isSync slot of setSelectNoteConfigs and
            // setSelectHighlightConfigs, where it picks runSync or runAsync for the engine write.
            setSelectNoteConfigs(index, null, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
            setSelectHighlightConfigs(index, null, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
        } else {
            int count = configs.length;
            // Two parallel arrays with the same length as configs; element i of each is built from
            // configs[i], so the note and highlight at one position stay paired when they reach
            // the engine.
            MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] noteConfigArray = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[count];
            MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] highlightConfigArray = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[count];
            for(int i = 0; i < count; i++) {
                MTIKTextInteractionStruct.MTIKTextSelectUnionConfig config = configs[i];
                MTIKTextInteractionStruct.MTIKTextSelectNoteConfig noteConfig = config.noteConfig;
                MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig highlightConfig = config.highlightConfig;
                MTIKTextInteractionStruct.MTIKTextLocation location = config.location;
                // A fresh default object fills the slot even when the union entry has no note, so
                // the array sent to the engine has an object at every position.
                noteConfigArray[i] = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig();
                if(noteConfig != null) {
                    noteConfigArray[i].copyFrom(noteConfig);
                    // When the copied note has no positive length, its span is taken from the
                    // union's location. Example: a note with length 0 and a location of index 4,
                    // length 3 is sent as index 4, length 3; a note that already has length 2
                    // keeps its own span.
                    if(noteConfigArray[i].length <= 0 && location != null) {
                        noteConfigArray[i].index = location.index;
                        noteConfigArray[i].length = location.length;
                    }
                }

                highlightConfigArray[i] = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig();
                // Same span fallback as for notes: a highlight without a positive length takes
                // index and length from the union's location.
                if(highlightConfig != null) {
                    highlightConfigArray[i].copyFrom(highlightConfig);
                    if(highlightConfigArray[i].length <= 0 && location != null) {
                        highlightConfigArray[i].index = location.index;
                        highlightConfigArray[i].length = location.length;
                    }
                }
                // 注释配置的字号与高亮配置保持一致
                if(noteConfigArray[i] != null && highlightConfigArray[i] != null) {
                    // The highlight's fontSize wins, including the default one from a freshly
                    // created highlight when the union entry carried no highlight config.
                    noteConfigArray[i].fontSize = highlightConfigArray[i].fontSize;
                }
            }
            // Notes are sent before highlights, each with the same index and the same reset value.
            setSelectNoteConfigs(index, noteConfigArray, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
            setSelectHighlightConfigs(index, highlightConfigArray, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
        }
    }

    /**
     * Stays null when the handle is 0; the index is not converted.
     */
    public MTIKTextInteractionStruct.MTIKTextLocation[] getCurrentTextLocations(final int textIndex) {
        final MTIKTextInteractionStruct.MTIKTextLocation[][] ret = new MTIKTextInteractionStruct.MTIKTextLocation[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }
                ret[0] = nGetCurrentTextLocations(nativeHandle(),textIndex);
            }
        }, getManagerContext());
        return ret[0];
    }

    // 获取是否为整屏字幕
    public boolean getFullscreen() {
        // False is returned when the handle is 0; the engine read uses nativeHandle(false).
        final boolean[] result = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }

                result[0] = nGetFullscreen(nativeHandle(false));
            }
        }, getManagerContext());
        return result[0];
    }

    public String getInputFlag(final int textIndex) {
        // An empty string, not null, is returned when the handle is 0 or when the engine answers
        // null.
        final String[] result = new String[]{""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e(TAG, "native is null.");
                    return;
                }

                String ret = nGetInputFlag(nativeHandle(false), textIndex);
                if (null != ret) result[0] = ret;
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取定位图像识别的定位方式
     */
    public MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE getBgImageLocateMode(TEXT_INDEX_TYPE type, final int textIndex) {
        // Defaults to the FULL mode when the handle is 0; otherwise the engine's int is looked up
        // with findEnumWithValue, and the index goes through the getter-style conversion, so ALL
        // reads text 0.
        final MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE[] result = new MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE[]{MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE.TEXT_BG_IMAGE_LOCATE_MODE_FULL};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e(TAG, "native is null.");
                    return;
                }

                int index = convertIndexDependType(type, textIndex);
                int mode = nGetBgImageLocateMode(nativeHandle(false), index);
                result[0] = MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE.findEnumWithValue(mode);
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取抠图后遮罩图像
     */
    public Bitmap getMask() {
        // No handle guard; the engine's bitmap, or null, is handed back.
        final Bitmap[] bitmap = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmap[0] = nGetMask(nativeHandle());
            }
        }, getManagerContext());
        return bitmap[0];
    }

    /**
     *
     * 根据路径解析出字幕的素材plist
     * @param path 字幕的路径
     */
    public static MTIKTextInteractionStruct.TextPathConfig parseTextPlistFromPath(String path) {
        // Static, so it parses without any filter instance or manager context and runs on the
        // caller's thread.
        return nParseTextPlistFromPath(path);
    }

    /**
     * Static and context-free like parseTextPlistFromPath, returning the engine's warp config or
     * null.
     */
    public static MTIKTextInteractionStruct.TextWarpConfig  parseTextWarpPlistFromPath(String path) {
        return nParseTextWarpPlistFromPath(path);
    }

    /**
     * Static conversion of location spans from actual to visual indexes for the given string; the
     * union-config overload further down builds its input from union configs and calls this one.
     */
    public static MTIKTextInteractionStruct.MTIKTextLocation[] convertActualIndexToVisualIndex(String text, MTIKTextInteractionStruct.MTIKTextLocation[] actualIndexArray) {
        return nConvertActualIndexToVisualIndex(text, actualIndexArray);
    }

    /**
     * Reverse of convertActualIndexToVisualIndex, also static and run on the caller's thread.
     */
    public static MTIKTextInteractionStruct.MTIKTextLocation[] convertVisualIndexToActualIndex(String text, MTIKTextInteractionStruct.MTIKTextLocation[] visualIndexArray) {
        return nConvertVisualIndexToActualIndex(text, visualIndexArray);
    }

    /**
     * isPlist tells the engine which format to parse; parseTextNoteJsonConfig passes false and
     * parseTextNotePlistConfig passes true.
     */
    public static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig parseTextNoteConfig(String path, boolean isPlist) {
        return nParseTextNoteConfig(path, isPlist);
    }

    public static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig parseTextNoteJsonConfig(String path) {
        return parseTextNoteConfig(path, false);
    }

    public static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig parseTextNotePlistConfig(String path) {
        return parseTextNoteConfig(path, true);
    }

    /**
     * 解析发散型字幕
     * @param path 素材路径
     */
    public static MTIKTextInteractionStruct.MTIKTextSpecialTextConfig parseTextSpecialPlistFromPath(String path, MTIKTextInteractionStruct.TEXT_SPECIAL_TYPE type) {
        // Sends the enum's getValue() int; a null type throws NullPointerException here before the
        // engine is called.
        return nParseTextSpecialPlistFromPath(path, type.getValue());
    }

    //获取适合的字体大小
    public int calculateActualFontSizeInTargetRatio(final TEXT_INDEX_TYPE type, final int textIndex, final float widthRatio) {
        // Starts at 0 and has no handle guard; the index goes through the getter-style conversion,
        // so ALL is measured on text 0.
        final int[] ret = new int[]{0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex);
                ret[0] = nCalculateActualFontSizeInTargetRatio(nativeHandle(), index, widthRatio);
            }
        }, getManagerContext());

        return ret[0];
    }

    // 渲染好的文字的 font size 转为用户设定的 font size
    public int convertActualRenderFontSizeToFontSize(TEXT_INDEX_TYPE type, final int textIndex, final int fontSize) {
        // Same shape as calculateActualFontSizeInTargetRatio: a 0 default, getter-style index
        // conversion and an unguarded engine call.
        final int[] ret = new int[]{0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex);
                ret[0] = nConvertActualRenderFontSizeToFontSize(nativeHandle(), index, fontSize);
            }
        }, getManagerContext());

        return ret[0];
    }

    // 获取配置中的 line layout 的信息
    public MTIKTextInteractionStruct.LineLayoutConfig[] getLineLayoutConfig(TEXT_INDEX_TYPE type, int textIndex) {
        // Converts and reads on the caller's thread without runSync, although the count and
        // selection lookups inside the conversion each use their own runSync.
        int index = convertIndexDependType(type, textIndex);
        return nGetLineLayoutConfig(nativeHandle(), index);
    }

    public static String[] getGraphemeSplitResult(String text) {
        // Static grapheme split done by the engine on the caller's thread; the array, or null, is
        // returned unchanged.
        return nGetGraphemeSplitResult(text);
    }

    //撤销重做是否可用
    @Override
    public boolean canRedo() { return nCanRedo(nativeHandle()); }

    /**
     * canRedo just above and canUndo both query the engine directly on the caller's thread.
     */
    @Override
    public boolean canUndo()  {return nCanUndo(nativeHandle());}

    // 由 native 层校验 plist 配置
    public static int checkConfigPlist(String path) {
        // The engine's int is passed back unchanged for the caller to interpret.
        return nCheckConfigPlist(path);
    }

    /**
     * 获取抠图后遮罩图像路径
     */
    public String getKnockoutBgPath() {
        // No handle guard; null is possible when the engine has no path.
        final String[] result = new String[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetKnockoutBgPath(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    @Override
    public MTIKLayerRectStruct getLayerStruct(MTIKDisplayView view) {
        // Starts from the base layer rectangle and, only when a view is given, appends one inner
        // border per text in index order, so position i of mInnerRectArray belongs to text i. Each
        // border is read in texture space and passed to view.getFEBorderOnView before it is added.
        MTIKLayerRectStruct layerStruct = super.getLayerStruct(view);
        if (view != null) {
            int textCount = getLayerTextsCount();
            for (int i = 0; i < textCount; i++) {
                MTIKLayerRectStruct.FEBorder border = getTextBorderOnTex(i);
                view.getFEBorderOnView(border);
                layerStruct.mInnerRectArray.add(border);
            }
            // Lets the view tell which inner rect is selected; -1 comes back when the handle is 0.
            layerStruct.mInnerRectSelectIndex = getSelectedTextIndex();
        }
        return layerStruct;
    }

    public void doSetCallback() {
        // Needs a manager with a filter chain, a listener and a filter list; if any one is missing
        // the method logs and returns without sending an event.
        if(mManager == null
                || mManager.getFilterChain() == null) {
            MTIKLog.e(TAG, "can not Callback when no chain.");
            return;
        }
        MTIKManagerListener listener = mManager.getListener();
        ArrayList<MTIKFilter> filterList = mManager.getFilterChain().getAllFilters();
        if(listener == null || filterList == null) {
            MTIKLog.e(TAG, "error param filtersList null.");
            return;
        }
        MTIKFilter selectFilter;

        // A new list is filled from getLocateInfos, so the listener receives a list of its own
        // rather than the one getLocateInfos returned.
        ArrayList<MTIKFilterLocateInfos> locateInfos =  new ArrayList<>();
        locateInfos.addAll(getLocateInfos());
        MTIKEventType.MTIK_EVENT_TYPE eventType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
        try {
            selectFilter = mManager.getFilterChain().getSelectFilter();
            // When the chain's selected filter is a watermark filter, that filter is reported as
            // the event's filter; otherwise this text filter is. Anything the listener throws is
            // caught and logged instead of propagating to the caller.
            listener.onMTIKManagerEvent(eventType,
                    filterList,
                    (selectFilter != null) && (selectFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeWatermark) ? selectFilter : this,
                    locateInfos,
                    null,
                    false);
        } catch (Throwable t) {
            MTIKLog.e(TAG, t.getMessage());
        }
    }


    public String getMaterialPath()
    {
        // Null is possible; setMaterialPath compares against the engine's path to skip a write
        // when the path is unchanged.
        final String[] result = new String[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetMaterialPath(nativeHandle());
            }
        },
                getManagerContext());

        return result[0];
    }

    public float getMonadRotate()
    {
        // Stays 0 when the handle is 0.
        final float[] result = new float[1];
        result[0] = 0;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    result[0] = nGetMonadRotate(nativeHandle(false));
                }else {
                   MTIKLog.e("MTIKTextFilter","native is null.");
                }
            }
        },
                getManagerContext());

        return result[0];
    }

    public int getRenderMode(final int index)
    {
        // The 0 fallback equals RenderMode_FixTextBox, so a 0 handle and that mode return the same
        // value.
        final int[] result = new int[1];
        result[0] = 0;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetRenderMode(nativeHandle(), index);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getRenderThumbnail()
    {
        // Uses the runSync overload without a manager-context argument, unlike the surrounding
        // getters, and has no handle guard.
        final boolean[] result = new boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 result[0] = nGetRenderThumbnail(nativeHandle());
                             }
                         });
        return result[0];
    }

    public Bitmap getResultBitmapLimit4Knockout(final int limitLength)
    {
        // Uses the runSync overload that takes an extra true flag, as
        // getResultNativeBitmapWithoutSmear and getResultBitmapWithoutSmear(int) do; limitLength
        // is forwarded unchanged.
        final Bitmap[] bitmaps = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
                                  @Override
                                  public void run() {
                                      bitmaps[0] = nGetResultBitmapLimit4Knockout(nativeHandle(), limitLength);
                                  }
                              }, true ,
                getManagerContext());
        return bitmaps[0];
    }

    @Override
    public boolean getResultBitmapWithoutSmear(final int limitLength, final MTIKComplete.completeWithBitmap complete)
    {
        // Returns true as soon as the task is queued; the bitmap, which can be null, reaches
        // complete later from inside the queued task.
        MTIKFunc.runAsync(new MTIKRunnable() {
                                   @Override
                                   public void run() {

                                       Bitmap bitmap = nGetResultBitmapWithoutSmear(nativeHandle(), limitLength);
                                       complete.complete(bitmap);
                                   }
                               }, getManagerContext());
        return true;
    }

    public NativeBitmap getResultNativeBitmapAtTimestamp(final MTIKFilterGetResultOption option, final long timestamp) {
        // The caller receives ownership of the returned NativeBitmap; null comes back when the
        // handle is 0 or when the engine does not fill the bitmap.
        final NativeBitmap[] bitmaps = new NativeBitmap[1];
        bitmaps[0] = null;

        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if(nativeHandle() == 0)
                                     return;

                                 // A new NativeBitmap is allocated for the engine to fill through
                                 // its native instance; when the engine reports failure it is
                                 // recycled at once so the allocation does not outlive the call.
                                 NativeBitmap bitmap = NativeBitmap.createBitmap();
                                 if (nGetResultNativeBitmapAtTimestamp(nativeHandle(), option,timestamp, bitmap.nativeInstance())) {
                                     bitmaps[0] = bitmap;
                                 } else {
                                     bitmap.recycle();
                                 }
                             }
                         },
                getManagerContext());
        return bitmaps[0];
    }

    public NativeBitmap getResultNativeBitmapWithoutSmear(final int limitLength) {
        // Same allocate, fill, recycle-on-failure steps as getResultNativeBitmapAtTimestamp,
        // without the handle guard and through the runSync overload with the extra true flag.
        final NativeBitmap[] bitmaps = new NativeBitmap[1];
        bitmaps[0] = null;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 NativeBitmap bitmap = NativeBitmap.createBitmap();
                                 if (nGetResultNativeBitmapWithoutSmear(nativeHandle(), limitLength,  bitmap.nativeInstance())) {
                                     bitmaps[0] = bitmap;
                                 } else {
                                     bitmap.recycle();
                                 }
                             }
                         },  true ,
                getManagerContext());
        return bitmaps[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] getSelectHighlightConfigs(final int textIndex)
    {
        // Stays null when the handle is 0; the index is not converted.
        final MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    ret[0] = nGetSelectHighlightConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] getSelectNoteConfigs(final int textIndex)
    {
        // Same as getSelectHighlightConfigs but for note configs: null when the handle is 0.
        final MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    ret[0] = nGetSelectNoteConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] getSelectTextBGConfigs(final int textIndex)
    {
        // Same shape for per-selection text background configs: null when the handle is 0.
        final MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[][] ret = new MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    ret[0] = nGetSelectTextBGConfigs(nativeHandle(), textIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return ret[0];
    }

    public int getSelectedTextIndex()
    {
        // -1 marks the 0-handle case; convertIndexDependType turns any negative result into
        // NONE_INDEX.
        final int[] result = new int[1];
        result[0] = -1;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetCurSelectTextIndex(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getSingleLine()
    {
        // False is returned when the handle is 0.
        final boolean[] result = new boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSingleLine(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    @Override
    public float getSmearHardness()
    {
        // Reads the engine directly on the caller's thread, as the other brush getters and setters
        // below do.
        return nGetSmearHardness(nativeHandle());
    }

    @Override
    public void getSmearMaskBitmap(final MTIKComplete.completeWithBitmap complete)
    {
        // Returns at once; complete receives the bitmap, possibly null, from inside the queued
        // task.
        MTIKFunc.runAsync(new MTIKRunnable() {
                               @Override
                               public void run() {

                                   Bitmap bitmap = nGetSmearMaskBitmap(nativeHandle());
                                   complete.complete(bitmap);
                               }
                           }, getManagerContext());
    }

    @Override
    public float getSmearSize()
    {
        // Direct engine read on the caller's thread.
        return nGetSmearSize(nativeHandle());
    }

    @Override
    public MTIKSmearType getSmearType()
    {
        // The engine's int is an ordinal into MTIKSmearType.values(); example: 1 selects
        // values()[1]. setSmearType writes type.ordinal(), so both directions rely on the same
        // enum order.
        int smearType = nGetSmearType(nativeHandle());
        MTIKSmearType[] values = MTIKSmearType.values();
        return values[smearType];
    }

    public float getSpacingX()
    {
        // 0.0 is returned when the handle is 0.
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSpacingX(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getSpacingY()
    {
        // Same as getSpacingX for the other axis: 0.0 when the handle is 0.
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetSpacingY(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public boolean getSpotMode()
    {
        // Direct engine read on the caller's thread, with no runSync or handle guard.
        boolean result = nGetSpotMode(nativeHandle());
        return result;
    }

    public float getStaggered()
    {
        // 0.0 is returned when the handle is 0.
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] =nGetStaggered(nativeHandle(false));
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getText0ActualRenderFontSize() {
        // Always reads text 0; setText0ActualRenderFontSize writes the same index.
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetTextActualRenderFontSize(nativeHandle(false), 0);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public float getTextActualRenderFontSize(final int index)
    {
        // No handle guard; index goes to the engine without conversion.
        final float[] result = new float[1];
        result[0] = 0.0f;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 result[0] = nGetTextActualRenderFontSize(nativeHandle(), index);
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextAllData getTextAllData()
    {
        // Null stays the result when the engine has no data; there is no handle guard.
        final MTIKTextAllData[] result = new MTIKTextAllData[1];
        result[0] = null;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 result[0] = nGetTextAllData(nativeHandle());
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextInteractionStruct.BgConfig getTextBackground(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // Starts from a default BgConfig, so a 0 handle still yields a non-null object.
        final MTIKTextInteractionStruct.BgConfig[] result = new MTIKTextInteractionStruct.BgConfig[1];
        result[0] = new MTIKTextInteractionStruct.BgConfig();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                if (nativeHandle() != 0) {
                    // Eight separate engine reads with the same converted index and selection flag
                    // build the config; the first uses nativeHandle() and the rest
                    // nativeHandle(false).
                    int newIndex =  convertIndexDependType(type, textIndex);
                    boolean isEnable = nIsEnableTextBackgroundColor(nativeHandle(), newIndex, isNeedSelectText);
                    boolean isTextBackgroundEditable = nIsTextBackgroundEditable(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] bgRgba = nGetTextBackgroundColorRGBA(nativeHandle(false), newIndex, isNeedSelectText);
                    int   margin = nGetTextBackgroundColorMargin(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] marginExtends = nGetTextBackgroundColorMarginExtends(nativeHandle(false), newIndex, isNeedSelectText);
                    float roundWeight = nGetTextBackgroundColorRoundWeight(nativeHandle(false), newIndex, isNeedSelectText);
                    float[] marginShifts = nGetTextBackgroundColorMarginShifts(nativeHandle(false), newIndex, isNeedSelectText);
                    int fillType = nGetTextBackgroundColorFillType(nativeHandle(false), newIndex, isNeedSelectText);

                    // The values go into the eight-argument constructor in the order they were
                    // read: enable, editable, color, margin, margin extends, round weight, margin
                    // shifts and fill type.
                    result[0] = new MTIKTextInteractionStruct.BgConfig(isEnable, isTextBackgroundEditable, bgRgba, margin, marginExtends,roundWeight, marginShifts, fillType);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }

            }
        }, getManagerContext());

        return result[0];
    }

    public boolean getTextBold(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText)
    {
        // False is returned when the handle is 0; ALL reads text 0.
        final boolean[] result = new boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nIsEnableTextBold(nativeHandle(false), newIndex, isNeedSelectText);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKLayerRectStruct.FEBorder getTextBorderOnTex(final int textIndex) {
        // Null is returned when the handle is 0 or when the engine gives no border; getLayerStruct
        // adds whatever comes back to its list.
        final MTIKLayerRectStruct.FEBorder[] result = new MTIKLayerRectStruct.FEBorder[1];
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {


                    if (nativeHandle() != 0) {
                        float[] border = nGetTextBorder(nativeHandle(),textIndex);
                        if (null != border) {
                            // The raw float array from the engine is wrapped as is by the FEBorder
                            // constructor.
                            result[0] = new MTIKLayerRectStruct.FEBorder(border);
                        }
                    } else {
                        MTIKLog.e("MTIKTextFilter", "native is null.");
                    }
            }
        }, getManagerContext());

        return result[0];
    }

    public ArrayList<Float> getTextBoxSpacing(final boolean cleanStroke, final boolean cleanShadow, final boolean cleanGlow,
            final boolean cleanBg, final boolean cleanCharBg)
    {
        // An empty list comes back when the engine returns null; otherwise the list holds exactly
        // the first four floats, in order.
        final ArrayList<Float> spacing = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 // The five clean flags are passed positionally to the engine's
                                 // five boolean parameters, in the order this method receives
                                 // them.
                                 float[] values = nGetTextBoxSpacing(nativeHandle(), cleanStroke, cleanShadow, cleanGlow, cleanBg, cleanCharBg);
                                 if (values != null) {
                                     // four spacing values are read from the native result
                                     for (int i = 0; i < 4; i++) {
                                         spacing.add(values[i]);
                                     }
                                 }
                             }
                         },
                getManagerContext());
        return spacing;
    }

    public MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig getTextCharSVGBackgroundConfig(final int filterIndex)
    {
        // filterIndex is forwarded as the engine's text index, with no conversion; null stays the
        // result when the handle is 0.
        final MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig[] ret = new MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    ret[0] = nGetTextCharSVGBackgroundConfig(nativeHandle(), filterIndex);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());

        return ret[0];
    }

    public boolean getTextContainMask(final TEXT_INDEX_TYPE type, final int textIndex)
    {
        // False is returned when the handle is 0; ALL reads text 0.
        final boolean[] result = new boolean[1];
        result[0] = false;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nIsEnableTextContainMask(nativeHandle(false), newIndex);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public MTIKTextInteractionStruct.EditableConfig getTextEditableConfig(final int textIndex)
    {
        // A default EditableConfig is returned when the handle is 0; otherwise the engine's first
        // six flags fill the six-argument constructor in the order 0 to 5.
        final MTIKTextInteractionStruct.EditableConfig[] result = new MTIKTextInteractionStruct.EditableConfig[1];
        result[0] = new MTIKTextInteractionStruct.EditableConfig();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() != 0) {
                    boolean[] editable = nGetTextEditableConfig(nativeHandle(), textIndex);
                    result[0] = new MTIKTextInteractionStruct.EditableConfig(editable[0], editable[1], editable[2], editable[3], editable[4], editable[5]);
                } else {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                }
            }
        }, getManagerContext());
        return result[0];
    }

    public int getTextEnum(final TEXT_INDEX_TYPE type, final int textIndex)
    {
        // -1 is returned when the handle is 0, so callers can tell it from any value the engine
        // reports for a text.
        final int[] result = new int[1];
        result[0] = -1;
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     int newIndex = convertIndexDependType(type, textIndex);
                                     result[0] = nGetTextEnum(nativeHandle(false), newIndex);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public String[] getTextFallbackFontLibraries(final int index, final boolean isNeedSelectText)
    {
        // Null when the handle is 0; index is passed without conversion.
        final String[][] result = new String[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
                             @Override
                             public void run() {
                                 if (nativeHandle() != 0) {
                                     result[0] = nGetTextFallbackFontLibraries(nativeHandle(false), index, isNeedSelectText);
                                 }else {
                                     MTIKLog.e("MTIKTextFilter","native is null.");
                                 }
                             }
                         },
                getManagerContext());
        return result[0];
    }

    public String getTextFont(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
        // The empty-string default covers only the 0-handle case; the engine's answer is stored
        // unchecked, unlike getTextString, which keeps the empty string when the engine answers
        // null.
        final String [] textFont = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                textFont[0] = nGetTextFont(nativeHandle(false), convertIndex, isNeedSelectText);
            }
        }, getManagerContext());
        return textFont[0];
    }

    public MTIKTextInteractionStruct.GlowConfig getTextGlow(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
        // A default GlowConfig covers the 0-handle case; otherwise six engine reads fill the
        // constructor as enabled, editable, color, blur radius, stroke width and mask flag.
        final MTIKTextInteractionStruct.GlowConfig[] glow = {new MTIKTextInteractionStruct.GlowConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                boolean enabled = nIsEnableTextGlow(nativeHandle(false), convertIndex, isNeedSelectText);
                boolean editable = nIsTextGlowEditable(nativeHandle(false), convertIndex, isNeedSelectText);
                float [] RGBA = nGetTextGlowRGBA(nativeHandle(false), convertIndex, isNeedSelectText);
                float radius = nGetTextGlowBlur(nativeHandle(false), convertIndex, isNeedSelectText);
                float width = nGetTextGlowStrokeWidth(nativeHandle(false), convertIndex, isNeedSelectText);
                boolean containMask = nIsEnableTextGlowContainMask(nativeHandle(false), convertIndex, isNeedSelectText);
                glow[0] = new MTIKTextInteractionStruct.GlowConfig(enabled,editable,RGBA,radius,width, containMask);
            }
        }, getManagerContext());
        return  glow[0];
    }

    public MTIKTextInteractionStruct.GradientConfig getTextGradient(final TEXT_INDEX_TYPE type ,final int textIndex) {
        // A default GradientConfig covers the 0-handle case; otherwise angle, positions and colors
        // are read in that order.
        final MTIKTextInteractionStruct.GradientConfig[] configs = {new MTIKTextInteractionStruct.GradientConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                float angle = nGetTextGradientAngle(nativeHandle(false), convertIndex);
                float[] position = nGetTextGradientPoints(nativeHandle(false), convertIndex);
                float[] values = nGetTextGradientColor(nativeHandle(false), convertIndex);
                float[] width = position;
                // The point count is half the position array's length, since each point takes two
                // floats; example: six floats describe three points. width is only a second name
                // for position.
                configs[0] = new MTIKTextInteractionStruct.GradientConfig(position, values, angle, width.length/2);
            }
        }, getManagerContext());
        return configs[0];
    }

    public float getTextHardLineSpacing(final TEXT_INDEX_TYPE type ,final int textIndex) {
        // Stays 0 when the handle is 0.
        final float[] spacing = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                spacing[0] = nGetTextHardLineSpacing(nativeHandle(false), convertIndex);
            }
        }, getManagerContext());

        return spacing[0];
    }

    public boolean getTextHorizontal(final TEXT_INDEX_TYPE type ,final int textIndex) {
        // False when the handle is 0; ALL reads text 0.
        final boolean[] isEnable = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                isEnable[0] = nGetTextHorizontal(nativeHandle(false), convertIndex);
            }
        }, getManagerContext());

        return isEnable[0];
    }

    public MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig getTextIconSequenceStyle(final int textIndex) {
        // Null when the handle is 0; textIndex is not converted.
        final MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig [] ret = new
            MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                ret[0] = nGetTextIconSequenceStyle(nativeHandle(), textIndex);
            }
        }, getManagerContext());
        return ret[0];
    }

    public ArrayList<MTIKTextInteractionStruct> getTextInteractionStruts(TEXT_INDEX_TYPE type, int mTextIndex) {
        // Builds one MTIKTextInteractionStruct per addressed text by calling this class's public
        // getters, so the result mirrors what those getters report.
        ArrayList<MTIKTextInteractionStruct> ret = new ArrayList<MTIKTextInteractionStruct>();

        switch (type) {
            // Each text is read through the INDEX branch of this same method; if any entry comes
            // back without exactly one struct, the list is cleared and the loop stops, so callers
            // get either every text or nothing.
            case ALL:
                int count = getLayerTextsCount();
                for (int index = 0; index < count; index++) {
                    ArrayList<MTIKTextInteractionStruct> tempRet = getTextInteractionStruts(TEXT_INDEX_TYPE.INDEX, index);
                    if (tempRet != null && tempRet.size() == 1) {
                        ret.addAll(tempRet);
                    } else {
                        MTIKLog.e("MTIKTextFilter", "getTextInteractionStruct return error.");
                        ret.clear();
                        break;
                    }
                }
                return ret;
            case INDEX:
                // An out-of-range INDEX returns an empty list, instead of falling back to
                // NONE_INDEX as convertIndexDependType would.
                if (mTextIndex < 0 || mTextIndex >= getLayerTextsCount()) {
                    MTIKLog.e("MTIKTextFilter", "error type index %d(max %d).", mTextIndex, getLayerTextsCount());
                    return ret;
                }
                break;
            case CURRENT:
                // CURRENT is resolved once here and the type switched to INDEX, so all the getters
                // below read one fixed text even if the selection changes between their calls; a
                // missing selection resolves to text 0.
                mTextIndex = convertIndexDependType(TEXT_INDEX_TYPE.CURRENT, mTextIndex);
                type = TEXT_INDEX_TYPE.INDEX;
                break;
        }

        MTIKTextInteractionStruct textStruct = new MTIKTextInteractionStruct();
        // Each field comes from its own public getter, and each of those does its own runSync, so
        // filling one struct takes many separate synchronous engine reads.
        textStruct.mTextIndex = mTextIndex;
        textStruct.mTextEnum = getTextEnum(type, mTextIndex);
        textStruct.mTextString = getTextString(type, mTextIndex);
        // Getters that take only an index receive mTextIndex directly; because CURRENT has already
        // been resolved, they address the same text as the typed getters.
        textStruct.mInputFlag = getInputFlag(mTextIndex);
        // The style reads pass false for isNeedSelectText, whereas the two-argument public
        // overloads further down pass true.
        textStruct.mTextFont = getTextFont(type, mTextIndex, false);
        textStruct.mTextFallbackFontPaths = getTextFallbackFontLibraries(mTextIndex, false);
        textStruct.mTextSize = getTextSize(type, mTextIndex, false);
        textStruct.mTextORgba = getTextORGBA(type, mTextIndex, false);
        textStruct.mStrokeConfig = getTextStroke(type, mTextIndex, false);
        textStruct.mStrokeConfigArray = getTextStrokeConfigArray(mTextIndex, false);
        textStruct.mShadowConfig = getTextShadow(type, mTextIndex, false);
        textStruct.mBgConfig = getTextBackground(type, mTextIndex, false);
        textStruct.mGlowConfig = getTextGlow(type, mTextIndex, false);
        textStruct.mBold = getTextBold(type, mTextIndex, false);
        textStruct.mItalic = getTextItalic(type, mTextIndex, false);
        textStruct.mUnderline = getTextUnderline(type, mTextIndex, false);
        textStruct.mStrikeThrough = getTextStrikeThrough(type, mTextIndex, false);
        textStruct.mJustify = getTextJustify(type, mTextIndex);
        textStruct.mSequence = getTextSequenceStyle(type, mTextIndex);
        textStruct.mIconSequence = getTextIconSequenceStyle(mTextIndex);
        textStruct.mCharSVGBackground = getTextCharSVGBackgroundConfig(mTextIndex);
        textStruct.mHorizontal = getTextHorizontal(type, mTextIndex);
        textStruct.mLeftToRight = getTextLeftToRight(type, mTextIndex);
        textStruct.mWrap = getTextWrap(type, mTextIndex);
        textStruct.mShrink = getTextShrink(type, mTextIndex);
        textStruct.mSpacing = getTextSpacing(type, mTextIndex);
        textStruct.mLineSpacing = getTextLineSpacing(type, mTextIndex);
        textStruct.mHardLineSpacing = getTextHardLineSpacing(type, mTextIndex);
        textStruct.mEditableConfig = getTextEditableConfig(mTextIndex);
        textStruct.mGradientConfig = getTextGradient(type, mTextIndex);
        textStruct.mTextSpecialConfig = getTextSpecialConfig(mTextIndex);
        //路径与弯曲配置仅在特效配置无效时读取
        if (!textStruct.mTextSpecialConfig.isVaild()) {
            textStruct.mTextPathConfig = getTextPathConfig(mTextIndex);
            textStruct.mTextWarpConfig = getTextWarpConfig(mTextIndex);
        }
        // Union, per-selection background, render mode, mask and locate mode are read for the same
        // index after the path and warp step.
        textStruct.mTextSelectUnionConfig = getTextSelectUnionConfigs(mTextIndex);
        textStruct.mTextSelectTextBGConfig = getSelectTextBGConfigs(mTextIndex);
        textStruct.mRenderMode = getRenderMode(mTextIndex);
        textStruct.mContainMask = getTextContainMask(type, mTextIndex);
        textStruct.mTextBgImageLocateMode = getBgImageLocateMode(type, mTextIndex);
        ret.add(textStruct);

        return ret;
    }

    public boolean getTextItalic(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
        // False when the handle is 0.
        final boolean[] isEnable = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                isEnable[0] = nIsEnableTextItalic(nativeHandle(false), convertIndex, isNeedSelectText);
            }
        }, getManagerContext());
        return isEnable[0];
    }

    public MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE getTextJustify(final TEXT_INDEX_TYPE type ,final int textIndex) {
        // Defaults to ALIGN_NUM when the handle is 0; otherwise the engine's int is looked up with
        // findEnumWithValue.
        final MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE[] justifyType = {MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE.ALIGN_NUM};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex= convertIndexDependType(type, textIndex);
                int mtikJustifyType = nGetTextJustify(nativeHandle(false), convertIndex);
                justifyType[0] = MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE.findEnumWithValue(mtikJustifyType);
            }
        }, getManagerContext());

        return justifyType[0];
    }

    public boolean getTextLeftToRight(final TEXT_INDEX_TYPE type, final int textIndex) {
        // False when the handle is 0; ALL reads text 0.
        final boolean[] ans = { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                ans[0] = nGetTextLeftToRight(nativeHandle(false), convertIndex);
            }
        }, getManagerContext());
        return ans[0];
    }

    public float getTextLineSpacing(final TEXT_INDEX_TYPE type, final int textIndex) {
        // Stays 0 when the handle is 0.
        final float[] spacing = { 0 };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                spacing[0] = nGetTextLineSpacing(nativeHandle(false), convertIndex);
            }
        }, getManagerContext());
        return spacing[0];
    }

    public List<String> getTextMissGlyph(final int index, boolean sync) {
        // sync chooses between reading inside runSync on the manager context and reading straight
        // on the caller's thread; both paths copy the engine's array into a new list, which stays
        // empty when the engine answers null or an empty array.
        final List<String> list = new ArrayList<String>();
        if (sync) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
                    String[] array = nGetTextMissGlyph(nativeHandle(), index);
                    if (array != null && array.length > 0) {
                        list.addAll(Arrays.asList(array));
                    }
                }
            }, getManagerContext());
        } else {
            String[] array = nGetTextMissGlyph(nativeHandle(), index);
            if (array != null && array.length > 0) {
                list.addAll(Arrays.asList(array));
            }
        }
        return list;
    }

    public MTIKTextInteractionStruct.ORGBA getTextORGBA(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
        // The default ORGBA stays when the handle is 0, the engine answers null, or it gives fewer
        // than five floats; only an array of five or more reaches the ORGBA constructor.
        final MTIKTextInteractionStruct.ORGBA[] textORGBA = {new MTIKTextInteractionStruct.ORGBA()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                float [] values = nGetTextORGBA(nativeHandle(false), convertIndex, isNeedSelectText);
                if (values != null && values.length >= 5)
                    textORGBA[0] = new MTIKTextInteractionStruct.ORGBA(values);
            }
        }, getManagerContext());
        return textORGBA[0];
    }

    public MTIKTextInteractionStruct.TextPathConfig getTextPathConfig(final int textIndex) {
        // The default object covers only the 0-handle case; otherwise the engine's answer replaces
        // it unchecked.
        final MTIKTextInteractionStruct.TextPathConfig[] ret = {new MTIKTextInteractionStruct.TextPathConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                ret[0] = nGetTextPathConfig(nativeHandle(false), textIndex);
            }
        }, getManagerContext());

        return ret[0];
    }

    public boolean getTextPinyin(final TEXT_INDEX_TYPE type, final int textIndex) {
        // False when the handle is 0.
        final boolean[] ans = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                ans[0] = nGetTextPinyin(nativeHandle(false), convertIndex);
            }
        }, getManagerContext());
        return ans[0];
    }

    public MTIKTextPlist getTextPlist() {
        // A cached plist is returned without asking the engine, so it stays in use until
        // setMaterialPath clears the field.
        if (textPlist != null) {
            return textPlist;
        }
        // Both engine reads run on the caller's thread without runSync.
        MTIKTextPlist ret = nGetTextPlist(nativeHandle());
        MTIKWaterMarkInfo waterMarkInfo = nGetWaterMarkInfo(nativeHandle(false));
        // Watermark info is attached only when the plist exists and the info's mType is greater
        // than 0, and this happens before the validity checks below.
        if (ret != null && waterMarkInfo.mType > 0) {
            ret.waterInfo = waterMarkInfo;
        }

        if (ret == null) {
            return null;
        }

        // A parse with an empty materialPath or without subTexts is rejected with null and is not
        // cached, so the next call asks the engine again.
        if (ret.materialPath.isEmpty()) {
            return null;
        }

        if (ret.subTexts == null || ret.subTexts.isEmpty()) {
            return null;
        }
        // Only a parse that passed every check is cached.
        textPlist = ret;
        return ret;
    }

    public String getTextPlistPath(final int textIndex) {
        // An empty string is returned when the handle is 0; the engine's answer is stored
        // unchecked otherwise.
        final String[] plistPath = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                plistPath[0] = nGetTextPlistPath(nativeHandle(false), textIndex);
            }
        }, getManagerContext());
        return plistPath[0];
    }

    public RectF getTextRectOnLayer(TEXT_INDEX_TYPE type ,int textIndex) {
        // Runs on the caller's thread; the engine's first four floats become left, top, right and
        // bottom in RectF order.
        int index = convertIndexDependType(type, textIndex);
        float[] rect = nGetTextRect(nativeHandle(), index);
        return new RectF(rect[0], rect[1], rect[2], rect[3]);
    }

    public MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] getTextSelectUnionConfigs(final int textIndex){
        // No handle guard; the engine's array, or null, is returned as is.
        final MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[][] ret =
            new MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetTextSelectUnionConfigs(nativeHandle(), textIndex);
            }
        }, getManagerContext());
        return ret[0];
    }

    public MTIKTextInteractionStruct.TEXT_SEQUENCESTYLE getTextSequenceStyle(final TEXT_INDEX_TYPE type, final int textIndex) {
        // The default is whatever findEnumWithValue(0) maps to, and it is kept when the handle is
        // 0.
        final MTIKTextInteractionStruct.TEXT_SEQUENCESTYLE[] textSeqStyle = {MTIKTextInteractionStruct.TEXT_SEQUENCESTYLE.findEnumWithValue(0)};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int convertIndex = convertIndexDependType(type, textIndex);
                int mtikSeqStyle = nGetTextSequenceStyle(nativeHandle(false), convertIndex);
                textSeqStyle[0] = MTIKTextInteractionStruct.TEXT_SEQUENCESTYLE.findEnumWithValue(mtikSeqStyle);
            }
        }, getManagerContext());

        return textSeqStyle[0];
    }

    /**
     * 文字效果-阴影配置
     */
    public MTIKTextInteractionStruct.ShadowConfig getTextShadow(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // A default ShadowConfig covers the 0-handle case; otherwise five engine reads fill the
        // constructor as enable, editable, color, offset and blur.
        final MTIKTextInteractionStruct.ShadowConfig[] result = new MTIKTextInteractionStruct.ShadowConfig[]{new MTIKTextInteractionStruct.ShadowConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex);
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
        // False when the handle is 0.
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
        // Stays 0 when the handle is 0.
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
        // Stays 0 when the handle is 0.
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
        // A default config covers the 0-handle case; otherwise the engine's answer replaces it
        // unchecked. getTextInteractionStruts reads path and warp only when this config is not
        // valid.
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
        // The enum's getValue() int selects the effect; an empty string is returned when the
        // handle is 0.
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                result[0] = nGetTextSpecialPlistPath(nativeHandle(false), textIndex, effectType.getValue());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取删除线开启状态
     */
    public boolean getTextStrikeThrough(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // False when the handle is 0.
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
        // An empty string covers both the 0-handle case and a null engine answer.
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
        // Stays null when the handle is 0; otherwise the array is sized by a single count read,
        // and each slot is filled by getTextString, which runs its own runSync from inside this
        // task.
        final String[][] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int count = nGetLayerTextsCount(nativeHandle(false));
                result[0] = new String[count];
                for (int idx = 0; idx < count; ++idx) {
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
        // A default StrokeConfig covers the 0-handle case; editable is read before enable, but the
        // constructor takes enable first.
        final MTIKTextInteractionStruct.StrokeConfig[] result = {new MTIKTextInteractionStruct.StrokeConfig()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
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
        // Null when the handle is 0; textIndex and the selection flag go to the engine unchanged.
        final MTIKTextInteractionStruct.StrokeConfig[][] ret = new MTIKTextInteractionStruct.StrokeConfig[1][];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                ret[0] = nGetTextStrokeConfigArray(nativeHandle(), textIndex, isNeedSelectText);
            }
        }, getManagerContext());
        return ret[0];
    }


    /**
     * 文字效果-下划线开启状态
     */
    public boolean getTextUnderline(final TEXT_INDEX_TYPE type, final int textIndex, final boolean isNeedSelectText) {
        // False when the handle is 0.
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
        // The default covers only the 0-handle case; the engine's answer replaces it unchecked.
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
        // An empty string is returned when the handle is 0.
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
        // False when the handle is 0.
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
        // A default MTIKWaterMarkInfo covers the 0-handle case; the engine's answer replaces it
        // unchecked.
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
        // False when the handle is 0.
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
        // The default ORGBA stays when the handle is 0 or the engine gives fewer than five floats,
        // matching the rule in getTextORGBA.
        final MTIKTextInteractionStruct.ORGBA[] result = {new MTIKTextInteractionStruct.ORGBA()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                float[] tmp = nGetWatermarkTextureColor(nativeHandle(false));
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
        // False when the handle is 0.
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

    /**
     * Stays 0 when the handle is 0.
     */
    public float getWidthRatio() {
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
        // No handle guard; the engine's answer is returned.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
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
        // Direct engine read on the caller's thread.
        return nHasSmear(nativeHandle());
    }

    /**
     * 判断背景图是否需要镜像
     */
    public boolean isBgMirror() {
        // False when the handle is 0.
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
        // The index is converted on the caller's thread before the task is queued; ALL uses the
        // getter-style conversion and reads text 0.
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
        // False when the handle is 0.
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
        // No handle guard; copyFromFilter uses this to carry the flag to another filter.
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
     * 判断是否是涂抹模式
     */
    @Override
    public boolean isSmearing() {
        // Direct engine read on the caller's thread.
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

        // Setter-style conversion, so ALL reaches the engine as -1; the load is queued and this
        // method does not wait for it.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = convertIndexDependType(type, textIndex, false);
                nLoadMissGlyphText(nativeHandle(), index, textContent);
            }
        }, getManagerContext());

        // The render request uses the Up touch type, so it is not skipped while a render is in
        // progress.
        super.processRenderDependStatus(isNeedSetOtherResult, MTIKOutTouchType.MTIKOutTouchTypeUp);

    }

    /**
     * 设置文字效果-描边配置
     *
     * @param strokeIndex 描边索引
     */
    public void modifyTextStrokeConfigArrayAtIndex(final int textIndex, final MTIKTextInteractionStruct.StrokeConfig config, final int strokeIndex, MTIKOutTouchType touchType, boolean isNeedSetOtherResult) {
        // The engine call gets true for its last flag; strokeIndex picks the entry within the
        // text's stroke array, and textIndex is not converted.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nModifyTextStrokeConfigArrayAtIndex(nativeHandle(), textIndex, config, strokeIndex, true);
            }
        }, getManagerContext());

        processRenderDependStatus(isNeedSetOtherResult, touchType);
    }

    /**
     * 仅供解析Plist使用。 其他功能不可用。 设置了Manager时不可使用。
     */
    public void only4ParsePlist(String plistPath) {
        // Throws AndroidRuntimeException once a manager is attached; the parse itself runs
        // directly on the caller's thread.
        if (mManager != null) {
            throw new AndroidRuntimeException("Only for parse plist. Can't set Manager");
        }
        nOnly4ParsePlist(nativeHandle(), plistPath);
    }

    /**
     * 播放一次
     */
    public void playOnce() {
        // Queued without a render request.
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
        // The Up touch type means the in-rendering check cannot skip this request.
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * 计算渲染状态并判断是否执行回调
     *
     * @param isNeedUpdate 是否需要更新
     */
    @Override
    public void processRenderDependStatus(boolean isNeedUpdate, MTIKOutTouchType touchType) {
        // Example: with isNeedUpdate true and the Move touch type while a render is running, the
        // method returns without work; the same call with Up queues a render and a listener event.
        if (!isNeedUpdate) {
            return;
        }

        if (isInRendering() && touchType != MTIKOutTouchType.MTIKOutTouchTypeUp) {
            return;
        }
        // The render comes before the callback in one task, so the listener's event follows the
        // render; doSetCallback makes its own checks on manager, chain and listener.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                processRender(true);
                doSetCallback();
            }
        }, getManagerContext());
    }

    // 重置水印模型颜色
    public void resetWatermarkTextureColor(final MTIKOutTouchType touchType, final boolean needRender) {
        // The reset is queued, then a render is requested according to needRender and touchType.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetWatermarkTextureColor(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }


    /**
     * @param animation : 文字相关json(包括slot xml lottie), 如果为null则直接返回
     * @deprecated
     */
    @Deprecated
    public void setAnimation(final String animation) {
        // A null animation returns before anything is queued.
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
        // The list is handed to the engine as is, inside the queued task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAnimationInfos(nativeHandle(), aniInfos);
            }
        }, getManagerContext());
    }

    public void setBgImageLocateMode(final int textIndex,
                                     final MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE locateMode,
                                     final MTIKOutTouchType touchType,
                                     final boolean needRender) {
        // Synchronous write, then a render request; a null locateMode throws NullPointerException
        // inside the task at getValue().
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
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
        // The mirror flag is written synchronously and a render is requested with the Up touch
        // type.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBgMirror(nativeHandle(), isMirror);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }


    /**
     * @param path : 缓存路径
     */
    @Override
    public void setCachePath(final String path) {
        // Synchronous, so the engine has the path once this returns.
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
        // Queued write, then a render request following needRender and touchType.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentSelectNoteConfig(nativeHandle(), textIndex, selectNoteConfig);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    public void setCurrentSelectStatusEnable(final boolean selectStatus, final boolean needReset) {
        // Runs on the caller's thread; needReset is passed in the engine's third position.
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
        // Queued write of the whole location array, then a render request.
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
        // Queued without a render request.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCycle(nativeHandle(), cycle);
            }
        }, getManagerContext());
    }


    @Override
    public void setFilterData(final MTIKFilterDataModel filterData) {
        // Both the base setFilterData and the engine load run inside the queued task, and only
        // after the handle check; the cast to MTIKTextModel throws ClassCastException for any
        // other model type.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                MTIKTextFilter.super.setFilterData(filterData);
                MTIKTextModel oriModel = (MTIKTextModel) filterData;

                nSetFilterData(nativeHandle(false), oriModel);
            }
        }, getManagerContext());
    }


    /**
     * @param isFullscreen : bool, 设置是否全屏
     */
    public void setFullscreen(final boolean isFullscreen) {
        // Synchronous write with no render request.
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
        // A null or empty path returns false before the engine is called.
        if (bgPath == null || bgPath.isEmpty()) {
            return false;
        }

        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nSetKnockoutBg(nativeHandle(), bgPath);
            }
        }, getManagerContext());
        // An engine refusal returns false without rendering.
        if (!ret[0]) {
            return false;
        }
        if (isSync) {
            // With isSync true the render is a direct processRender(true) on the caller's thread,
            // not a queued request.
            processRender(true);
        }

        return true;
    }


    /**
     * @param enabled : bool, 是否启用直播封面模式
     */
    public void setLiveCoverEnabled(final boolean enabled) {
        // Queued without a render request.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLiveCoverEnabled(nativeHandle(), enabled);
            }
        }, getManagerContext());
    }

    public void setLoadAndSetLocate() {
        // Runs on the caller's thread and always passes true.
        nSetLoadAndSetLocate(nativeHandle(), true);
    }

    @Override
    public void setManager(MTIKManager manager) {
        // When a manager is given, its inner manager is also handed to the base class; a null
        // manager skips that step.
        super.setManager(manager);
        if (null != manager) {
            super.setManagerInner(manager.getManagerInner());
        }
    }


    /**
     * @param maskPath   : 遮罩素材路径
     * @param isSync     : true-设置成功后立即渲染
     */
    public boolean setMaskPath(final String maskPath, final boolean isSync) {
        // There is no null or empty check here, unlike setKnockoutBg; an engine refusal returns
        // false without rendering.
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
        // Forwards an empty mask path to the three-argument setMaterialPath.
        return setMaterialPath(materialPath, "", isSync);
    }

    /**
     * @param rotate : 单字矩形的的旋转方向(角度制)
     */
    public void setMonadRotate(final float rotate) {
        // Synchronous write with no render request.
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
        // Queued without a render request.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenMaskPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public void setRenderMode(int renderMode, int renderSubMode) {
        // Runs on the caller's thread; renderMode and renderSubMode fill the engine's second and
        // third parameters in that order.
        nSetRenderMode(nativeHandle(), renderMode, renderSubMode);
    }


    /**
     *
     * @param thumb 是否渲染低分辨率
     * @param needRender 是否需要渲染
     */

    public void setRenderThumbnail(final boolean thumb, final boolean needRender) {
        // Uses the runAsync overload without a manager-context argument, then requests a render
        // with the Up touch type.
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
        // Convenience form: Up touch type with an asynchronous write.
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
        // Convenience form: Up touch type with an asynchronous write.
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
        // Convenience form using the Up touch type.
        setSelectTextBGConfigs(textIndex, textBGConfigArray, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }


    /**
     * @param index : int, 当前选中文字
     */
    public void setSelectedTextIndex(final int index) {
        // Queued with a handle check inside the task; no render request is made.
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
        // Synchronous write with no render request.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSingleLine(nativeHandle(), single);
            }
        }, getManagerContext());
    }


    @Override
    public void setSmearHardness(float hardness) {
        // Runs on the caller's thread, as do setSmearPenHalfSize and setSmearSize below.
        nSetSmearHardness(this.nativeHandle(), hardness);
    }


    @Override
    public void setSmearPenHalfSize(float halfSize) {
        // Direct engine write on the caller's thread.
        nSetSmearPenHalfSize(this.nativeHandle(), halfSize);
    }


    @Override
    public void setSmearSize(float size) {
        // Direct engine write on the caller's thread.
        nSetSmearSize(this.nativeHandle(), size);
    }


    @Override
    public void setSmearType(MTIKSmearType type) {
        // Writes type.ordinal(), which getSmearType maps back through values(); a null type throws
        // inside the task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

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
        // Queued without a render request.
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
        // Queued without a render request.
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
        // Synchronous write with no render request.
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
        // Always text 0, matching getText0ActualRenderFontSize; isSync decides whether a render is
        // requested.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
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
        // textIndex is not converted; isSync decides whether a render is requested.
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
        // A null config turns the background off for that text, and this happens before the handle
        // check; otherwise the handle is checked and seven writes apply the config field by field.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bgConfig == null) {
                    nSetTextBackgroundColor(nativeHandle(false), textIndex, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "bgConfig is null.");

                    return;
                }
                if (0 == nativeHandle()) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");

                    return;
                }

                nSetTextBackgroundColor(nativeHandle(false), textIndex, bgConfig.enable, isNeedSelectText);
                nSetTextBackgroundColorRGBA(nativeHandle(false), textIndex, bgConfig.r, bgConfig.g, bgConfig.b,
                                            bgConfig.a, isNeedSelectText);
                nSetTextBackgroundColorMargin(nativeHandle(false), textIndex, bgConfig.margin, isNeedSelectText);
                // Margin extends are packed in the order left, right, top, bottom, x, y.
                nSetTextBackgroundColorMarginExtends(nativeHandle(false), textIndex,
                                                     new float[] {bgConfig.marginExtendLeft,
                                                                  bgConfig.marginExtendRight,
                                                                  bgConfig.marginExtendTop,
                                                                  bgConfig.marginExtendBottom,
                                                                  bgConfig.marginExtendX,
                                                                  bgConfig.marginExtendY}, isNeedSelectText);
                nSetTextBackgroundColorRoundWeight(nativeHandle(false), textIndex, bgConfig.roundWeight,
                                                   isNeedSelectText);
                // Margin shifts are packed as x then y.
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
        // Setter-style conversion, so ALL reaches the engine as -1; the engine write gets true for
        // its selection flag.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int i = convertIndexDependType(type, textIndex, false);
                nSetTextBold(nativeHandle(), i, isBold, true);
            }
        }, getManagerContext());
        // isNeedSelectText is the value handed to processRenderDependStatus, so it alone decides
        // whether a render is requested.
        processRenderDependStatus(isNeedSelectText, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextCharSVGBackgroundConfig(final int textIndex, final MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig bgConfig,
                                               final MTIKOutTouchType touchType, final boolean needRender) {
        // Queued write, then a render request following needRender and touchType.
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
        // Passes an empty fallback list, so the five-argument setTextFont replaces the text's
        // fallback fonts with none; the flag given here becomes that method's needRender.
        setTextFont(type, textIndex, fontPath, new String[0], isNeedSelectText);
    }

    public void setTextGlow(final int textIndex, final MTIKTextInteractionStruct.GlowConfig glowConfig,
                            final boolean isNeedSelectText) {
        // A null config turns glow off before the handle check; otherwise enable, color, blur and
        // stroke width are written in that order.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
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

    /**
     * A null config only logs and returns, leaving the gradient as it was, unlike stroke, shadow,
     * glow and background, whose null config turns the effect off.
     */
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

                // Flattens the points into pairs and the colors into quadruples; example: three
                // points give six position floats and twelve color floats, with point 1 at
                // positions[2] and [3] and its color at colors[4] to [7].
                float[] positions = new float[gradientConfig.points.size() * 2];
                float[] colors = new float[gradientConfig.points.size() * 4];
                for (int i = 0; i < gradientConfig.points.size(); ++i) {
                    positions[2 * i] = gradientConfig.points.get(i).x;
                    positions[2 * i + 1] = gradientConfig.points.get(i).y;
                    colors[4 * i] = gradientConfig.colors.get(i).r;
                    colors[4 * i + 1] = gradientConfig.colors.get(i).g;
                    colors[4 * i + 2] = gradientConfig.colors.get(i).b;
                    colors[4 * i + 3] = gradientConfig.colors.get(i).a;
                }

                // The last argument is the point count, matching how getTextGradient halves the
                // position array.
                nSetTextGradient(nativeHandle(false), textIndex, positions, colors,
                                 gradientConfig.angle, gradientConfig.points.size());
            }
        }, getManagerContext());
    }

    /**
     * Setter-style conversion, so ALL reaches the engine as -1.
     */
    public void setTextHardLineSpacing(final TEXT_INDEX_TYPE type, final int textIndex, final float hardLineSpacing,
                                       final MTIKOutTouchType touchType, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int i = convertIndexDependType(type, textIndex, false);
                nSetTextHardLineSpacing(nativeHandle(), i, hardLineSpacing);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    /**
     * Setter-style conversion, so ALL reaches the engine as -1; the render request uses the Up
     * touch type.
     */
    public void setTextHorizontal(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsHorizontal, final boolean needRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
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
        // Both writes share one task and one converted index, so layout and justify change
        // together before the single render request.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextHorizontal(nativeHandle(), realIdx, textIsHorizontal);
                nSetTextJustify(nativeHandle(), realIdx, justifyType.getValue());
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * idx goes to the engine without conversion.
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
        // The engine write gets true for its selection flag; ALL reaches it as -1.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextItalic(nativeHandle(), realIdx, textIsItalic, true);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextJustify(final TEXT_INDEX_TYPE textIndexType, final int idx, final MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE textJustify, final boolean needRender) {
        // A null justify type throws inside the task at getValue().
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
        // Setter-style conversion, with a render request using the Up touch type.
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
        // The caller's touch type, not Up, is passed on to processRenderDependStatus.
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
        // Forwards with the Up touch type; the five-argument form writes synchronously.
        setTextPathConfig(idx, textPathConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    public void setTextPlistPath(final String configPlistPath, final int idx, MTIKOutTouchType touchType, final boolean needRender) {
        // idx goes to the engine without conversion.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextPlistPath(nativeHandle(), idx, configPlistPath);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextSelectUnionConfigs(final int idx, final MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] configs, final boolean needRender) {
        // Forwards with the Up touch type and an asynchronous write.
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
        // A null style throws inside the task at getValue().
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextSequenceStyle(nativeHandle(), realIdx, textSequenceStyle.getValue());
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextShadow(final int idx, final MTIKTextInteractionStruct.ShadowConfig shadowConfig, final boolean isNeedSelectText) {
        // A null config turns shadow off before the handle check; otherwise enable, color, offset
        // and blur are written in that order.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (shadowConfig == null) {
                    nSetTextShadow(nativeHandle(false), idx, false, isNeedSelectText);
                    MTIKLog.e("MTIKTextFilter", "shadowConfig is null.");
                    return;
                }

                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }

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
        // Setter-style conversion, so ALL reaches the engine as -1.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextShrink(nativeHandle(), realIdx, textIsShrink);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextSize(final TEXT_INDEX_TYPE textIndexType, final int idx, final int textSize, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        // The engine write gets true for its selection flag; the caller's touch type drives the
        // render request.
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
        // Setter-style conversion, with the caller's touch type.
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
        // Unlike most setters this write is synchronous, so the config is in the engine before the
        // render request is made.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextSpecialConfig(nativeHandle(), idx, specialTextConfig);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextSpecialPlistPath(final String configPlistPath, final int idx, final MTIKTextInteractionStruct.TEXT_SPECIAL_TYPE effectType, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        // The enum value is taken inside the task, so a null effectType throws there rather than
        // in the caller.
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
        // Forwards with the Up touch type.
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
        // Setter-style conversion, so ALL passes -1 and the new text reaches the engine through
        // that index.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int realIdx = convertIndexDependType(textIndexType, idx, false);
                nSetTextString(nativeHandle(), realIdx, textContent);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void setTextStroke(final int idx, final MTIKTextInteractionStruct.StrokeConfig strokeConfig, final boolean isNeedSelectText) {
        // A null config turns stroke off before the handle check; otherwise enable, color and size
        // are written in that order.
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

                nSetTextStroke(nativeHandle(false), idx, strokeConfig.enable, isNeedSelectText);
                nSetTextStrokeRGBA(nativeHandle(false), idx, strokeConfig.r, strokeConfig.g, strokeConfig.b, strokeConfig.a, isNeedSelectText);
                nSetTextStrokeSize(nativeHandle(false), idx, strokeConfig.size, isNeedSelectText);
            }
        }, getManagerContext());
    }

    public void setTextStrokeConfigArray(final int idx, final MTIKTextInteractionStruct.StrokeConfig[] strokeConfigs, final boolean isSyncAllStroke, final com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        // isSyncAllStroke is passed in the engine's last position; idx is not converted.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextStrokeConfigArray(nativeHandle(), idx, strokeConfigs, isSyncAllStroke);
            }
        }, getManagerContext());
        processRenderDependStatus(needRender, touchType);
    }

    public void setTextUnderline(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textUnderline, final boolean needRender) {
        // The engine write gets true for its selection flag.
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
        // Forwards with the Up touch type; the four-argument form writes synchronously.
        setTextWarpConfig(idx, warpConfig, MTIKOutTouchType.MTIKOutTouchTypeUp, needRender);
    }

    public void setTextWarpPlistPath(final String configPlistPath, final int idx, com.renvozo.mtimagekit.param.MTIKOutTouchType touchType, final boolean needRender) {
        // idx goes to the engine without conversion.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTextWarpPlistPath(nativeHandle(), idx, configPlistPath);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    public void setTextWrap(final TEXT_INDEX_TYPE textIndexType, final int idx, final boolean textIsWrap, final boolean needRender) {
        // Setter-style conversion, with a render request using the Up touch type.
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
        // Forwards with the Up touch type and with rendering off.
        setWaterMarkInfo(waterMarkInfo, com.renvozo.mtimagekit.param.MTIKOutTouchType.MTIKOutTouchTypeUp, false);
    }

    public void setWatermarkColorApplyToAll(final boolean isApplyToAll) {
        // Queued without a render request.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkColorApplyToAll(nativeHandle(), isApplyToAll);
            }
        }, getManagerContext());
    }

    public void setWatermarkTextureColor(final MTIKTextInteractionStruct.ORGBA orgba, final MTIKOutTouchType touchType, final boolean needRender) {
        // Passes o, r, g, b, a positionally into the engine's five float parameters; a null orgba
        // throws inside the task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWatermarkTextureColor(nativeHandle(), orgba.o, orgba.r, orgba.g, orgba.b, orgba.a);
            }
        }, getManagerContext());

        processRenderDependStatus(needRender, touchType);
    }

    @Override
    public void setWidthRatio(final float displayRatio) {
        // Synchronous write with no render request.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWidthRatio(nativeHandle(), displayRatio);
            }
        }, getManagerContext());
    }

    @Override
    public void startSmear(final int operationSize) {
        // START_SMEAR is sent only after the engine accepts the start and a manager listener
        // exists; a refusal is only logged.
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

    public boolean startTextEdit(final float[] rectTextEditing, final float[] rectTextEditingMaxWH, final int durationMS) {
        // The editing rectangle must hold exactly four floats and the size array exactly two, or
        // false returns with nothing queued; a null array throws NullPointerException here.
        if (rectTextEditing.length != 4) {
            return false;
        }

        if (rectTextEditingMaxWH.length != 2) {
            return false;
        }

        // A display view is required; without one the call logs and returns false before queueing.
        if (mManager == null || mManager.getDisplayView() == null) {
            MTIKLog.e("MTIKTextFilter", "can not start text edit when no view.");
            return false;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Failure to enter edit mode is only logged, and no render or selection change
                // follows.
                if (!nStartEditMode(nativeHandle(), rectTextEditing, rectTextEditingMaxWH, durationMS)) {
                    MTIKLog.e("MTIKTextFilter", "start text edit mode fail.");
                } else {
                    // Rendered before the filter selection below, inside the same task.
                    processRender(true);

                    // select current filter.
                    MTIKFilter baseGroupFilter = getBaseGroupFilter();
                    // The selection walks up at most one container level: if this text sits in a
                    // container, the container becomes the filter to select and the container's
                    // own group filter is checked for a puzzle.
                    if (baseGroupFilter != null) {
                        MTIKFilter selectFilter = MTIKTextFilter.this;
                        if (baseGroupFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer) {
                            MTIKFilter filter = baseGroupFilter.getBaseGroupFilter();
                            selectFilter = baseGroupFilter;
                            baseGroupFilter = filter;
                        }

                        // Only a puzzle parent gets the chain selection plus setSelectFilter on
                        // the child; any other non-null group type leaves the selection unchanged.
                        if (baseGroupFilter != null && baseGroupFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                            mManager.getFilterChain().selectFilter(baseGroupFilter.getFilterUUID());
                            MTIKPuzzleFilter filter = (MTIKPuzzleFilter) baseGroupFilter;
                            filter.setSelectFilter(selectFilter, true);
                        }
                    } else {
                        // A text with no group filter selects itself in the chain by UUID.
                        mManager.getFilterChain().selectFilter(getFilterUUID());
                    }
                }

                // Runs on success and on failure alike, so the listener is told about the attempt
                // either way.
                doSetCallback();
            }
        }, getManagerContext());

        // true means the task was queued, not that edit mode started.
        return true;
    }

    public MTIKTextFilter(long handle) {
        // Wraps an existing engine handle instead of creating one; the base constructor receives
        // the handle.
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
        // The cache is cleared first, even when the path later turns out empty or unchanged, so
        // the next getTextPlist asks the engine again.
        textPlist = null;
        // Defaults to true, so the empty-path and unchanged-path returns inside the task count as
        // success and still reach the render request below.
        final boolean[] result = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (materialPath == null || materialPath.isEmpty()) {
                    return;
                }

                // Example: when the engine already holds path P and P is requested again, the
                // write is skipped, yet the method still returns true and still calls
                // processRenderDependStatus.
                if (materialPath.equals(nGetMaterialPath(nativeHandle()))) {
                    return;
                }

                // Cleared again inside the task just before the write.
                textPlist = null;
                result[0] = nSetMaterialPath(nativeHandle(), materialPath, maskPath);
            }
        }, getManagerContext());
        // An engine refusal returns false without any render request.
        if (!result[0]) {
            return result[0];
        }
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
        // isSync picks runSync or runAsync for the write; either way the render request follows
        // through processRenderDependStatus with the given touch type.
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
        // Same sync-or-async choice as setSelectHighlightConfigs, for note configs.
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
        // Always asynchronous, then a render request with the caller's touch type.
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
        // The handle is checked first; the index uses the setter-style conversion, so ALL becomes
        // -1.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e("MTIKTextFilter", "native is null.");
                    return;
                }
                int index = convertIndexDependType(type, textIndex, false);
                // The font is written before the fallback list; the engine call gets true for its
                // selection flag.
                nSetTextFont(nativeHandle(false), index, textFont, true);
                // A null fallback array is replaced with an empty one, so the fallback list is
                // cleared rather than left alone.
                String[] fontLibraries = textFallbackFonts == null ? new String[0] : textFallbackFonts;
                // For ALL the fallback list is written to each text in turn from 0 up to the
                // count, while the font itself was written once with -1; example: three texts get
                // three fallback writes.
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
        // textORGBA is read inside the task, so a null color throws there, not in the caller; o,
        // r, g, b, a fill the engine's five floats in that order.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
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
        // Synchronous write, so the path config is in the engine before the render request.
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

        // isSync is forwarded to funcSetTextSelectUnionConfigs as its reset argument, which passes
        // it on as the isSync of the note and highlight setters, so a synchronous call also writes
        // both arrays synchronously from inside this task.
        if (isSync) {
            MTIKFunc.runSync(new MTIKRunnable() {
                @Override
                public void run() {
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
        // Setter-style conversion; the engine write gets true for its selection flag.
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
        // Synchronous write, like setTextPathConfig, before the render request.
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
        // Queued write, then a render request with the caller's touch type.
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
        // Uses -1 as the animation duration.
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
        // Always redraws after a successful stop.
        return stopTextEdit(apply, animationDuration, true);
    }

    public boolean stopTextEdit(final boolean apply, final int animationDuration, final boolean reDraw) {
        // Requires a display view; otherwise returns false without queueing.
        if (mManager == null || mManager.getDisplayView() == null) {
            return false;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A failed stop is only logged; with reDraw false a successful stop skips the
                // render, and doSetCallback follows either way.
                if (!nStopEditMode(nativeHandle(), apply, animationDuration)) {
                    MTIKLog.e("MTIKTextFilter", "stop text edit mode fail.");
                } else if (reDraw) {
                    processRender(true);
                }
                doSetCallback();
            }
        }, getManagerContext());
        // true means the task was queued, not that edit mode stopped.
        return true;
    }

    //按索引类型换算文本索引
    private int convertIndexDependType(TEXT_INDEX_TYPE type, int textIndex) {
        // Getter form: passing true makes ALL resolve to NONE_INDEX, so reads with ALL report text
        // 0.
        return convertIndexDependType(type, textIndex, true);
    }


    //----------------------------------文字笔刷模式相关操作API---------------------------------

    @Override
    public void undoSmear() {
        // Undo, render and the UNDO_SMEAR event run in one queued task in that order; the engine's
        // boolean is not checked, so the render and event follow regardless.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndoSmear(nativeHandle());
                processRender(true);
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.UNDO_SMEAR);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void undoSmear(boolean clear, final MTIKComplete.completeWithVoid callback) {
        // 文本滤镜不处理该调用
    }

    @Override
    public void redoSmear() {
        // Mirrors undoSmear: redo, render, then REDO_SMEAR, with the engine's boolean unchecked.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedoSmear(nativeHandle());
                processRender(true);
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.REDO_SMEAR);
                }
            }
        }, getManagerContext());
    }

    @Override
    public void stopSmear() {
        // STOP_SMEAR is sent only when the engine accepts the stop and a manager listener exists;
        // no render is requested here.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (!nStopSmear(nativeHandle())) {
                    MTIKLog.e("MTIKTextFilter", "text call nStopSmear return false.");
                    return;
                }
                if (mManager != null && mManager.getListener() != null) {
                    mManager.getListener().onTextFilterSmearEvent(MTIKTextFilter.this, MTIKEventType.MTIK_TEXT_SMEAR_EVENT.STOP_SMEAR);
                }
            }
        }, getManagerContext());
    }

    @Override
    public Bitmap getResultBitmapWithoutSmear(final int limitLength) {
        // Synchronous counterpart of the callback form, using the runSync overload with the extra
        // true flag.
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
        // Synchronous counterpart of getSmearMaskBitmap(complete).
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
        // Forwards with the Up touch type.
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
                // Converts with the setter form, so ALL becomes -1, and the index-based
                // setTextBackground queues the actual field writes as a further task from inside
                // this one.
                int index = convertIndexDependType(type, textIndex, false);
                setTextBackground(index, bgConfig, true);
            }
        }, getManagerContext());
        // The render is requested by this outer call, not by the inner setTextBackground, which
        // takes no render flag.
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
                // Same two-stage queueing as setTextBackground: the index-based setTextGlow
                // applies the fields in its own task.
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
                // The index-based setTextGradient queues its own task, and a null config there
                // only logs.
                int index = convertIndexDependType(type, textIndex, false);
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
                // The index-based setTextShadow queues the writes; a null config turns shadow off
                // there.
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
                // The index-based setTextStroke queues the writes; a null config turns stroke off
                // there.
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
        // Reads with the selection flag true, whereas getTextInteractionStruts reads with false.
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
        // Reads with the selection flag true.
        return getTextBold(type, textIndex, true);
    }

    /**
     * 获取备用字体顺序
     *
     * @param textIndex 文本索引（INDEX类型使用）
     * @return
     */
    public String[] getTextFallbackFontLibraries(int textIndex) {
        // Reads with the selection flag true; textIndex is not converted.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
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
        // Reads with the selection flag true.
        return getTextStrikeThrough(type, textIndex, true);
    }

    //将多组独立样式文本的实际索引转换为界面索引，结果写回unionConfigs
    public static void convertActualIndexToVisualIndex(String content,
                                                       MTIKTextSelectUnionConfig[] unionConfigs) {
        // Null or empty input returns without touching anything.
        if (unionConfigs == null || unionConfigs.length == 0) {
            return;
        }
        // Locations are collected in config order, with null for a missing config, so position i
        // of the engine's input matches unionConfigs[i].
        MTIKTextLocation[] actualLocations = new MTIKTextLocation[unionConfigs.length];
        for (int i = 0; i < unionConfigs.length; i++) {
            MTIKTextSelectUnionConfig unionConfig = unionConfigs[i];
            if (unionConfig != null) {
                actualLocations[i] = unionConfig.location;
            } else {
                actualLocations[i] = null;
            }
        }
        // Results are written back in place; an entry whose converted location is null is dropped
        // by nulling the whole union config at that position. Example: results {A, null, B} leave
        // unionConfigs[1] null and set the locations of entries 0 and 2.
        MTIKTextLocation[] visualLocations = convertActualIndexToVisualIndex(content, actualLocations);
        // A null result array leaves unionConfigs untouched.
        if (visualLocations != null) {
            for (int i = 0; i < visualLocations.length; i++) {
                if (visualLocations[i] != null) {
                    unionConfigs[i].location = visualLocations[i];
                } else {
                    unionConfigs[i] = null;
                }
            }
        }
    }

    //将多组独立样式文本的界面索引转换为实际索引，结果写回unionConfigs
    public static void convertVisualIndexToActualIndex(String content,
                                                       MTIKTextSelectUnionConfig[] unionConfigs) {
        // Null or empty input returns without touching anything.
        if (unionConfigs == null || unionConfigs.length == 0) {
            return;
        }
        // Same gathering step as the actual-to-visual overload, keeping positions aligned with
        // unionConfigs.
        MTIKTextLocation[] visualLocations = new MTIKTextLocation[unionConfigs.length];
        for (int i = 0; i < unionConfigs.length; i++) {
            MTIKTextSelectUnionConfig unionConfig = unionConfigs[i];
            if (unionConfig != null) {
                visualLocations[i] = unionConfig.location;
            } else {
                visualLocations[i] = null;
            }
        }
        // Written back in place: a null converted location drops the whole union config at that
        // position, and a null result array changes nothing.
        MTIKTextLocation[] actualLocations = convertVisualIndexToActualIndex(content, visualLocations);
        if (actualLocations != null) {
            for (int i = 0; i < actualLocations.length; i++) {
                if (actualLocations[i] != null) {
                    unionConfigs[i].location = actualLocations[i];
                } else {
                    unionConfigs[i] = null;
                }
            }
        }
    }

    /**
     * 获取文字描边配置
     *
     * @param indexType   文字index 类型
     * @param textIndex   文字index
     */
    public MTIKTextInteractionStruct.StrokeConfig getTextStroke(TEXT_INDEX_TYPE indexType, int textIndex) {
        // Reads with the selection flag true.
        return getTextStroke(indexType, textIndex, true);
    }

    /**
     * 获取文字是否下滑线
     *
     * @param indexType 文字index 类型
     * @param textIndex 文字index
     */
    public boolean getTextUnderline(TEXT_INDEX_TYPE indexType, int textIndex) {
        // Reads with the selection flag true.
        return getTextUnderline(indexType, textIndex, true);
    }

    /**
     * Its result becomes mNativeInstance in the no-argument constructor, and the instance methods
     * below receive that handle back through nativeHandle().
     */
    private long nCreate() { return 0; }

    /**
     * Read by getMaterialPath and by setMaterialPath's unchanged-path check; a null answer never
     * equals a non-empty path, so the write goes ahead.
     */
    private String nGetMaterialPath(long nativeInstance) { return null; }

    /**
     * The third argument receives the mask path from setMaterialPath; the boolean decides whether
     * setMaterialPath requests a render and returns true.
     */
    private boolean nSetMaterialPath(long nativeInstance, String path, String handlerName) { return false; }

    private void nSetLoadAndSetLocate(long nativeInstance, boolean enable) { }

    private void nSetCachePath(long nativeInstance, String path) { }

    private void nSetWidthRatio(long nativeInstance, float ratio) { }

    private float nGetWidthRatio(long nativeInstance) { return 0; }

    private void nOnly4ParsePlist(long nativeInstance, String path) { }

    /**
     * The count bounds INDEX validation, the ALL loops and the size of getTextStringAll's array;
     * an answer of 0 leaves each of those empty.
     */
    private int nGetLayerTextsCount(long nativeInstance) { return 0; }

    private MTIKTextInteractionStruct.MTIKTextSelectNoteConfig nGetCurrentSelectNoteConfig(long nativeInstance, int index) { return null; }

    private MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] nGetSelectNoteConfigs(long nativeInstance, int index) { return null; }

    private boolean nSetCurrentSelectNoteConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectNoteConfig textSelectNoteConfig) { return false; }

    private boolean nSetSelectNoteConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] textSelectNoteConfigs) { return false; }

    /**
     * getSelectedTextIndex returns this unchanged; any negative answer becomes NONE_INDEX inside
     * convertIndexDependType.
     */
    private int nGetCurSelectTextIndex(long nativeInstance) { return 0; }

    /**
     * Called from setSelectedTextIndex inside a queued task after the handle check.
     */
    public boolean nSetCurSelectTextIndex(long nativeInstance, int index) { return false; }

    private boolean nUndoSmear(long nativeInstance) { return false; }

    private boolean nRedoSmear(long nativeInstance) { return false; }

    private boolean nCanUndo(long nativeInstance) { return false; }

    private boolean nCanRedo(long nativeInstance) { return false; }

    private Bitmap nGetSmearMaskBitmap(long nativeInstance) { return null; }

    private void nClearSmear(long nativeInstance) { }

    private boolean nHasSmear(long nativeInstance) { return false; }

    private boolean nStopSmear(long nativeInstance) { return false; }

    private boolean nDidSmearThisTime(long nativeInstance) { return false; }

    private boolean nStartSmear(long nativeInstance, int type) { return false; }

    private boolean nSetSmearType(long nativeInstance, int smearType) { return false; }

    /**
     * Used as an ordinal into MTIKSmearType.values() by getSmearType.
     */
    private int nGetSmearType(long nativeInstance) { return 0; }

    private boolean nSetSmearHardness(long nativeInstance, float hardness) { return false; }

    private float nGetSmearHardness(long nativeInstance) { return 0; }

    private boolean nSetSmearSize(long nativeInstance, float size) { return false; }

    private boolean nSetSmearPenHalfSize(long nativeInstance, float penHalfSize) { return false; }

    private float nGetSmearSize(long nativeInstance) { return 0; }

    private void nSetPenMaskPath(long nativeInstance, String penMaskPath) { }

    private boolean nSetMaskPath(long nativeInstance, String maskPath) { return false; }

    private boolean nGetIsSmearing(long nativeInstance) { return false; }

    /**
     * Receives setRenderMode's renderMode and renderSubMode in its second and third positions.
     */
    private void nSetRenderMode(long nativeInstance, int index, int renderMode) { }

    private Bitmap nGetResultBitmapWithoutSmear(long nativeInstance, int index) { return null; }

    private Bitmap nGetResultBitmapLimit4Knockout(long nativeInstance, int index) { return null; }

    /**
     * Static, so checkConfigPlist needs no instance.
     */
    private static int nCheckConfigPlist(String path) { return 0; }

    /**
     * Its result must have a non-empty materialPath and a non-empty subTexts list before
     * getTextPlist caches it.
     */
    private MTIKTextPlist nGetTextPlist(long nativeInstance) { return null; }

    private int nGetRenderMode(long nativeInstance, int index) { return 0; }

    private void nSetSpacingX(long nativeInstance, float spacingX) { }

    private void nSetSpacingY(long nativeInstance, float spacingY) { }

    private void nSetStaggered(long nativeInstance, float staggered) { }

    /**
     * getLastSmearViewPoint copies only the first two elements.
     */
    private float[] nGetLastSmearViewPoint(long nativeInstance) { return null; }

    private float nGetSpacingX(long nativeInstance) { return 0; }

    private float nGetSpacingY(long nativeInstance) { return 0; }

    private float nGetStaggered(long nativeInstance) { return 0; }

    private boolean nIsEditingMode(long nativeInstance) { return false; }

    /**
     * Receives the four-float editing rectangle, the two-float size and the duration from
     * startTextEdit, in that order.
     */
    private boolean nStartEditMode(long nativeInstance, float[] normalizedAnchor, float[] imagePoint, int index) { return false; }

    /**
     * Receives stopTextEdit's apply flag and animation duration in its second and third positions.
     */
    private boolean nStopEditMode(long nativeInstance, boolean cancelEdit, int index) { return false; }

    private long nGetDuration(long nativeInstance) { return 0; }

    private float nGetMonadRotate(long nativeInstance) { return 0; }

    private Bitmap nGetMask(long nativeInstance) { return null; }

    /**
     * getTextPlist attaches its answer when mType is greater than 0; getWaterMarkInfo returns it
     * directly.
     */
    private MTIKWaterMarkInfo nGetWaterMarkInfo(long nativeInstance) { return null; }

    private void nSetWaterMarkInfo(long nativeInstance, MTIKWaterMarkInfo waterMarkInfo) { }

    private void nSetMonadRotate(long nativeInstance, float rotate) { }

    /**
     * Used as an ordinal into MTIKStickerBlendMode.values() by getBlendMode.
     */
    private int nGetBlendMode(long nativeInstance) { return 0; }

    private void nSetAnimation(long nativeInstance, String plist) { }

    private boolean nGetSpotMode(long nativeInstance) { return false; }

    private void nSetSingleLine(long nativeInstance, boolean singleLine) { }

    private boolean nGetSingleLine(long nativeInstance) { return false; }

    private boolean nHasBackgroundImage(long nativeInstance) { return false; }

    private boolean nSetBgMirror(long nativeInstance, boolean mirror) { return false; }

    private boolean nGetBgMirror(long nativeInstance) { return false; }

    private boolean nGetFullscreen(long nativeInstance) { return false; }

    private void nSetFullscreen(long nativeInstance, boolean isFullscreen) { }

    private boolean nGetEnablePlaying(long nativeInstance) { return false; }

    private void nEnablePlaying(long nativeInstance, boolean enable, long milSecond) { }

    private void nPlayOnce(long nativeInstance) { }

    private void nSetCycle(long nativeInstance, boolean cycle) { }

    private boolean nGetCycleStatus(long nativeInstance) { return false; }

    private void nSetRenderThumbnail(long nativeInstance, boolean enable) { }

    private boolean nGetRenderThumbnail(long nativeInstance) { return false; }

    private void nSetFilterData(long nativeInstance, MTIKTextModel text) { }

    /**
     * Its model is what filterToModel returns and what setFilterData later casts back.
     */
    private MTIKTextModel nFilter2Model(long nativeInstance) { return null; }

    private void nSetAnimationInfos(long nativeInstance, ArrayList<MTIKAnimationInfo> animationInfos) { }

    private MTIKAnimationInfo[] nGetAnimationInfos(long nativeInstance) { return null; }

    private static String[] nGetGraphemeSplitResult(String text) { return null; }

    /**
     * bitmapHandler receives NativeBitmap.nativeInstance(); true means the bitmap was filled and
     * is kept, false makes the caller recycle it.
     */
    private boolean nGetResultNativeBitmapWithoutSmear(long nativeInstance, int index, long bitmapHandler) { return false; }

    /**
     * Same fill contract as nGetResultNativeBitmapWithoutSmear, with the option and timestamp
     * passed through.
     */
    private boolean nGetResultNativeBitmapAtTimestamp(long nativeInstance, MTIKFilterGetResultOption getResultOption, long milSecond, long bitmapHandler) { return false; }

    private float nGetTextActualRenderFontSize(long nativeInstance, int textIndex) { return 0; }

    /**
     * The third parameter receives the font size from the two font-size setters.
     */
    private boolean nSetTextActualRenderFontSize(long nativeInstance, int textIndex, float staggered) { return false; }

    /**
     * The third parameter receives the width ratio from calculateActualFontSizeInTargetRatio.
     */
    private int nCalculateActualFontSizeInTargetRatio(long nativeInstance, int textIndex, float staggered) { return 0; }

    /**
     * The third parameter receives the font size to convert.
     */
    private int nConvertActualRenderFontSizeToFontSize(long nativeInstance, int textIndex, int staggered) { return 0; }

    private void nSetLiveCoverEnabled(long nativeInstance, boolean enabled) { }

    private boolean nIsLiveCoverEnabled(long nativeInstance) { return false; }

    private boolean nGetTextShrink(long nativeInstance, int index) { return false; }

    public boolean nSetTextShrink(long nativeInstance, int index, boolean enable) { return false; }

    /**
     * getTextRectOnLayer reads four elements as left, top, right, bottom.
     */
    private float[] nGetTextRect(long nativeInstance, int index) { return null; }

    /**
     * getTextORGBA uses the answer only when it holds at least five floats.
     */
    private float[] nGetTextORGBA(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private String nGetTextFont(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private boolean nIsEnableTextBold(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nGetTextWrap(long nativeInstance, int index) { return false; }

    private float nGetTextSpacing(long nativeInstance, int index) { return 0; }

    private int nGetTextSize(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    /**
     * getTextJustify maps this int through TEXT_JUSTIFY_TYPE.findEnumWithValue.
     */
    private int nGetTextJustify(long nativeInstance, int index) { return 0; }

    private boolean nIsEnableTextItalic(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    /**
     * getTextSequenceStyle maps this int through TEXT_SEQUENCESTYLE.findEnumWithValue.
     */
    private int nGetTextSequenceStyle(long nativeInstance, int index) { return 0; }

    private float nGetTextLineSpacing(long nativeInstance, int index) { return 0; }

    private float nGetTextHardLineSpacing(long nativeInstance, int index) { return 0; }

    private boolean nIsEnableTextContainMask(long nativeInstance, int index) { return false; }

    private String nGetInputFlag(long nativeInstance, int index) { return null; }

    private boolean nGetTextLeftToRight(long nativeInstance, int index) { return false; }

    /**
     * A null answer leaves getTextString with its empty-string default.
     */
    private String nGetTextString(long nativeInstance, int index) { return null; }

    private boolean nGetTextPinyin(long nativeInstance, int index) { return false; }

    private String nGetTextPlistPath(long nativeInstance, int index) { return null; }

    /**
     * doodleType receives TEXT_SPECIAL_TYPE.getValue() from getTextSpecialPlistPath.
     */
    private String nGetTextSpecialPlistPath(long nativeInstance, int index, int doodleType) { return null; }

    private boolean nIsEnableTextStroke(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private float[] nGetTextStrokeRGBA(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private float nGetTextStrokeSize(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private boolean nIsEnableTextUnderline(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsEnableTextShadow(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private float nGetTextShadowBlur(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private float[] nGetTextShadowOffset(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private float[] nGetTextShadowRGBA(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private boolean nIsEnableTextGlow(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsEnableTextGlowContainMask(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private float nGetTextGlowBlur(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private float[] nGetTextGlowRGBA(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private boolean nIsEnableTextStrikeThrough(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsEnableTextBackgroundColor(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private float[] nGetTextBackgroundColorRGBA(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private float nGetTextBackgroundColorRoundWeight(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private int nGetTextBackgroundColorMargin(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    public void nClearTextSelectEffect(long nativeInstance, int index) { }

    private void nClearKnockoutBg(long nativeInstance) { }

    private int nGetTextBackgroundColorFillType(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private boolean nSetTextPlistPath(long nativeInstance, int index, String plistPath) { return false; }

    private boolean nSetTextSpecialPlistPath(long nativeInstance, int index, String plistPath, int doodleType) { return false; }

    public boolean nSetTextItalic(long nativeInstance, int index, boolean enable, boolean isNeedSelectText) { return false; }

    /**
     * getTextBorderOnTex wraps a non-null answer in FEBorder and keeps null otherwise.
     */
    private float[] nGetTextBorder(long nativeInstance, int index) { return null; }

    public boolean nSetTextString(long nativeInstance, int index, String text) { return false; }

    public boolean nSetTextLeftToRight(long nativeInstance, int index, boolean enable) { return false; }

    /**
     * extendRatios arrive as six floats: left, right, top, bottom, x, y.
     */
    private boolean nSetTextBackgroundColorMarginExtends(long nativeInstance, int index, float[] extendRatios, boolean isNeedSelectText) { return false; }

    /**
     * shiftRatios arrive as two floats: x then y.
     */
    private boolean nSetTextBackgroundColorMarginShifts(long nativeInstance, int index, float[] shiftRatios, boolean isNeedSelectText) { return false; }

    /**
     * Read back by getTextBackground as one array and passed to BgConfig unchanged.
     */
    private float[] nGetTextBackgroundColorMarginExtends(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    private float[] nGetTextBackgroundColorMarginShifts(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    public boolean nSetTextStrikeThrough(long nativeInstance, int index, boolean enable, boolean isNeedSelectText) { return false; }

    public boolean nSetTextUnderline(long nativeInstance, int index, boolean enable, boolean isNeedSelectText) { return false; }

    private float nGetTextGlowStrokeWidth(long nativeInstance, int index, boolean isNeedSelectText) { return 0; }

    private MTIKTextAllData nGetTextAllData(long nativeInstance) { return null; }

    private MTIKTextInteractionStruct.MTIKTextLocation[] nGetCurrentTextLocations(long nativeInstance, int index) { return null; }

    /**
     * Its third parameter receives setCurrentSelectStatusEnable's needReset.
     */
    private boolean nSetCurrentSelectStatusEnable(long nativeInstance, boolean enable, boolean isNeedSelectText) { return false; }

    private boolean nSetSelectHighlightConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] selectHighlightConfigs) { return false; }

    private MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] nGetSelectHighlightConfigs(long nativeInstance, int index) { return null; }

    private boolean nSetSelectTextBGConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] selectTextBGConfigs) { return false; }

    private MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] nGetSelectTextBGConfigs(long nativeInstance, int index) { return null; }

    private MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] nGetTextSelectUnionConfigs(long nativeInstance, int index) { return null; }

    private boolean nSetCurrentTextLocations(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation) { return false; }

    private boolean nCreatTextNoteFontSize(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] selectHighlightConfigs) { return false; }

    /**
     * Receives the caller's path and isPlist flag positionally.
     */
    private static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig nParseTextNoteConfig(String plistContent, boolean isLtr) { return null; }

    /**
     * The union-config overload relies on the answer lining up with its input, position for
     * position.
     */
    private static MTIKTextInteractionStruct.MTIKTextLocation[] nConvertActualIndexToVisualIndex(String str, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation) { return null; }

    private static MTIKTextInteractionStruct.MTIKTextLocation[] nConvertVisualIndexToActualIndex(String str, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation) { return null; }

    /**
     * getTextMissGlyph copies a non-empty answer into its list.
     */
    private String[] nGetTextMissGlyph(long nativeInstance, int index) { return null; }

    private boolean nLoadMissGlyphText(long nativeInstance, int index, String miss) { return false; }

    /**
     * Read by getTextFallbackFontLibraries without conversion of the index.
     */
    private String[] nGetTextFallbackFontLibraries(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    /**
     * setTextFont calls this once per text for ALL and once otherwise, always with true as the
     * last flag.
     */
    public boolean nSetTextFallbackFontLibraries(long nativeInstance, int index, String[] fontLibPathList, boolean isNeedSelectText) { return false; }

    private boolean nSetKnockoutBg(long nativeInstance, String path) { return false; }

    private String nGetKnockoutBgPath(long nativeInstance) { return null; }

    public boolean nResetWatermarkTextureColor(long nativeInstance) { return false; }

    /**
     * Receives setWatermarkTextureColor's o, r, g, b, a in its five float positions.
     */
    public boolean nSetWatermarkTextureColor(long nativeInstance, float r, float g, float b, float a, float blendPercent) { return false; }

    /**
     * getWatermarkTextureColor uses the answer only when it holds at least five floats.
     */
    private float[] nGetWatermarkTextureColor(long nativeInstance) { return null; }

    private boolean nGetWatermarkTextureColorEnable(long nativeInstance) { return false; }

    public boolean nSetWatermarkColorApplyToAll(long nativeInstance, boolean isApplyToAll) { return false; }

    public boolean nGetWatermarkColorApplyToAll(long nativeInstance) { return false; }

    /**
     * points holds two floats per point, colors four per point, and the last int receives the
     * point count from setTextGradient.
     */
    public boolean nSetTextGradient(long nativeInstance, int index, float[] points, float[] colors, float angle, int gradientMode) { return false; }

    /**
     * getTextGradient halves this array's length to get the point count.
     */
    private float[] nGetTextGradientPoints(long nativeInstance, int index) { return null; }

    private float[] nGetTextGradientColor(long nativeInstance, int index) { return null; }

    private float nGetTextGradientAngle(long nativeInstance, int index) { return 0; }

    private MTIKTextInteractionStruct.TextPathConfig nGetTextPathConfig(long nativeInstance, int index) { return null; }

    private MTIKTextInteractionStruct.TextWarpConfig nGetTextWarpConfig(long nativeInstance, int index) { return null; }

    /**
     * getTextInteractionStruts calls isVaild on the config getTextSpecialConfig returns to decide
     * whether path and warp are read.
     */
    private MTIKTextInteractionStruct.MTIKTextSpecialTextConfig nGetTextSpecialConfig(long nativeInstance, int index) { return null; }

    public boolean nSetTextIconSequenceStyle(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig config) { return false; }

    private MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig nGetTextIconSequenceStyle(long nativeInstance, int index) { return null; }

    public boolean nSetTextCharSVGBackgroundConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig backgroundConfig) { return false; }

    private MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig nGetTextCharSVGBackgroundConfig(long nativeInstance, int index) { return null; }

    private static MTIKTextInteractionStruct.TextPathConfig nParseTextPlistFromPath(String plistContent) { return null; }

    private static MTIKTextInteractionStruct.TextWarpConfig nParseTextWarpPlistFromPath(String plistContent) { return null; }

    private static MTIKTextInteractionStruct.MTIKTextSpecialTextConfig nParseTextSpecialPlistFromPath(String plistContent, int type) { return null; }

    private boolean nSetTextWarpPlistPath(long nativeInstance, int index, String plistPath) { return false; }

    private String nGetTextWarpPlistPath(long nativeInstance, int index) { return null; }

    private boolean nSetTextPathConfig(long nativeInstance, int index, MTIKTextInteractionStruct.TextPathConfig config) { return false; }

    private boolean nSetTextWarpConfig(long nativeInstance, int index, MTIKTextInteractionStruct.TextWarpConfig config) { return false; }

    private boolean nSetTextSpecialConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSpecialTextConfig config) { return false; }

    private boolean nGetTextHorizontal(long nativeInstance, int index) { return false; }

    public boolean nSetTextHorizontal(long nativeInstance, int index, boolean isHorizontal) { return false; }

    /**
     * getTextEnum returns this unchanged, with -1 used only for the 0-handle case.
     */
    private int nGetTextEnum(long nativeInstance, int index) { return 0; }

    /**
     * Receives getTextBoxSpacing's five flags positionally; the caller keeps the first four
     * floats.
     */
    private float[] nGetTextBoxSpacing(long nativeInstance, boolean isMin, boolean isHorizontal, boolean isWidth, boolean isLayer, boolean isNeedSelectText) { return null; }

    /**
     * getTextEditableConfig reads elements 0 to 5 into the six-argument EditableConfig
     * constructor.
     */
    private boolean[] nGetTextEditableConfig(long nativeInstance, int index) { return null; }

    private boolean nIsTextBackgroundEditable(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsTextGlowEditable(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsTextShadowEditable(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    private boolean nIsTextStrokeEditable(long nativeInstance, int index, boolean isNeedSelectText) { return false; }

    /**
     * getBgImageLocateMode maps this int with TEXT_BG_IMAGE_LOCATE_MODE.findEnumWithValue.
     */
    private int nGetBgImageLocateMode(long nativeInstance, int index) { return 0; }

    public boolean nSetBgImageLocateMode(long nativeInstance, int index, int locateMode) { return false; }

    /**
     * Read on the caller's thread by getLineLayoutConfig.
     */
    private MTIKTextInteractionStruct.LineLayoutConfig[] nGetLineLayoutConfig(long nativeInstance, int index) { return null; }

    public boolean nSetTextSize(long nativeInstance, int index, int size, boolean isNeedSelectText) { return false; }

    public boolean nSetTextSizeForce(long nativeInstance, int index, int size, boolean isNeedSelectText) { return false; }

    public boolean nSetTextSpacing(long nativeInstance, int index, float layerSpacing) { return false; }

    public boolean nSetTextJustify(long nativeInstance, int index, int justify) { return false; }

    public boolean nSetTextLineSpacing(long nativeInstance, int index, float spacing) { return false; }

    public boolean nSetTextHardLineSpacing(long nativeInstance, int index, float spacing) { return false; }

    public boolean nSetTextSequenceStyle(long nativeInstance, int index, int sequence) { return false; }

    /**
     * Receives setTextORGBA's o, r, g, b, a in its five float positions and true as the selection
     * flag.
     */
    public boolean nSetTextORGBA(long nativeInstance, int index, float r, float g, float b, float a, float opacity, boolean isNeedSelectText) { return false; }

    /**
     * setTextFont writes the font here before writing any fallback list.
     */
    public boolean nSetTextFont(long nativeInstance, int index, String fontName, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBold(long nativeInstance, int index, boolean isBold, boolean isNeedSelectText) { return false; }

    public boolean nSetTextStroke(long nativeInstance, int index, boolean hasStroke, boolean isNeedSelectText) { return false; }

    public boolean nSetTextStrokeRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText) { return false; }

    public boolean nSetTextStrokeSize(long nativeInstance, int index, float size, boolean isNeedSelectText) { return false; }

    public boolean nSetTextWrap(long nativeInstance, int index, boolean isWrap) { return false; }

    public boolean nSetTextShadow(long nativeInstance, int index, boolean hasShadow, boolean isNeedSelectText) { return false; }

    public boolean nSetTextShadowRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText) { return false; }

    public boolean nSetTextShadowBlur(long nativeInstance, int index, float blur, boolean isNeedSelectText) { return false; }

    public boolean nSetTextShadowOffset(long nativeInstance, int index, float x, float y, boolean isNeedSelectText) { return false; }

    public boolean nSetTextGlow(long nativeInstance, int index, boolean hasGlow, boolean isNeedSelectText) { return false; }

    public boolean nSetTextGlowStrokeWidth(long nativeInstance, int index, float width, boolean isNeedSelectText) { return false; }

    public boolean nSetTextGlowRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText) { return false; }

    public boolean nSetTextGlowBlur(long nativeInstance, int index, float blur, boolean isNeedSelectText) { return false; }

    /**
     * Called with true as the last flag by modifyTextStrokeConfigArrayAtIndex.
     */
    public boolean nModifyTextStrokeConfigArrayAtIndex(long nativeInstance, int index, MTIKTextInteractionStruct.StrokeConfig strokeConfig, int strokeIndex, boolean isNeedSelectText) { return false; }

    public MTIKTextInteractionStruct.StrokeConfig[] nGetTextStrokeConfigArray(long nativeInstance, int index, boolean isNeedSelectText) { return null; }

    public boolean nSetTextStrokeConfigArray(long nativeInstance, int index, MTIKTextInteractionStruct.StrokeConfig[] strokeConfigArray, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBackgroundColor(long nativeInstance, int index, boolean enable, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBackgroundColorRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBackgroundColorRoundWeight(long nativeInstance, int index, float roundWeight, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBackgroundColorFillType(long nativeInstance, int index, int fillType, boolean isNeedSelectText) { return false; }

    public boolean nSetTextBackgroundColorMargin(long nativeInstance, int index, int margin, boolean isNeedSelectText) { return false; }

    /**
     * isBubbleBoxEnabled passes an index already converted on the caller's thread.
     */
    private boolean nIsBubbleBoxEnabled(long nativeInstance, int index) { return false; }
}
