/*
 * Pushes text-layer settings that were collected on the editor into its text filter. Callers fill
 * the shared data object (and optionally the watermark, cycle and live-cover fields) through the
 * setters or directly, then call apply with a manager. Apply validates the filter, binds the
 * manager if needed, writes layer-wide paths and masks, then walks each sub-text struct and
 * forwards its settings to the filter by text index. Animations, cycle, locate status and
 * watermark are applied last.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import android.text.TextUtils;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKAnimationInfo;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;
import com.renvozo.mtimagekit.param.MTIKWaterMarkInfo;

import java.util.ArrayList;

public class MTIKTextInfoEditor extends MTIKFilterInfoEditor {

    private static final String TAG = "MTIKTextInfoEditor";

    /**
     * Final, so this one instance lives as long as the editor: setters and dispose change its
     * contents but never replace it, and a list returned by the getters stays the list that apply
     * reads.
     */
    public final MTIKTextAllData data = new MTIKTextAllData();
    public MTIKWaterMarkInfo watermarkData;
    /**
     * Boxed so null can mean "not set": apply only calls setCycle when this is non-null, leaving
     * the filter's cycle unchanged otherwise.
     */
    public Boolean animationCycle = null; // 循环
    public boolean mIsLiveCoverEnabled = false;

    /**
     * The filter is stored as is; apply later casts it to MTIKTextFilter and rejects anything
     * whose filter type is not text.
     */
    public MTIKTextInfoEditor(MTIKFilter filter) {
        mFilter = filter;
    }

    @Override
    public void dispose() {
        super.dispose();
        data.clear();
        watermarkData = null;
    }

    /**
     * Returns early with an error log on a null or non-text filter, on a missing material path, or
     * on a missing manager; otherwise every step below runs in sequence with no result reported.
     */
    @Override
    public void apply(MTIKManager manager) {
        MTIKTextFilter filter = (MTIKTextFilter) mFilter;
        if (filter == null || filter.getFilterType() != MTIKFilterType.MTIKFilterTypeText) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // A material path is required from one of two places: the editor's data or the filter
        // itself. Either is enough, so an editor with an empty path can still restyle a filter
        // that already has a material.
        if (TextUtils.isEmpty(this.data.materialPath)) {
            String filterMaterialPath = filter.getMaterialPath();
            if (filterMaterialPath == null || filterMaterialPath.isEmpty()) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
        }

        // The manager argument matters only when the filter has none yet; if the filter is already
        // bound, a null manager is accepted and ignored.
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }

        // The material path and bgMirror are pushed only when the editor has its own path, so
        // bgMirror is not applied when the path comes from the filter.
        if (!TextUtils.isEmpty(this.data.materialPath)) {
            filter.setMaterialPath(this.data.materialPath, false);
            filter.setBgMirror(this.data.bgMirror, false);
        }
        // Unlike the material path, the knockout background always follows the editor: an empty
        // path actively clears the filter's knockout background.
        if (!TextUtils.isEmpty(this.data.knockoutBgPath)) {
            filter.setKnockoutBg(this.data.knockoutBgPath, false);
        } else {
            filter.clearKnockoutBg(false);
        }

        // Likewise, an empty fullscreen mask path is sent as an empty string instead of being
        // skipped.
        if (!TextUtils.isEmpty(this.data.fullscreenMaskPath)) {
            filter.setFullscreenMask(this.data.fullscreenMaskPath);
        } else {
            filter.setFullscreenMask("");
        }

        // 设置公共蒙层
        if (data.enableMaskClearMode) {
            // The mask path is sent only when mask clear mode is on; with it off, whatever mask
            // the filter already has stays untouched.
            filter.setMaskPath(data.maskPath, false);
        }

        ArrayList<MTIKTextInteractionStruct> textInfos = this.data.subTexts;
        if (textInfos.size() > 0) {
            // Valid indices are 0..count-1 of the filter's own text layers. For example, with
            // count 2, a struct with index 2 or -1 is logged and skipped while the rest are still
            // applied.
            int count = filter.getLayerTextsCount();
            for (int i = 0; i < textInfos.size(); i++) {
                MTIKTextInteractionStruct textInfo = textInfos.get(i);
                if (textInfo.mTextIndex < 0 || textInfo.mTextIndex >= count) {
                    MTIKLog.e(TAG, "error: index %d.", textInfo.mTextIndex);
                    continue;
                }

                // The select effect is cleared first, so the selection settings applied near the
                // end of this loop start from a clean state.
                filter.nClearTextSelectEffect(filter.nativeHandle(), textInfo.mTextIndex);

                // A special config takes precedence: path and warp configs are applied only when
                // no special config is present, and each only when it is non-null.
                if (textInfo.mTextSpecialConfig != null) {
                    filter.setTextSpecialConfig(textInfo.mTextIndex, textInfo.mTextSpecialConfig, false);
                } else {
                    if (textInfo.mTextPathConfig != null) {
                        filter.setTextPathConfig(textInfo.mTextIndex, textInfo.mTextPathConfig, false);
                    }
                    if (textInfo.mTextWarpConfig != null) {
                        filter.setTextWarpConfig(textInfo.mTextIndex, textInfo.mTextWarpConfig, false);
                    }
                }

                filter.nSetTextString(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mTextString);

                filter.nSetTextFont(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mTextFont, false);
                // A null or empty fallback list is sent as an empty array, so the native call
                // never receives null.
                String[] fallbackPaths = new String[]{};
                if (textInfo.mTextFallbackFontPaths != null && textInfo.mTextFallbackFontPaths.length > 0) {
                    fallbackPaths = textInfo.mTextFallbackFontPaths;
                }
                filter.nSetTextFallbackFontLibraries(filter.nativeHandle(), textInfo.mTextIndex, fallbackPaths, false);
                filter.nSetTextORGBA(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mTextORgba.o, textInfo.mTextORgba.r, textInfo.mTextORgba.g, textInfo.mTextORgba.b, textInfo.mTextORgba.a, false);
                filter.setTextStroke(textInfo.mTextIndex, textInfo.mStrokeConfig, false);
                filter.nSetTextStrokeConfigArray(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mStrokeConfigArray, false);
                filter.setTextShadow(textInfo.mTextIndex, textInfo.mShadowConfig, false);
                filter.setTextBackground(textInfo.mTextIndex, textInfo.mBgConfig, false);
                filter.setTextGlow(textInfo.mTextIndex, textInfo.mGlowConfig, false);

                filter.nSetTextBold(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mBold, false);
                filter.nSetTextItalic(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mItalic, false);
                filter.nSetTextUnderline(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mUnderline, false);
                filter.nSetTextStrikeThrough(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mStrikeThrough, false);

                filter.nSetTextJustify(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mJustify.getValue());
                filter.nSetTextSequenceStyle(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mSequence.getValue());
                filter.nSetTextIconSequenceStyle(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mIconSequence);
                filter.nSetTextCharSVGBackgroundConfig(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mCharSVGBackground);

                filter.nSetTextHorizontal(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mHorizontal);
                filter.nSetTextLeftToRight(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mLeftToRight);
                filter.nSetTextWrap(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mWrap);
                filter.nSetTextShrink(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mShrink);
                filter.nSetTextSpacing(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mSpacing);
                filter.nSetTextLineSpacing(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mLineSpacing);
                filter.nSetTextHardLineSpacing(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mHardLineSpacing);

                filter.setTextGradient(textInfo.mTextIndex, textInfo.mGradientConfig);

                // The text size is set after string, font, styling and spacing.
                filter.nSetTextSizeForce(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mTextSize, false);
                filter.nSetBgImageLocateMode(filter.nativeHandle(), textInfo.mTextIndex, textInfo.mTextBgImageLocateMode.getValue());
                filter.setTextSelectUnionConfigs(textInfo.mTextIndex, textInfo.mTextSelectUnionConfig, false);
                // A null select-text background config is skipped, while the union config above is
                // passed even when null.
                if (textInfo.mTextSelectTextBGConfig != null) {
                    filter.setSelectTextBGConfigs(textInfo.mTextIndex, textInfo.mTextSelectTextBGConfig, false);
                }
            }
        }

        ArrayList<MTIKAnimationInfo> animationInfos = this.data.animationInfos;
        // Only null skips this call; an empty list is still sent to the filter.
        if (null != animationInfos) {
            filter.setAnimationInfos(animationInfos);
        }

        filter.setLiveCoverEnabled(mIsLiveCoverEnabled);
        if (null != this.animationCycle) {
            filter.setCycle(this.animationCycle);
        }

        // setLoadAndSetLocate is called immediately before setLocateStatus, and only when a locate
        // status was set.
        if (this.data.locateStatus != null) {
            filter.setLoadAndSetLocate();
            filter.setLocateStatus(this.data.locateStatus);
        }

        if (null != watermarkData) {
            // The watermark is applied with the move touch type.
            filter.setWaterMarkInfo(watermarkData, MTIKOutTouchType.MTIKOutTouchTypeMove, false);
        }
    }

    public void setMaterialPath(String materialPath) {
        this.data.materialPath = materialPath;
    }

    public String getMaterialPath() {
        return this.data.materialPath;
    }

    public void setBgMirror(boolean bgMirror) {
        this.data.bgMirror = bgMirror;
    }

    public boolean getBgMirror() {
        return this.data.bgMirror;
    }

    /**
     * Replaces the list's contents rather than the list, keeping the same instance in data; the
     * elements are added as the same objects, not copies, and a null argument just empties the
     * list.
     */
    public void setTextInteractionStructs(ArrayList<MTIKTextInteractionStruct> structs) {
        this.data.subTexts.clear();
        if (null != structs) {
            this.data.subTexts.addAll(structs);
        }
    }

    /**
     * Returns the live list, so edits made through it change what the next apply sends.
     */
    public ArrayList<MTIKTextInteractionStruct> getTextInteractionStructs() {
        return this.data.subTexts;
    }

    public void setLocateStatus(MTIKFilterLocateStatus locateStatus) {
        this.data.locateStatus = locateStatus;
    }

    public MTIKFilterLocateStatus getLocateStatus() {
        return this.data.locateStatus;
    }

}
