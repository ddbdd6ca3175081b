/*
 * Action that submits the stored product through selectProductForSubmit with the final flag set to
 * true; ProductPayPrepareAction builds it as the follow-up of a product list reload.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductPayWithFlagAction implements Function0 {
    public final androidx.fragment.app.t fragmentActivity;
    public final Function1 callback;
    public final ServiceAgreementHost presenter;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final ProductListData.ListData product;

    public ProductPayWithFlagAction(ServiceAgreementHost serviceAgreementHost, ProductListData.ListData listData, androidx.fragment.app.t tVar, TalneNixConstants.SynoDexPlatform synoDexPlatform, Function1 function1) {
        this.presenter = serviceAgreementHost;
        this.product = listData;
        this.fragmentActivity = tVar;
        this.payPlatform = synoDexPlatform;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        Function1 function1 = this.callback;
        // It differs from ProductPayAction only in this true flag, and the callback is passed on
        // unchanged.
        this.presenter.selectProductForSubmit(this.fragmentActivity, this.product, this.payPlatform, function1, true);
        return Unit.INSTANCE;
    }
}
