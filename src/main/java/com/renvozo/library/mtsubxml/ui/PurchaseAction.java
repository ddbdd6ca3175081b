/*
 * Deferred payment trigger: when invoked it calls PaymentDialogController.pay with the captured
 * activity, product item, platform and result callback, always passing false as the last flag, and
 * then returns Unit.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PurchaseAction implements Function0 {
    public final PaymentDialogController presenter;
    public final ProductListData.ListData item;
    public final FragmentActivity activity;
    public final TalneNixConstants.SynoDexPlatform platform;
    public final Function1 callback;

    public PurchaseAction(PaymentDialogController presenter, ProductListData.ListData item, FragmentActivity activity,
            TalneNixConstants.SynoDexPlatform platform, Function1 callback) {
        this.presenter = presenter;
        this.item = item;
        this.activity = activity;
        this.platform = platform;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All inputs are captured at construction, so pay uses the item and activity that existed
        // when the action was built, not those current when it runs.
        presenter.pay(activity, item, platform, callback, false);
        return Unit.INSTANCE;
    }
}
