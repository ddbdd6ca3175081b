package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.RectF;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text layer filter. Nearly every getter runs synchronously on the manager context through
 * MTIKFunc.runSync. If nativeHandle() is 0, it logs and returns the default held in its
 * one-element result array.
 */
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {
    public enum TEXT_INDEX_TYPE {
        CURRENT,    //使用当前选中的子文本作为操作
        INDEX,      //通过索引操作子文本
        ALL,        //批量操作子文本
    }

    /**
     * Filled only by getTextPlist, and only with a plist that passed its checks.
     */
    private MTIKTextPlist textPlist = null;

    public String getTextFont(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
        // One-element arrays let the anonymous runnable write a result back. An empty string is
        // returned when the handle is 0.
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
        // A default-constructed GlowConfig is returned when the handle is 0. Otherwise all six
        // glow fields are read for the same converted index.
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
        // A default-constructed GradientConfig is returned when the handle is 0.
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
                // The entry count passed on is half the number of point floats. For example, a
                // 6-float array gives 3.
                float[] width = position;
                configs[0] = new MTIKTextInteractionStruct.GradientConfig(position, values, angle, width.length/2);
            }
        }, getManagerContext());
        return configs[0];
    }

    public float getTextHardLineSpacing(final TEXT_INDEX_TYPE type ,final int textIndex) {
        // 0 is returned when the handle is 0.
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

    /**
     * Unlike most getters, the index is passed to native unchanged, with no type conversion. The
     * result stays null when the native handle is 0, because the array starts empty.
     */
    public MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig getTextIconSequenceStyle(final int textIndex) {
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
        ArrayList<MTIKTextInteractionStruct> ret = new ArrayList<MTIKTextInteractionStruct>();

        // ALL builds the list one index at a time through the INDEX branch. Any entry that does
        // not come back as exactly one element empties the whole result, so the caller gets either
        // every sub-text or nothing.
        switch (type) {
            case ALL:
                // With a count of 0 the loop never runs and ALL returns an empty list.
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
                // A negative or out-of-range index returns an empty list rather than null. A
                // nested call from ALL therefore sees size 0 and aborts the batch.
                if (mTextIndex < 0 || mTextIndex > getLayerTextsCount()) {
                    MTIKLog.e("MTIKTextFilter", "error type index %d(max %d).", mTextIndex, getLayerTextsCount());
                    return ret;
                }
                break;
            // CURRENT is resolved to a concrete index once and the type becomes INDEX. Every
            // getter below then reads the same sub-text instead of each resolving the selection on
            // its own.
            case CURRENT:
                mTextIndex = getSelectedTextIndex();
                type = TEXT_INDEX_TYPE.INDEX;
                break;
        }

        // Each property is fetched in its own synchronous native round trip, so a struct costs
        // about thirty runSync calls.
        MTIKTextInteractionStruct textStruct = new MTIKTextInteractionStruct();
        textStruct.mTextIndex = mTextIndex;
        textStruct.mTextEnum = getTextEnum(type, mTextIndex);
        textStruct.mTextString = getTextString(type, mTextIndex);
        textStruct.mInputFlag = getInputFlag(mTextIndex);
        // Passing false for isNeedSelectText reads the style of the whole sub-text.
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
        textStruct.mTextSelectUnionConfig = getTextSelectUnionConfigs(mTextIndex);
        textStruct.mTextSelectTextBGConfig = getSelectTextBGConfigs(mTextIndex);
        textStruct.mRenderMode = getRenderMode(mTextIndex);
        textStruct.mContainMask = getTextContainMask(type, mTextIndex);
        textStruct.mTextBgImageLocateMode = getBgImageLocateMode(type, mTextIndex);
        // The list holds exactly one struct here; the ALL branch depends on that size.
        ret.add(textStruct);

        return ret;
    }

    public boolean getTextItalic(final TEXT_INDEX_TYPE type ,final int textIndex, final boolean isNeedSelectText) {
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
        // ALIGN_NUM is the fallback when the handle is 0, so callers cannot tell it apart from a
        // real native value that maps to it.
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
                // The native int is mapped through findEnumWithValue.
                justifyType[0] = MTIKTextInteractionStruct.TEXT_JUSTIFY_TYPE.findEnumWithValue(mtikJustifyType);
            }
        }, getManagerContext());

        return justifyType[0];
    }

    public boolean getTextLeftToRight(final TEXT_INDEX_TYPE type, final int textIndex) {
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

    /**
     * With sync false, the native call runs directly on the caller's thread, not through the
     * manager context. Neither path checks nativeHandle() for 0. The result is never null; a null
     * or empty native array yields an empty list.
     */
    public List<String> getTextMissGlyph(final int index, boolean sync) {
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
                // Fewer than five values, or null, leaves the default ORGBA in place.
                if (values != null && values.length >= 5)
                    textORGBA[0] = new MTIKTextInteractionStruct.ORGBA(values);
            }
        }, getManagerContext());
        return textORGBA[0];
    }

    public MTIKTextInteractionStruct.TextPathConfig getTextPathConfig(final int textIndex) {
        // A default-constructed TextPathConfig is returned when the handle is 0.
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

    /**
     * Caches the first valid plist and returns it on later calls without asking native again.
     * Invalid results are not cached, so the next call queries native afresh.
     */
    public MTIKTextPlist getTextPlist() {
        if (textPlist != null) {
            return textPlist;
        }
        MTIKTextPlist ret = nGetTextPlist(nativeHandle());
        MTIKWaterMarkInfo waterMarkInfo = nGetWaterMarkInfo(nativeHandle(false));
        // The watermark is attached only when its type is positive. It is set before the checks
        // below, so a plist that then fails them is dropped along with it.
        if (ret != null && waterMarkInfo.mType > 0) {
            ret.waterInfo = waterMarkInfo;
        }

        if (ret == null) {
            return null;
        }

        // A plist is treated as absent (null) when its material path is empty or it has no
        // sub-texts.
        if (ret.materialPath.isEmpty()) {
            return null;
        }

        if (ret.subTexts == null || ret.subTexts.isEmpty()) {
            return null;
        }
        // Only set here and only after all checks pass, so the cache never holds an incomplete
        // plist.
        textPlist = ret;
        return ret;
    }

    public String getTextPlistPath(final int textIndex) {
        // An empty path is returned when the handle is 0.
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

    /**
     * Runs on the caller's thread with no native-handle check. The native array must hold at least
     * four values, read as left, top, right, bottom.
     */
    public RectF getTextRectOnLayer(TEXT_INDEX_TYPE type ,int textIndex) {
        int index = convertIndexDependType(type, textIndex);
        float[] rect = nGetTextRect(nativeHandle(), index);
        return new RectF(rect[0], rect[1], rect[2], rect[3]);
    }

    /**
     * Has no native-handle check. The result is whatever array native returns, and null if the
     * runnable did not run.
     */
    public MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] getTextSelectUnionConfigs(final int textIndex){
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
        // The fallback is the enum for native value 0, used when the handle is 0.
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
}
