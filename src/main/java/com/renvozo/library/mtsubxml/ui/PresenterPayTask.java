/*
 * Reloads the product lists through the fragment's presenter and hands it a PayWithPopupTask built
 * from the same captured inputs. Whether and when that inner task runs is up to the presenter;
 * this task makes no payment call itself.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PresenterPayTask implements Function0 {
    public PresenterPayTask(LanveBexDialogFragment fragment, ProductListData.ListData product, FragmentActivity activity, TalneNixConstants.SynoDexPlatform payPlatform, Function1 callback) {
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
        LanveBexDialogFragment lanveBexDialogFragment = this.fragment;
        LanveBexDialogPresenter presenter = lanveBexDialogFragment.presenter;
        // If the fragment has no presenter, neither the reload nor the inner task is set up, and
        // the call simply returns.
        if (presenter != null) {
            presenter.reloadProductLists(false, new PayWithPopupTask(lanveBexDialogFragment, this.product, this.activity, this.payPlatform, this.callback), true);
        }
        return Unit.INSTANCE;
    }
}
