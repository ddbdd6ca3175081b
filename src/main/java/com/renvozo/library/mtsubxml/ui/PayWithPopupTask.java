/*
 * Defers a payment start on the dialog fragment, with the activity, product, pay platform and
 * result callback captured at construction. Invoking it calls startPay with the last flag set to
 * true; PayWithoutPopupTask passes the same arguments with false. PresenterPayTask hands this task
 * to the presenter's product-list reload.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PayWithPopupTask implements Function0 {
    public PayWithPopupTask(LanveBexDialogFragment fragment, ProductListData.ListData product, FragmentActivity activity, TalneNixConstants.SynoDexPlatform payPlatform, Function1 callback) {
        this.fragment = fragment;
        this.product = product;
        this.activity = activity;
        this.payPlatform = payPlatform;
        this.callback = callback;
    }

    public final LanveBexDialogFragment fragment;
    public final ProductListData.ListData product;
    public final FragmentActivity activity;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final Function1 callback;

    @Override
    public final Object invoke() {
        this.fragment.startPay(this.activity, this.product, this.payPlatform, this.callback, true);
        return Unit.INSTANCE;
    }
}
