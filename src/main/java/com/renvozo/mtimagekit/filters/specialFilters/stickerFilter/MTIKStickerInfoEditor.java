/*
 * Applies a full set of sticker settings, held in data, to a sticker filter. The constructor seeds
 * data from the current filter, so shape mask path, fullscreen mask path, mask blur, placeholder
 * visibility and the compute-mask flag keep their present values unless the caller changes them.
 * apply checks the filter, attaches the manager if none is set, pushes the plain settings, loads
 * material from one source chosen by priority, then sets shape mask, fullscreen mask, locate
 * states, blend mode, effect chain, canvas factor and repeat scale. dispose clears and drops data,
 * so apply must come before it.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType;

public class MTIKStickerInfoEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKStickerInfoEditor";
    public MTIKStickerAllData data;

    public MTIKStickerInfoEditor(MTIKFilter filter) {
        super();
        data = new MTIKStickerAllData();
        this.mFilter = filter;

        // A null or non-sticker filter gives null here, so seeding is skipped and data keeps the
        // defaults of MTIKStickerAllData.
        MTIKStickerFilter stickerFilter = filter instanceof MTIKStickerFilter ? (MTIKStickerFilter) filter : null;
        if (stickerFilter != null && stickerFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            data.shapeMaskImagePath = stickerFilter.getShapeMaskPath();
            data.mFullscreenMaskImagePath = stickerFilter.getFullscreenMaskPath();
            data.mShapeMaskBlurAlpha = stickerFilter.getShapeMaskBlur();
            data.placeholderIconVisible = stickerFilter.getPlaceholderIconVisible();
            data.computeMaskVisibleRectFromOperationImage = stickerFilter.getComputeMaskVisibleRectFromOperationImage();
        }
    }

    @Override
    public void apply(MTIKManager scene) {
        MTIKStickerFilter filter = mFilter instanceof MTIKStickerFilter ? (MTIKStickerFilter) mFilter : null;
        if (filter == null || filter.getFilterType() != MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // The manager is attached only when the filter has none, and then scene must be non-null;
        // a filter that already has a manager ignores scene.
        if (filter.getMTIKManager() == null) {
            if (scene == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(scene);
            filter.setManagerInner(scene.getManagerInner());
        }

        // Visibility is changed only when the base class's mDoChangeShow flag is set, using its
        // mIsShow value.
        if (mDoChangeShow) {
            mFilter.setShow(mIsShow, false);
        }
        filter.setLoadType(data.mLoadType);
        filter.setStretchType(data.mStretchType);
        filter.setFullRect(data.fullRect);
        String placeholderIconPath = data.placeholderIconPath;
        // A null placeholder path becomes an empty string, so setPlaceholderIconPath is never
        // given null.
        if (placeholderIconPath == null) {
            placeholderIconPath = "";
        }
        filter.setPlaceholderIconPath(placeholderIconPath);
        filter.setPlaceholderIconVisible(data.placeholderIconVisible);
        filter.setComputeMaskVisibleRectFromOperationImage(data.computeMaskVisibleRectFromOperationImage);
        filter.setEnableShapeMaskMinBox(data.mEnableShapeMaskMinBox);
        filter.setShapeMaskBlur(data.mShapeMaskBlurAlpha, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        filter.setCutoutForeExtract(data.cutoutForeExtract);
        filter.setIsCoverByMagicPen(data.mIsCoverByMagicPen);

        // Material source priority: in-memory fullImage first, then fullImagePath, then a colour
        // card config with an extract colour, then fixInfo, then a special type and style; if none
        // applies, no material is loaded.
        if (data.fullImage != null) {
            NativeBitmap fullImage = NativeBitmap.createBitmap(data.fullImage);
            NativeBitmap showImage = null;
            if (data.showImage != null) {
                showImage = NativeBitmap.createBitmap(data.showImage);
            }

            // Cleared after copying, so a second apply on the same editor falls through to the
            // path-based branches.
            data.fullImage = null;
            data.showImage = null;
            filter.setMaskChannel(data.maskChannel);
            // The copies are passed with doRecycle true; showImage may still be null here.
            filter.loadMaterialImage(fullImage, showImage, true, false, false);
        } else {
            if (data.fullImagePath != null && !data.fullImagePath.isEmpty()) {
                boolean semanticMask = false;
                // A non-empty selectedGrayValues switches to semantic mask mode, e.g. values 3 and
                // 7 become the int array {3, 7} and semanticMaskChannel is used in place of
                // maskChannel.
                if (data.selectedGrayValues != null && !data.selectedGrayValues.isEmpty()) {
                    semanticMask = true;
                }
                int[] selectedGrayValues = null;
                if (semanticMask) {
                    selectedGrayValues = new int[data.selectedGrayValues.size()];
                    for (int i = 0; i < data.selectedGrayValues.size(); ++i) {
                        selectedGrayValues[i] = data.selectedGrayValues.get(i);
                    }
                }
                filter.loadMaterialForecastEffectPath(data.fullImagePath, data.forecastEffectPath, data.showImagePath, semanticMask ? data.semanticMaskChannel : data.maskChannel, selectedGrayValues, false, false);
            } else if (data.mColorCardConfigPath != null && !data.mColorCardConfigPath.isEmpty() && data.mSrcExtractColor != null) {
                filter.setSticker(data.mColorCardConfigPath, data.mSrcExtractColor, data.showImagePath, data.maskChannel);
            } else if (data.fixInfo != null) {
                filter.loadNewFixInfoSticker(data.fixInfo, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            } else if (data.specialType != MTIKStickerSpecialType.MTIKStickerSpecialTypeNum &&
                    data.specialStyle != MTIKStickerSpecialStyle.MTIKStickerSpecialStyleNum) {
                filter.loadSpecialMaterial(data.specialType, data.specialStyle, false);
            }
        }

        // Shape mask priority is bitmap, then non-empty path; otherwise an empty path is passed.
        // Unlike fullImage, shapeMaskImage is not cleared after use.
        if (data.shapeMaskImage != null) {
            filter.setShapeMask(NativeBitmap.createBitmap(data.shapeMaskImage), true, true, false);
        } else if (data.shapeMaskImagePath != null && !data.shapeMaskImagePath.isEmpty()) {
            filter.setShapeMask(data.shapeMaskImagePath, false, false);
        } else {
            filter.setShapeMask("", false);
        }

        if (data.mFullscreenMaskImagePath != null && !data.mFullscreenMaskImagePath.isEmpty()) {
            filter.setFullscreenMask(data.mFullscreenMaskImagePath);
        } else {
            filter.setFullscreenMask("");
        }


        // A null locate status leaves the filter's current one unchanged; the same holds below for
        // the effect chain order and group.
        if (data.filterLocateStatus != null) {
            filter.setLocateStatus(data.filterLocateStatus);
        }
        if (data.textureLocateStatus != null) {
            filter.setTextureLocateStatus(data.textureLocateStatus);
        }
        filter.setStickerBlendMode(data.blendMode);
        if (data.mEffectChainOrder != null) {
            filter.setEffectChainOrder(data.mEffectChainOrder);
        }
        if (data.mAddToEffectGroup != null) {
            filter.setEffectChain(data.mAddToEffectGroup, false);
        }
        // only apply a factor noticeably above 1
        if (data.expandCanvasFactor > 1.0000009999999975) {
            filter.setExpandCanvasFactor(data.expandCanvasFactor);
        }
        // Set on every apply, with no null or range check here.
        filter.setFilterRepeatTexScale(data.filterRepeatTexScale);
    }

    @Override
    public void dispose() {
        super.dispose();
        // After this, data is null and a later apply would throw NullPointerException once it
        // reaches data.
        this.data.clear();
        this.data = null;
    }
}
