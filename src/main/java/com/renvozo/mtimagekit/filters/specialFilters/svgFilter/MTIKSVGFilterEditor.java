/*
 * Holds SVG parameters, a material path and two locate states, and applies them to an SVG filter.
 * apply checks the filter type and attaches the given manager if the filter has none. It then
 * pushes the SVG data without a redraw, loads material only for a non-empty path, and finally sets
 * both locate states.
 */
package com.renvozo.mtimagekit.filters.specialFilters.svgFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSVGDataInfo;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

public class MTIKSVGFilterEditor extends MTIKFilterInfoEditor {
    private String TAG = "MTIKSVGFilterEditor";
    public MTIKSVGDataInfo svgParams;
    public String Path;
    public MTIKFilterLocateStatus locate;
    public MTIKTextureLocateStatus texlocate;

    public MTIKSVGFilterEditor(MTIKFilter filter){
        mFilter = filter;
    }

    @Override
    public void apply(MTIKManager manager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSVG) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKSVGFilter filter = (MTIKSVGFilter) mFilter;

        // A filter that already has a manager keeps it, and the manager argument is ignored; a
        // null manager is an error only when the filter has none.
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            } else {
                filter.setManager(manager);
                filter.setManagerInner(manager.getManagerInner());
            }
        }

        filter.setSVGDataInfo(svgParams, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        // Because && short-circuits, svgParams.vectorType is read only for a non-empty Path. With
        // such a path, vectorType 1 skips loading and 2 loads it.
        if(Path != null && Path.length() > 0 && svgParams.vectorType > 1){
            filter.loadSvgMaterial(Path);
        }
        filter.setLocateStatus(locate);
        filter.setTextureLocateStatus(texlocate);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

}
