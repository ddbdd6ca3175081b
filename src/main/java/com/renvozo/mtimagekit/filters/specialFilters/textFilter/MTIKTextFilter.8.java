package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.graphics.Bitmap;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTextModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKSmearInterface;
import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

import java.util.ArrayList;

// Text filter: stroke and underline accessors that default to the selected text, and the
// native bindings for text, smear and watermark state.
public class MTIKTextFilter extends MTIKFilter implements MTIKSmearInterface {

    /**
     * Chooses which text a lookup addresses together with a text index. The two wrappers below
     * forward the value unchanged.
     */
    public enum TEXT_INDEX_TYPE {
        CURRENT,
        INDEX,
        ALL,
    }

    /**
     * 获取文字描边配置
     *
     * @param indexType   文字index 类型
     * @param textIndex   文字index
     */
    public MTIKTextInteractionStruct.StrokeConfig getTextStroke(TEXT_INDEX_TYPE indexType, int textIndex) {
        // Forwards both arguments as given and always passes true as the third, so callers of this
        // two-argument form cannot choose false.
        return getTextStroke(indexType, textIndex, true);
    }

    /**
     * 获取文字是否下滑线
     *
     * @param indexType 文字index 类型
     * @param textIndex 文字index
     */
    public boolean getTextUnderline(TEXT_INDEX_TYPE indexType, int textIndex) {
        // Same pattern as getTextStroke: the third argument is always true here. Use the
        // three-argument overload to pass false.
        return getTextUnderline(indexType, textIndex, true);
    }

    /**
     * Every native method here is bound by class name, method name and, for overloads, parameter
     * types. Renaming a method, moving the class or changing a parameter type breaks the link at
     * call time with UnsatisfiedLinkError. Parameter names can change freely. Adding a second
     * method with the same name turns the binding into the overloaded form, which the existing
     * native symbols do not match.
     */
    private native long nCreate();

    private native String nGetMaterialPath(long nativeInstance);

    private native boolean nSetMaterialPath(long nativeInstance, String path, String handlerName);

    private native void nSetLoadAndSetLocate(long nativeInstance, boolean enable);

    private native void nSetCachePath(long nativeInstance, String path);

    private native void nSetWidthRatio(long nativeInstance, float ratio);

    private native float nGetWidthRatio(long nativeInstance);

    private native void nOnly4ParsePlist(long nativeInstance, String path);

    /**
     * Returns a plain int count. The per-text methods below take an int index, and nothing on this
     * side checks it against this count before the call.
     */
    private native int nGetLayerTextsCount(long nativeInstance);

    private native MTIKTextInteractionStruct.MTIKTextSelectNoteConfig nGetCurrentSelectNoteConfig(long nativeInstance, int index);

