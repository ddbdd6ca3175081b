/*
 * Action that first reloads the product list through the host's presenter and hands the reload a
 * ProductPayWithFlagAction that carries the same product, activity, platform and callback.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductPayPrepareAction implements Function0 {
    public final androidx.fragment.app.t fragmentActivity;
    public final Function1 callback;
    public final ServiceAgreementHost presenter;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final ProductListData.ListData product;

    public ProductPayPrepareAction(ServiceAgreementHost serviceAgreementHost, ProductListData.ListData listData, androidx.fragment.app.t tVar, TalneNixConstants.SynoDexPlatform synoDexPlatform, Function1 function1) {
        this.presenter = serviceAgreementHost;
        this.product = listData;
        this.fragmentActivity = tVar;
        this.payPlatform = synoDexPlatform;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        LanveBexPresenter lanveBexPresenter = this.presenter.presenter;
        // When the presenter is null, nothing is reloaded or submitted, and the action still
        // returns Unit.
        if (lanveBexPresenter != null) {
            // The follow-up goes to reloadProductList, and that method decides when it runs.
            lanveBexPresenter.reloadProductList(new ProductPayWithFlagAction(this.presenter, this.product, this.fragmentActivity, this.payPlatform, this.callback));
        }
        return Unit.INSTANCE;
    }
}
