/*
 * Boolean result callback. On true it reports the product as exposed, tells the script callback
 * that the login state changed, resets the presenter platform, shows a loading dialog if none is
 * shown, and reloads the product list. A false result does nothing, and Unit is returned either
 * way.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.VipWindowCallback;
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentResultCallback2 implements Function1 {
    public final androidx.fragment.app.t fragmentActivity;
    public final ServiceAgreementHost fragment;
    public final ProductListData.ListData product;

    public PaymentResultCallback2(ServiceAgreementHost serviceAgreementHost, ProductListData.ListData listData, androidx.fragment.app.t tVar) {
        this.fragment = serviceAgreementHost;
        this.product = listData;
        this.fragmentActivity = tVar;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            // The window callback and the script callback are both optional, and each is skipped
            // when null.
            VipWindowCallback vipWindowCallback = this.fragment.windowCallback;
            if (vipWindowCallback != null) {
                vipWindowCallback.onProductExpose(this.product);
            }
            PurchaseDialogCallback purchaseDialogCallback = this.fragment.h5Script;
            if (purchaseDialogCallback != null) {
                purchaseDialogCallback.onLoginStateChanged();
            }
            // Runs before the loading dialog and the reload, with null as the platform.
            ServiceAgreementHost.refreshPresenterPlatform$default(this.fragment, null, 2);
            LanveBexLoadingDialog.LanveBexLoadingDialogHelper.showIfNotExist(this.fragmentActivity, this.fragment.config.getThemePathInt());
            LanveBexPresenter lanveBexPresenter = this.fragment.presenter;
            if (lanveBexPresenter != null) {
                // The reload has no follow-up action, unlike ProductPayPrepareAction, which passes
                // a ProductPayWithFlagAction.
                lanveBexPresenter.reloadProductList(null);
            }
        }
        return Unit.INSTANCE;
    }
}