    private native MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] nGetSelectNoteConfigs(long nativeInstance, int index);

    private native boolean nSetCurrentSelectNoteConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectNoteConfig textSelectNoteConfig);

    private native boolean nSetSelectNoteConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectNoteConfig[] textSelectNoteConfigs);

    private native int nGetCurSelectTextIndex(long nativeInstance);

    /**
     * Declared public, unlike most natives here. Code outside the class must supply the native
     * handle itself and gets the raw boolean result.
     */
    public native boolean nSetCurSelectTextIndex(long nativeInstance, int index);

    private native boolean nUndoSmear(long nativeInstance);

    private native boolean nRedoSmear(long nativeInstance);

    private native boolean nCanUndo(long nativeInstance);

    private native boolean nCanRedo(long nativeInstance);

    private native Bitmap nGetSmearMaskBitmap(long nativeInstance);

    private native void nClearSmear(long nativeInstance);

    private native boolean nHasSmear(long nativeInstance);

    private native boolean nStopSmear(long nativeInstance);

    private native boolean nDidSmearThisTime(long nativeInstance);

    /**
     * Takes a type when smearing starts, while nSetSmearType sets a type on its own. The two are
     * separate native calls, and neither triggers the other from this side.
     */
    private native boolean nStartSmear(long nativeInstance, int type);

    private native boolean nSetSmearType(long nativeInstance, int smearType);

    private native int nGetSmearType(long nativeInstance);

    private native boolean nSetSmearHardness(long nativeInstance, float hardness);

    private native float nGetSmearHardness(long nativeInstance);

    private native boolean nSetSmearSize(long nativeInstance, float size);

    private native boolean nSetSmearPenHalfSize(long nativeInstance, float penHalfSize);

    private native float nGetSmearSize(long nativeInstance);

    private native void nSetPenMaskPath(long nativeInstance, String penMaskPath);

    private native boolean nSetMaskPath(long nativeInstance, String maskPath);

    private native boolean nGetIsSmearing(long nativeInstance);

    private native void nSetRenderMode(long nativeInstance, int index, int renderMode);

    private native Bitmap nGetResultBitmapWithoutSmear(long nativeInstance, int index);

    private native Bitmap nGetResultBitmapLimit4Knockout(long nativeInstance, int index);

    /**
     * Static, so it needs no native instance and can run on a plist path before any filter object
     * exists.
     */
    private static native int nCheckConfigPlist(String path);

    private native MTIKTextPlist nGetTextPlist(long nativeInstance);

    private native int nGetRenderMode(long nativeInstance, int index);

    private native void nSetSpacingX(long nativeInstance, float spacingX);

    private native void nSetSpacingY(long nativeInstance, float spacingY);

    private native void nSetStaggered(long nativeInstance, float staggered);

    private native float[] nGetLastSmearViewPoint(long nativeInstance);

    private native float nGetSpacingX(long nativeInstance);

    private native float nGetSpacingY(long nativeInstance);

    private native float nGetStaggered(long nativeInstance);

    private native boolean nIsEditingMode(long nativeInstance);

    /**
     * The anchor and image point are passed as bare float arrays. Their length and order are fixed
     * by the native side only, so nothing here checks them.
     */
    private native boolean nStartEditMode(long nativeInstance, float[] normalizedAnchor, float[] imagePoint, int index);

    /**
     * The boolean chooses cancel over commit. Because it is positional, swapping it with another
     * boolean would still compile.
     */
    private native boolean nStopEditMode(long nativeInstance, boolean cancelEdit, int index);

    /**
     * Duration comes back as a long. nEnablePlaying and nGetResultNativeBitmapAtTimestamp also
     * take times as long milliseconds, so keep these values in long to avoid truncation.
     */
    private native long nGetDuration(long nativeInstance);

    private native float nGetMonadRotate(long nativeInstance);

    private native Bitmap nGetMask(long nativeInstance);

    private native MTIKWaterMarkInfo nGetWaterMarkInfo(long nativeInstance);

    private native void nSetWaterMarkInfo(long nativeInstance, MTIKWaterMarkInfo waterMarkInfo);

    private native void nSetMonadRotate(long nativeInstance, float rotate);

    private native int nGetBlendMode(long nativeInstance);

    private native void nSetAnimation(long nativeInstance, String plist);

    private native boolean nGetSpotMode(long nativeInstance);

    private native void nSetSingleLine(long nativeInstance, boolean singleLine);

    private native boolean nGetSingleLine(long nativeInstance);

    private native boolean nHasBackgroundImage(long nativeInstance);

    private native boolean nSetBgMirror(long nativeInstance, boolean mirror);

    private native boolean nGetBgMirror(long nativeInstance);

    private native boolean nGetFullscreen(long nativeInstance);

    private native void nSetFullscreen(long nativeInstance, boolean isFullscreen);

    private native boolean nGetEnablePlaying(long nativeInstance);

    /**
     * The enable flag and the time travel together in one call. There is no separate native setter
     * for the time alone.
     */
    private native void nEnablePlaying(long nativeInstance, boolean enable, long milSecond);

    private native void nPlayOnce(long nativeInstance);

    private native void nSetCycle(long nativeInstance, boolean cycle);

    private native boolean nGetCycleStatus(long nativeInstance);

    private native void nSetRenderThumbnail(long nativeInstance, boolean enable);

    private native boolean nGetRenderThumbnail(long nativeInstance);

    /**
     * nSetFilterData writes a text model into the filter and nFilter2Model reads one back. Both
     * cross the native boundary, so the Java model object is the only view of that state on this
     * side.
     */
    private native void nSetFilterData(long nativeInstance, MTIKTextModel text);

    private native MTIKTextModel nFilter2Model(long nativeInstance);

    private native void nSetAnimationInfos(long nativeInstance, ArrayList<MTIKAnimationInfo> animationInfos);

    private native MTIKAnimationInfo[] nGetAnimationInfos(long nativeInstance);

    /**
     * Static, and works only on the given string, not on the filter's current text.
     */
    private static native String[] nGetGraphemeSplitResult(String text);

    /**
     * The bitmap handle is a long passed straight to native code. Only the boolean result reports
     * success, and no Bitmap object is returned.
     */
    private native boolean nGetResultNativeBitmapWithoutSmear(long nativeInstance, int index, long bitmapHandler);

    private native boolean nGetResultNativeBitmapAtTimestamp(long nativeInstance, MTIKFilterGetResultOption getResultOption, long bitmapHandler, long milSecond);

    private native float nGetTextActualRenderFontSize(long nativeInstance, int textIndex);

    /**
     * The float parameter here is named staggered, like the one in nSetStaggered. JNI passes it by
     * position, so the name has no effect on which value the native side receives.
     */
    private native boolean nSetTextActualRenderFontSize(long nativeInstance, int textIndex, float staggered);

    private native int nCalculateActualFontSizeInTargetRatio(long nativeInstance, int textIndex, float staggered);

    /**
     * The native side receives the third argument as an int, unlike the float taken by
     * nSetTextActualRenderFontSize. Fractional sizes are lost before the call.
     */
    private native int nConvertActualRenderFontSizeToFontSize(long nativeInstance, int textIndex, int staggered);

    private native void nSetLiveCoverEnabled(long nativeInstance, boolean enabled);

    private native boolean nIsLiveCoverEnabled(long nativeInstance);

    private native boolean nGetTextShrink(long nativeInstance, int index);

    public native boolean nSetTextShrink(long nativeInstance, int index, boolean enable);

    private native float[] nGetTextRect(long nativeInstance, int index);

    /**
     * Getters that return float[] for colours hand back a fresh Java array from native code. The
     * setters for the same properties take separate float components instead.
     */
    private native float[] nGetTextORGBA(long nativeInstance, int index, boolean isNeedSelectText);

    private native String nGetTextFont(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextBold(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nGetTextWrap(long nativeInstance, int index);

    private native float nGetTextSpacing(long nativeInstance, int index);

    private native int nGetTextSize(long nativeInstance, int index, boolean isNeedSelectText);

    private native int nGetTextJustify(long nativeInstance, int index);

    private native boolean nIsEnableTextItalic(long nativeInstance, int index, boolean isNeedSelectText);

    private native int nGetTextSequenceStyle(long nativeInstance, int index);

    private native float nGetTextLineSpacing(long nativeInstance, int index);

    private native float nGetTextHardLineSpacing(long nativeInstance, int index);

    private native boolean nIsEnableTextContainMask(long nativeInstance, int index);

    private native String nGetInputFlag(long nativeInstance, int index);

    private native boolean nGetTextLeftToRight(long nativeInstance, int index);

    private native String nGetTextString(long nativeInstance, int index);

    private native boolean nGetTextPinyin(long nativeInstance, int index);

    private native String nGetTextPlistPath(long nativeInstance, int index);

    private native String nGetTextSpecialPlistPath(long nativeInstance, int index, int doodleType);

    private native boolean nIsEnableTextStroke(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextStrokeRGBA(long nativeInstance, int index, boolean isNeedSelectText);

    private native float nGetTextStrokeSize(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextUnderline(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextShadow(long nativeInstance, int index, boolean isNeedSelectText);

    private native float nGetTextShadowBlur(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextShadowOffset(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextShadowRGBA(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextGlow(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextGlowContainMask(long nativeInstance, int index, boolean isNeedSelectText);

    private native float nGetTextGlowBlur(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextGlowRGBA(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextStrikeThrough(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsEnableTextBackgroundColor(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextBackgroundColorRGBA(long nativeInstance, int index, boolean isNeedSelectText);

    private native float nGetTextBackgroundColorRoundWeight(long nativeInstance, int index, boolean isNeedSelectText);

    private native int nGetTextBackgroundColorMargin(long nativeInstance, int index, boolean isNeedSelectText);

    /**
     * Public, and returns nothing, so a call cannot report whether any selection effect was
     * cleared.
     */
    public native void nClearTextSelectEffect(long nativeInstance, int index);

    private native void nClearKnockoutBg(long nativeInstance);

    private native int nGetTextBackgroundColorFillType(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nSetTextPlistPath(long nativeInstance, int index, String plistPath);

    private native boolean nSetTextSpecialPlistPath(long nativeInstance, int index, String plistPath, int doodleType);

    public native boolean nSetTextItalic(long nativeInstance, int index, boolean enable, boolean isNeedSelectText);

    private native float[] nGetTextBorder(long nativeInstance, int index);

    public native boolean nSetTextString(long nativeInstance, int index, String text);

    public native boolean nSetTextLeftToRight(long nativeInstance, int index, boolean enable);

    private native boolean nSetTextBackgroundColorMarginExtends(long nativeInstance, int index, float[] extendRatios, boolean isNeedSelectText);

    private native boolean nSetTextBackgroundColorMarginShifts(long nativeInstance, int index, float[] shiftRatios, boolean isNeedSelectText);

    private native float[] nGetTextBackgroundColorMarginExtends(long nativeInstance, int index, boolean isNeedSelectText);

    private native float[] nGetTextBackgroundColorMarginShifts(long nativeInstance, int index, boolean isNeedSelectText);

    public native boolean nSetTextStrikeThrough(long nativeInstance, int index, boolean enable, boolean isNeedSelectText);

    public native boolean nSetTextUnderline(long nativeInstance, int index, boolean enable, boolean isNeedSelectText);

    private native float nGetTextGlowStrokeWidth(long nativeInstance, int index, boolean isNeedSelectText);

    private native MTIKTextAllData nGetTextAllData(long nativeInstance);

    private native MTIKTextInteractionStruct.MTIKTextLocation[] nGetCurrentTextLocations(long nativeInstance, int index);

    private native boolean nSetCurrentSelectStatusEnable(long nativeInstance, boolean enable, boolean isNeedSelectText);

    private native boolean nSetSelectHighlightConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] selectHighlightConfigs);

    private native MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] nGetSelectHighlightConfigs(long nativeInstance, int index);

    private native boolean nSetSelectTextBGConfigs(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] selectTextBGConfigs);

    private native MTIKTextInteractionStruct.MTIKTextSelectTextBGConfig[] nGetSelectTextBGConfigs(long nativeInstance, int index);

    private native MTIKTextInteractionStruct.MTIKTextSelectUnionConfig[] nGetTextSelectUnionConfigs(long nativeInstance, int index);

    private native boolean nSetCurrentTextLocations(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation);

    private native boolean nCreatTextNoteFontSize(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSelectHighlightConfig[] selectHighlightConfigs);

    /**
     * Static and instance-free. It parses the given plist content with the given direction flag
     * and does not touch any filter's notes.
     */
    private static native MTIKTextInteractionStruct.MTIKTextSelectNoteConfig nParseTextNoteConfig(String plistContent, boolean isLtr);

    /**
     * Converts a set of locations for the string passed in, not for the filter's text. The reverse
     * conversion below takes the same arguments in the same order.
     */
    private static native MTIKTextInteractionStruct.MTIKTextLocation[] nConvertActualIndexToVisualIndex(String str, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation);

    private static native MTIKTextInteractionStruct.MTIKTextLocation[] nConvertVisualIndexToActualIndex(String str, MTIKTextInteractionStruct.MTIKTextLocation[] textLocation);

    private native String[] nGetTextMissGlyph(long nativeInstance, int index);

    private native boolean nLoadMissGlyphText(long nativeInstance, int index, String miss);

    private native String[] nGetTextFallbackFontLibraries(long nativeInstance, int index, boolean isNeedSelectText);

    /**
     * Public setter taking a String array of paths. An empty array still reaches native code,
     * which decides what it means.
     */
    public native boolean nSetTextFallbackFontLibraries(long nativeInstance, int index, String[] fontLibPathList, boolean isNeedSelectText);

    private native boolean nSetKnockoutBg(long nativeInstance, String path);

    private native String nGetKnockoutBgPath(long nativeInstance);

    public native boolean nResetWatermarkTextureColor(long nativeInstance);

    /**
     * Colour and blend percent are five positional floats. A swapped argument compiles without
     * warning and shows up only in the rendered result.
     */
    public native boolean nSetWatermarkTextureColor(long nativeInstance, float r, float g, float b, float a, float blendPercent);

    private native float[] nGetWatermarkTextureColor(long nativeInstance);

    private native boolean nGetWatermarkTextureColorEnable(long nativeInstance);

    public native boolean nSetWatermarkColorApplyToAll(long nativeInstance, boolean isApplyToAll);

    public native boolean nGetWatermarkColorApplyToAll(long nativeInstance);

    /**
     * Points and colours are flat float arrays whose grouping is defined natively. The getters
     * nGetTextGradientPoints and nGetTextGradientColor return them separately.
     */
    public native boolean nSetTextGradient(long nativeInstance, int index, float[] points, float[] colors, float angle, int gradientMode);

    private native float[] nGetTextGradientPoints(long nativeInstance, int index);

    private native float[] nGetTextGradientColor(long nativeInstance, int index);

    private native float nGetTextGradientAngle(long nativeInstance, int index);

    private native MTIKTextInteractionStruct.TextPathConfig nGetTextPathConfig(long nativeInstance, int index);

    private native MTIKTextInteractionStruct.TextWarpConfig nGetTextWarpConfig(long nativeInstance, int index);

    private native MTIKTextInteractionStruct.MTIKTextSpecialTextConfig nGetTextSpecialConfig(long nativeInstance, int index);

    public native boolean nSetTextIconSequenceStyle(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig config);

    private native MTIKTextInteractionStruct.MTIKTextIconSequenceStyleConfig nGetTextIconSequenceStyle(long nativeInstance, int index);

    public native boolean nSetTextCharSVGBackgroundConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig backgroundConfig);

    private native MTIKTextInteractionStruct.MTIKTextCharSVGBackgroundConfig nGetTextCharSVGBackgroundConfig(long nativeInstance, int index);

    /**
     * These parse helpers are static and take plist content, so they can build configs without a
     * filter instance. Apply the results with the matching nSetText...Config methods.
     */
    private static native MTIKTextInteractionStruct.TextPathConfig nParseTextPlistFromPath(String plistContent);

    private static native MTIKTextInteractionStruct.TextWarpConfig nParseTextWarpPlistFromPath(String plistContent);

    private static native MTIKTextInteractionStruct.MTIKTextSpecialTextConfig nParseTextSpecialPlistFromPath(String plistContent, int type);

    private native boolean nSetTextWarpPlistPath(long nativeInstance, int index, String plistPath);

    private native String nGetTextWarpPlistPath(long nativeInstance, int index);

    private native boolean nSetTextPathConfig(long nativeInstance, int index, MTIKTextInteractionStruct.TextPathConfig config);

    private native boolean nSetTextWarpConfig(long nativeInstance, int index, MTIKTextInteractionStruct.TextWarpConfig config);

    private native boolean nSetTextSpecialConfig(long nativeInstance, int index, MTIKTextInteractionStruct.MTIKTextSpecialTextConfig config);

    private native boolean nGetTextHorizontal(long nativeInstance, int index);

    public native boolean nSetTextHorizontal(long nativeInstance, int index, boolean isHorizontal);

    private native int nGetTextEnum(long nativeInstance, int index);

    /**
     * Five booleans in a row, all positional. Reordering them at a call site still compiles, so
     * any change here must match the native signature exactly.
     */
    private native float[] nGetTextBoxSpacing(long nativeInstance, boolean isMin, boolean isHorizontal, boolean isWidth, boolean isLayer, boolean isNeedSelectText);

    private native boolean[] nGetTextEditableConfig(long nativeInstance, int index);

    private native boolean nIsTextBackgroundEditable(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsTextGlowEditable(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsTextShadowEditable(long nativeInstance, int index, boolean isNeedSelectText);

    private native boolean nIsTextStrokeEditable(long nativeInstance, int index, boolean isNeedSelectText);

    private native int nGetBgImageLocateMode(long nativeInstance, int index);

    public native boolean nSetBgImageLocateMode(long nativeInstance, int index, int locateMode);

    private native MTIKTextInteractionStruct.LineLayoutConfig[] nGetLineLayoutConfig(long nativeInstance, int index);

    public native boolean nSetTextSize(long nativeInstance, int index, int size, boolean isNeedSelectText);

    /**
     * A separate native entry from nSetTextSize with the same parameters. Choosing between them is
     * the caller's job.
     */
    public native boolean nSetTextSizeForce(long nativeInstance, int index, int size, boolean isNeedSelectText);

    public native boolean nSetTextSpacing(long nativeInstance, int index, float layerSpacing);

    public native boolean nSetTextJustify(long nativeInstance, int index, int justify);

    public native boolean nSetTextLineSpacing(long nativeInstance, int index, float spacing);

    public native boolean nSetTextHardLineSpacing(long nativeInstance, int index, float spacing);

    public native boolean nSetTextSequenceStyle(long nativeInstance, int index, int sequence);

    /**
     * Takes r, g, b, a and a separate opacity as six floats. The matching getter nGetTextORGBA
     * returns a single float array.
     */
    public native boolean nSetTextORGBA(long nativeInstance, int index, float r, float g, float b, float a, float opacity, boolean isNeedSelectText);

    public native boolean nSetTextFont(long nativeInstance, int index, String fontName, boolean isNeedSelectText);

    public native boolean nSetTextBold(long nativeInstance, int index, boolean isBold, boolean isNeedSelectText);

    public native boolean nSetTextStroke(long nativeInstance, int index, boolean hasStroke, boolean isNeedSelectText);

    public native boolean nSetTextStrokeRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText);

    public native boolean nSetTextStrokeSize(long nativeInstance, int index, float size, boolean isNeedSelectText);

    public native boolean nSetTextWrap(long nativeInstance, int index, boolean isWrap);

    public native boolean nSetTextShadow(long nativeInstance, int index, boolean hasShadow, boolean isNeedSelectText);

    public native boolean nSetTextShadowRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText);

    public native boolean nSetTextShadowBlur(long nativeInstance, int index, float blur, boolean isNeedSelectText);

    public native boolean nSetTextShadowOffset(long nativeInstance, int index, float x, float y, boolean isNeedSelectText);

    public native boolean nSetTextGlow(long nativeInstance, int index, boolean hasGlow, boolean isNeedSelectText);

    public native boolean nSetTextGlowStrokeWidth(long nativeInstance, int index, float width, boolean isNeedSelectText);

    public native boolean nSetTextGlowRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText);

    public native boolean nSetTextGlowBlur(long nativeInstance, int index, float blur, boolean isNeedSelectText);

    /**
     * Two indices are involved here. The index selects the text, while strokeIndex selects the
     * entry in that text's stroke config array read by nGetTextStrokeConfigArray.
     */
    public native boolean nModifyTextStrokeConfigArrayAtIndex(long nativeInstance, int index, MTIKTextInteractionStruct.StrokeConfig strokeConfig, int strokeIndex, boolean isNeedSelectText);

    public native MTIKTextInteractionStruct.StrokeConfig[] nGetTextStrokeConfigArray(long nativeInstance, int index, boolean isNeedSelectText);

    /**
     * Replaces the stroke config array as a whole. To change one entry,
     * nModifyTextStrokeConfigArrayAtIndex above edits a single position instead.
     */
    public native boolean nSetTextStrokeConfigArray(long nativeInstance, int index, MTIKTextInteractionStruct.StrokeConfig[] strokeConfigArray, boolean isNeedSelectText);

    public native boolean nSetTextBackgroundColor(long nativeInstance, int index, boolean enable, boolean isNeedSelectText);

    public native boolean nSetTextBackgroundColorRGBA(long nativeInstance, int index, float r, float g, float b, float a, boolean isNeedSelectText);

    public native boolean nSetTextBackgroundColorRoundWeight(long nativeInstance, int index, float roundWeight, boolean isNeedSelectText);

    public native boolean nSetTextBackgroundColorFillType(long nativeInstance, int index, int fillType, boolean isNeedSelectText);

    public native boolean nSetTextBackgroundColorMargin(long nativeInstance, int index, int margin, boolean isNeedSelectText);

    private native boolean nIsBubbleBoxEnabled(long nativeInstance, int index);

}
