/*
 * Deferred action that starts payment on the payment dialog controller with the captured activity
 * value, product, platform and callback, always passing true as the last argument. It returns
 * Unit, so it fits wherever a Kotlin no-argument function is expected.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentSubmitAction implements Function0 {
    public final PaymentDialogController paymentHost;
    public final ProductListData.ListData listData;
    public final androidx.fragment.app.t hostActivity;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    /**
     * Handed to startPayment unchanged; this action adds no handling of its own to the result.
     */
    public final Function1 callback;

    public PaymentSubmitAction(PaymentDialogController paymentDialogController, ProductListData.ListData listData, androidx.fragment.app.t activity, TalneNixConstants.SynoDexPlatform synoDexPlatform, Function1 function1) {
        this.paymentHost = paymentDialogController;
        this.listData = listData;
        this.hostActivity = activity;
        this.payPlatform = synoDexPlatform;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1 function1 = this.callback;
        this.paymentHost.startPayment(this.hostActivity, this.listData, this.payPlatform, function1, true);
        return Unit.INSTANCE;
    }
}
