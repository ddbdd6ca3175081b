/*
 * Buy-button handler for a retention popup: logs a click analytics event, then either shows a
 * toast asking the user to agree to the terms or dismisses the dialog and continues the purchase
 * flow. The popup data and config come from the dialog.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;
import android.widget.Toast;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.RuntimeInfo;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.TalneNixWindowConfig;

import java.util.HashMap;

import kotlin.text.StringsKt;

import analytics.SubAnalytics;
import binding.RetainPopupBinding;

public final class RetainBuyClickListener implements View.OnClickListener {
    public final ProductListData.ListData productData;
    public final RetainPopupDialog dialog;
    public final RetainPopupBinding termsView;

    @Override
    public final void onClick(View it) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("trigger_timing", this.dialog.retainPopup.getTrigger_timing());
        paramsMap.put("click_type", "buy");

        paramsMap.put("code", this.dialog.retainPopup.getRetain_popup_code());
        // The reported product id comes from the first retention product, not from productData; an
        // empty list throws here.
        paramsMap.put("product_id", ((ProductListData.ListData) this.dialog.retainPopup.getRetain_product_list().get(0)).getProduct_id());

        TalneNixWindowConfig.PointArgs pointArgs = this.dialog.config.getPointArgs();
        SubAnalytics.reportClick(productData, pointArgs, paramsMap, "buy");

        // The terms gate blocks only when the checkbox is unselected, the checkbox explanation
        // text is non-blank, and the Google subscription channel is not in use.
        if (!this.termsView.checkBox.isSelected() && !StringsKt.isBlank(this.dialog.retainPopup.getCheck_box().getExplain()) && !RuntimeInfo.INSTANCE.isGoogleSubChannel()) {
            Toast.makeText(this.dialog.context, R.string.talnenix_please_agree_to_the_terms_first, Toast.LENGTH_SHORT)
                    .show();

        } else {
            // The dialog is dismissed first, then control passes back through callbackContinue.
            this.dialog.dismiss();

            this.dialog.callbackContinue.onContinue();
        }
    }

    public RetainBuyClickListener(RetainPopupDialog dialog, ProductListData.ListData product, RetainPopupBinding terms) {
        this.dialog = dialog;
        this.productData = product;
        this.termsView = terms;
    }
}
