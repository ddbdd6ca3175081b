/*
 * Payment result callback. On true it tells the window callback about product exposure and
 * transfer data, releases the API config, resets the fragment and presenter state, reloads the top
 * banners, and finally runs the optional onDone action. A false result does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.VipWindowCallback;
import com.renvozo.library.mtsubxml.api.TalneNixApiConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductPaymentSuccessCallback implements Function1 {
    public final LanveBexDialogFragment fragment;
    public final Function0 onDone;
    public final ProductListData.ListData product;

    public ProductPaymentSuccessCallback(LanveBexDialogFragment lanveBexDialogFragment, ProductListData.ListData listData, Function0 function0) {
        this.fragment = lanveBexDialogFragment;
        this.product = listData;
        this.onDone = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            VipWindowCallback windowCallback = this.fragment.windowCallback;
            // The presenter is read once here, before the fragment state is reset, and that
            // reference is used for every later presenter call.
            LanveBexDialogPresenter lanveBexDialogPresenter = this.fragment.presenter;
            if (windowCallback != null) {
                windowCallback.onProductExpose(this.product);
            }
            // The window callback is read again from the fragment; transfer data comes from the
            // config's point args, and a new no-op callback is passed as its listener.
            windowCallback = this.fragment.windowCallback;
            if (windowCallback != null) {
                windowCallback.onTransferData(this.fragment.config.getPointArgs().getTransferData(), new NoOpWindowCallback());
            }
            TalneNixApiConfig talneNixApiConfig = this.fragment.apiConfig;
            if (talneNixApiConfig != null) {
                talneNixApiConfig.release();
            }
            // The fragment reset runs before the presenter's biz code reset and the banner load.
            LanveBexDialogFragment.resetState$default(this.fragment, null, 2);
            if (lanveBexDialogPresenter != null) {
                LanveBexDialogPresenter.resetBizCode$default(lanveBexDialogPresenter, null, 6);
            }
            if (lanveBexDialogPresenter != null) {
                lanveBexDialogPresenter.loadTopBanners();
            }
            // onDone runs last, after the banner load starts, and may be null.
            Function0 function0 = this.onDone;
            if (function0 != null) {
                function0.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
