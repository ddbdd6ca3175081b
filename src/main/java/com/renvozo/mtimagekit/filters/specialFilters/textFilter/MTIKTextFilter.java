package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTextModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKManagerListener;
import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateInfos;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;

import java.util.ArrayList;

public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface{
    public static final String TAG = "MTIKTextFilter";

    // 用于使用使用渲染方式
    public static final int RenderMode_Unknown = -1;

    public static final int RenderMode_FixTextBox = 0;

    public static final int RenderMode_AutoTextBox = 1;

    public static final int RenderMode_Subtitle = 2;

    public static final int RenderMode_AutoBound_TextBox = 3;

    public static final int RenderMode_EditableFixTextBox = 4;

    /**
     * Index 0 is used as the fallback target for invalid or missing indices.
     */
    public static final int NONE_INDEX = 0;

    /**
     * -1 stands for every text and is only produced when ALL is not otherwise supported.
     */
    private static final int ALL_INDEX = -1;

    public MTIKTextFilter() {
        mNativeInstance = nCreate();
    }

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
        // INDEX outside 0..count-1 and CURRENT with nothing selected both fall back to NONE_INDEX
        // (0), so with 3 texts an index of 3 or -1 targets text 0 instead of failing. ALL maps to
        // NONE_INDEX when isAllSupported is true and to ALL_INDEX (-1) otherwise.
        int tempIndex = index;
        switch (type) {
            case INDEX:
                if(index < 0 || index >= getLayerTextsCount()) {
                    tempIndex = MTIKTextFilter.NONE_INDEX;
                }
                break;
            case CURRENT:
                tempIndex = getSelectedTextIndex();
                if(tempIndex < 0) {
                    tempIndex = MTIKTextFilter.NONE_INDEX;
                }
                break;
            case ALL:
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
        // The native clear runs synchronously before the render, so the render sees the cleared
        // state. With need_render false, the caller is left to render.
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
        // The native array must hold at least two values. The returned list always has exactly the
        // first two.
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
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // If the handle is 0, this logs and skips; the selection effect is left unchanged.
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
        // This is queued on the manager context and returns without waiting, so the change may not
        // be applied yet when the method returns.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnablePlaying(nativeHandle(), enable, stopAt);
            }
        }, getManagerContext());
    }

    public long getDuration() {
        // One-element arrays let the anonymous runnable write a result back, because it can only
        // capture effectively final locals. If the handle is 0, the duration stays 0.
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
        // This starts as true and stays true only if the runnable does not write it. Unlike its
        // neighbours, there is no handle check here.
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
        final MTIKFilterDataModel[] ret = new MTIKFilterDataModel[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if(nativeHandle() == 0){
                    MTIKLog.e(TAG,"native is null.");
                    return;
                }
                // The result stays null when the native handle is 0.
                ret[0] = nFilter2Model(nativeHandle(false));
            }
        }, getManagerContext());
        return ret[0];
    }

    private MTIKTextModel txtModel;
    private MTIKTextPlist textPlist;

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        // The base state is copied before the type check, so it is already overwritten even when
        // this returns false.
        super.copyFromFilter(filter);

        if(!(filter instanceof MTIKTextFilter)) {
            MTIKLog.e(TAG, "filter type error.");
            return false;
        }
        MTIKTextFilter textFilter = (MTIKTextFilter)filter;
        // This assigns the reference, so both filters share one MTIKTextPlist object afterwards.
        // txtModel is not carried over.
        textPlist = textFilter.textPlist;
        setLiveCoverEnabled( textFilter.isLiveCoverEnabled() );

        return true;

    }

    public MTIKAnimationInfo[] getAnimationInfos() {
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
        // The native value is used as an ordinal, so the order of MTIKStickerBlendMode constants
        // must match the native numbering. A value out of range throws
        // ArrayIndexOutOfBoundsException. This call runs on the caller's thread, not through
        // runSync.
        return MTIKStickerBlendMode.values()[nGetBlendMode(nativeHandle())];
    }

    public MTIKTextInteractionStruct.MTIKTextSelectNoteConfig getCurrentSelectNoteConfig(final int textIndex) {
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
        // A null or empty array clears both note and highlight configs. Notes are always sent
        // before highlights.
        if(configs == null || configs.length == 0) {
            setSelectNoteConfigs(index, null, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
            setSelectHighlightConfigs(index, null, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
        } else {
            int count = configs.length;
            MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] noteConfigArray = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[count];
            MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] highlightConfigArray = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[count];
            // Every slot gets a new config object even when the source config is null, so the
            // arrays handed on never hold null entries. Elements of configs themselves must not be
            // null.
            for(int i = 0; i < count; i++) {
                MTIKTextInteractionStruct.MTIKTextSelectUnionConfig config = configs[i];
                MTIKTextInteractionStruct.MTIKTextSelectNoteConfig noteConfig = config.noteConfig;
                MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig highlightConfig = config.highlightConfig;
                MTIKTextInteractionStruct.MTIKTextLocation location = config.location;
                noteConfigArray[i] = new MTIKTextInteractionStruct.MTIKTextSelectNoteConfig();
                if(noteConfig != null) {
                    noteConfigArray[i].copyFrom(noteConfig);
                    // A length of zero or less means no range was given, so the range is taken
                    // from the union's location when there is one.
                    if(noteConfigArray[i].length <= 0 && location != null) {
                        noteConfigArray[i].index = location.index;
                        noteConfigArray[i].length = location.length;
                    }
                }

                highlightConfigArray[i] = new MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig();
                if(highlightConfig != null) {
                    highlightConfigArray[i].copyFrom(highlightConfig);
                    if(highlightConfigArray[i].length <= 0 && location != null) {
                        highlightConfigArray[i].index = location.index;
                        highlightConfigArray[i].length = location.length;
                    }
                }
                // 注释配置的字号与高亮配置保持一致
                if(noteConfigArray[i] != null && highlightConfigArray[i] != null) {
                    noteConfigArray[i].fontSize = highlightConfigArray[i].fontSize;
                }
            }
            setSelectNoteConfigs(index, noteConfigArray, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
            setSelectHighlightConfigs(index, highlightConfigArray, MTIKOutTouchType.MTIKOutTouchTypeMove, false, reset);
        }
    }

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
        final String[] result = new String[]{""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    MTIKLog.e(TAG, "native is null.");
                    return;
                }

                String ret = nGetInputFlag(nativeHandle(false), textIndex);
                // A null from native keeps the empty default, so this method never returns null.
                if (null != ret) result[0] = ret;
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * 获取定位图像识别的定位方式
     */
    public MTIKTextInteractionStruct.TEXT_BG_IMAGE_LOCATE_MODE getBgImageLocateMode(TEXT_INDEX_TYPE type, final int textIndex) {
        // FULL is what is returned when the native handle is 0.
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
        // The static parsers need no native instance and run on the caller's thread.
        return nParseTextPlistFromPath(path);
    }

    public static MTIKTextInteractionStruct.TextWarpConfig  parseTextWarpPlistFromPath(String path) {
        return nParseTextWarpPlistFromPath(path);
    }

    public static MTIKTextInteractionStruct.MTIKTextLocation[] convertActualIndexToVisualIndex(String text, MTIKTextInteractionStruct.MTIKTextLocation[] actualIndexArray) {
        return nConvertActualIndexToVisualIndex(text, actualIndexArray);
    }

    public static MTIKTextInteractionStruct.MTIKTextLocation[] convertVisualIndexToActualIndex(String text, MTIKTextInteractionStruct.MTIKTextLocation[] visualIndexArray) {
        return nConvertVisualIndexToActualIndex(text, visualIndexArray);
    }

    public static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig parseTextNoteConfig(String path, boolean isPlist) {
        return nParseTextNoteConfig(path, isPlist);
    }

    public static MTIKTextInteractionStruct.MTIKTextSelectNoteConfig parseTextNoteJsonConfig(String path) {
        // false selects the JSON form, and true the plist form.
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
        return nParseTextSpecialPlistFromPath(path, type.getValue());
    }

    //获取适合的字体大小
    public int calculateActualFontSizeInTargetRatio(final TEXT_INDEX_TYPE type, final int textIndex, final float widthRatio) {
        // The result stays 0 if the runnable does not write it.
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
        // Unlike the neighbouring getters, this runs directly on the caller's thread rather than
        // through runSync.
        int index = convertIndexDependType(type, textIndex);
        return nGetLineLayoutConfig(nativeHandle(), index);
    }

    public static String[] getGraphemeSplitResult(String text) {
        return nGetGraphemeSplitResult(text);
    }

    //撤销重做是否可用
    @Override
    public boolean canRedo() { return nCanRedo(nativeHandle()); }

    @Override
    public boolean canUndo()  {return nCanUndo(nativeHandle());}

    // 由 native 层校验 plist 配置
    public static int checkConfigPlist(String path) {
        return nCheckConfigPlist(path);
    }

    /**
     * 获取抠图后遮罩图像路径
     */
    public String getKnockoutBgPath() {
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
        MTIKLayerRectStruct layerStruct = super.getLayerStruct(view);
        if (view != null) {
            int textCount = getLayerTextsCount();
            for (int i = 0; i < textCount; i++) {
                // One inner rect is added per text in index order, so position i in
                // mInnerRectArray belongs to text i. The return value of getFEBorderOnView is not
                // used; the object added is the same border that was passed in.
                MTIKLayerRectStruct.FEBorder border = getTextBorderOnTex(i);
                view.getFEBorderOnView(border);
                layerStruct.mInnerRectArray.add(border);
            }
            // This may be negative when no text is selected. With a null view, only the base
            // struct is returned.
            layerStruct.mInnerRectSelectIndex = getSelectedTextIndex();
        }
        return layerStruct;
    }

    public void doSetCallback() {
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

        // This is a new list filled from getLocateInfos(), so the listener receives its own list
        // object.
        ArrayList<MTIKFilterLocateInfos> locateInfos =  new ArrayList<>();
        locateInfos.addAll(getLocateInfos());
        MTIKEventType.MTIK_EVENT_TYPE eventType = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
        try {
            selectFilter = mManager.getFilterChain().getSelectFilter();
            // When the chain's selected filter is a watermark, that filter is reported as the
            // event target instead of this text filter.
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
}
