/*
 * Collects watermark settings in public fields and pushes them onto the filter held in mFilter
 * when apply runs. apply first checks the filter type and attaches the manager if needed. It then
 * sets the content path, fullscreen, the tiling values (only in fullscreen), and the locate
 * status. Last, it sets font and colour on the single text child. Every setter is called with
 * render off or a touch-down type, so apply itself triggers no render.
 */
package com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextInteractionStruct;

/**
 * @desc 本类主要负责MTIKWatermarkFilter的参数设置，将一堆参数统一设置到MTIKWatermarkFilter内
 */
public class MTIKWatermarkInfoEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKWatermarkInfoEditor";

    /**
     * When non-null, this path takes precedence over mMaterialPath, and mTexts is then ignored.
     */
    public String mCustomizePath = null;
    public String mMaterialPath = null;
    public String[] mTexts = null;
    /**
     * apply may overwrite this object: in fullscreen mode its center becomes (0.5, 0.5) before it
     * is sent to the filter.
     */
    public MTIKFilterLocateStatus mFilterLocateStatus = null;
    public boolean mFullscreen = false;
    public float mWidthRatio = 0.0f;
    public float mSpacing = 0.0f;
    public float mRotate = 0.0f;
    public float mStaggered = 0.0f;
    public float mMoveOffsetX = 0.0f;
    public float mMoveOffsetY = 0.0f;
    /**
     * Used only when the filter's group holds exactly one text filter; otherwise it is ignored.
     */
    public MTIKTextInteractionStruct textInteractionStruct = null;
    public boolean mColorApplyToAll = false;

    /**
     * 将filterInfoEditor中的参数设定到指定filter中
     */
    @Override
    public void apply(MTIKManager manager) {
        // The cast comes before the null and type checks, so mFilter must be null or a
        // MTIKWatermarkFilter when apply runs.
        MTIKWatermarkFilter filter = (MTIKWatermarkFilter) mFilter;

        if (filter == null || filter.getFilterType() != MTIKFilterType.MTIKFilterTypeWatermark) {
            MTIKLog.e(TAG, "param error.");
            return;
        }

        // A filter with no manager takes the one passed in, both outer and inner. If neither
        // exists, apply stops before any setting is made.
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }

        if (mCustomizePath != null) {
            filter.setCustomizePath(mCustomizePath, false, null);
        } else if (mMaterialPath != null) {
            filter.setMaterialPath(mMaterialPath, false, null);
            // Texts are applied only together with a material path and only when the array is
            // non-empty. A customize path skips them entirely.
            if (mTexts != null && mTexts.length > 0) {
                filter.setTexts(mTexts, false, null);
            }
        }

        filter.setFullscreen(mFullscreen, false, null);

        // In fullscreen, the watermark is centred at (0.5, 0.5) and the tiling values are applied.
        // The touch-down type makes each setter store its value without rendering.
        if (mFullscreen) {
            if (mFilterLocateStatus != null) {
                mFilterLocateStatus.mCenterX = 0.5f;
                mFilterLocateStatus.mCenterY = 0.5f;
            }

            filter.setWidthRatio(mWidthRatio, MTIKOutTouchType.MTIKOutTouchTypeDown);
            filter.setSpacing(mSpacing, MTIKOutTouchType.MTIKOutTouchTypeDown);
            filter.setRotate(mRotate, MTIKOutTouchType.MTIKOutTouchTypeDown);
            filter.setStaggered(mStaggered, MTIKOutTouchType.MTIKOutTouchTypeDown);
            filter.setMoveOffsetX(mMoveOffsetX);
            filter.setMoveOffsetY(mMoveOffsetY);
        }

        // This is still skipped inside the filter unless mBaseTexOrView is true.
        if (mFilterLocateStatus != null) {
            filter.setLocateStatus(mFilterLocateStatus);
        }

        MTIKTextFilter textFilter = filter.getTextFilter();
        if (textInteractionStruct != null && textFilter != null) {
            // An empty array is passed instead of null when the struct has no fallback font paths.
            String[] fallbackPaths = new String[]{};
            if (textInteractionStruct.mTextFallbackFontPaths != null && textInteractionStruct.mTextFallbackFontPaths.length > 0) {
                fallbackPaths = textInteractionStruct.mTextFallbackFontPaths;
            }
            textFilter.setTextFont(MTIKTextFilter.TEXT_INDEX_TYPE.ALL,textInteractionStruct.mTextIndex, textInteractionStruct.mTextFont, fallbackPaths,false);
            textFilter.setTextORGBA(MTIKTextFilter.TEXT_INDEX_TYPE.ALL,textInteractionStruct.mTextIndex, textInteractionStruct.mTextORgba, MTIKOutTouchType.MTIKOutTouchTypeUp,false);
            textFilter.setWatermarkColorApplyToAll(mColorApplyToAll);
            // When applying to all, the same ORGBA colour is also set as the watermark texture
            // colour.
            if (mColorApplyToAll) {
                textFilter.setWatermarkTextureColor(textInteractionStruct.mTextORgba,MTIKOutTouchType.MTIKOutTouchTypeUp,false);
            }
        }
    }

    @Override
    public void dispose() {
        // Only the locate status is cleared here; the other fields keep their values.
        super.dispose();
        mFilterLocateStatus = null;
    }
}
