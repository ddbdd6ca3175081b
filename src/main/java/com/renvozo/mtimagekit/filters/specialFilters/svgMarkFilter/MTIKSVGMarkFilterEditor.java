/*
 * Keeps a set of SVG mark filter settings in public fields and replays them onto a filter when
 * apply runs. apply checks the filter's type and attaches the given manager only if the filter has
 * none. It then sets the source size and pushes either markup draw data or SVG mark data with its
 * material. Last, it sets both locate statuses. Callers fill the fields before calling apply.
 */
package com.renvozo.mtimagekit.filters.specialFilters.svgMarkFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMarkupDrawData;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSVGMarkData;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

public class MTIKSVGMarkFilterEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKSVGMarkFilterEditor";
    public MTIKFilterLocateStatus locate;
    public MTIKTextureLocateStatus texlocate;
    public String Path;
    public int srcW;
    public int srcH;
    public MTIKMarkupDrawData markup;
    public MTIKSVGMarkData svgMarkParams;
    /**
     * Only stores the filter; its type is checked later, in apply.
     */
    public MTIKSVGMarkFilterEditor(MTIKFilter mFilter){
        this.mFilter = mFilter;
    }

    @Override
    public void apply(MTIKManager manager) {
        // A null filter or one of another type is logged and ignored. The cast below is reached
        // only when this check passes.
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSVGMark) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKSVGMarkFilter svgFilter = (MTIKSVGMarkFilter) mFilter;
        // The passed manager is used only when the filter has none. An attached manager is kept
        // even if a different one is passed in.
        if (svgFilter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            } else {
                svgFilter.setManager(manager);
                svgFilter.setManagerInner(manager.getManagerInner());
            }
        }
        svgFilter.setSrcFboWH(srcW, srcH);
        // A null svgMarkParams or a brush type of 0 selects the markup branch; any other brush
        // type selects the SVG mark branch. In the markup branch, null markup or a negative
        // markupType pushes nothing.
        if (svgMarkParams == null || svgMarkParams.mSvgMarkBrushType == 0) {
            if (markup != null && markup.markupType >= 0) {
                svgFilter.setMarkupDrawDataInfo(markup, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
            }
        } else {
            // Path must be non-null here because length() is called on it. An empty path skips the
            // material load but still sets the SVG mark data.
            if (Path.length() > 0)
                svgFilter.loadMaterialPath(Path, srcW, srcH);
            svgFilter.setSVGMarkDataInfo(svgMarkParams, false, MTIKOutTouchType.MTIKOutTouchTypeUp);
        }
        // Both locate statuses are set in every branch, even when no data was pushed, and null
        // values are passed as given.
        svgFilter.setLocateStatus(locate);
        svgFilter.setTextureLocateStatus(texlocate);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
