/*
 * Holds QR code text, border, error-correction level and background color on top of the SVG editor
 * state, and apply writes them all to an MTIKQRCodeFilter, binding the filter to a manager first
 * if it has none.
 */
package com.renvozo.mtimagekit.filters.specialFilters.qrcodeFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.svgFilter.MTIKSVGFilterEditor;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

public class MTIKQRCodeFilterEditor extends MTIKSVGFilterEditor {

    private String TAG = "MTIKQRCodeFilterEditor";
    public String mQrCodeText = "";
    public int mQrCodeBorder = 0;
    public int mQrCodeECC = 3;
    public MTIKColor mBgColor;

    public MTIKQRCodeFilterEditor(MTIKFilter filter) {
        super(filter);
    }

    @Override
    public void apply(MTIKManager manager) {
        if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeQRCode) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        MTIKQRCodeFilter filter = (MTIKQRCodeFilter) mFilter;
        // A null manager is an error only when the filter has no manager of its own.
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.e(TAG, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getManagerInner());
        }
        filter.setSVGDataInfo( svgParams, MTIKOutTouchType.MTIKOutTouchTypeUp, false);
        // An empty text skips the call, so the filter keeps whatever text it already has.
        if (mQrCodeText.length() > 0) {
            filter.setQrCodeText(mQrCodeText, false);
        }
        // Every setter here passes false for isProcess, so apply itself requests no render; the
        // color update is queued asynchronously while text, border and ECC are set synchronously.
        filter.setQrCodeBorder(mQrCodeBorder, false);
        filter.setQrCodeECC(mQrCodeECC, false);
        filter.setQrCodeBgColor(mBgColor, false, MTIKOutTouchType.MTIKOutTouchTypeUp, null );
        filter.setLocateStatus(locate);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
