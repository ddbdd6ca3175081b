/*
 * Queues a product reload instead of running it. When invoked, it stores a
 * ProductLoadRefreshAction, built from the same captured values, as the presenter's pending
 * action. If the dialog has no presenter at that moment, nothing is queued and the request is
 * dropped.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PresenterShowAction implements Function0 {
    public final LanveBexDialogFragment host;
    public final ProductListData.ListData listData;
    public final androidx.fragment.app.t hostActivity;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    /**
     * Passed on to loadProducts by the queued action once the presenter runs it.
     */
    public final Function1 callback;

    public PresenterShowAction(LanveBexDialogFragment lanveBexDialogFragment, ProductListData.ListData listData, androidx.fragment.app.t activity, TalneNixConstants.SynoDexPlatform synoDexPlatform, Function1 function1) {
        this.host = lanveBexDialogFragment;
        this.listData = listData;
        this.hostActivity = activity;
        this.payPlatform = synoDexPlatform;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LanveBexDialogFragment host = this.host;
        LanveBexFragmentPresenter presenter = host.presenter;
        if (presenter != null) {
            // Defer loading with refresh until the presenter runs its pending action.
            presenter.setPendingAction(new ProductLoadRefreshAction(host, this.listData, this.hostActivity, this.payPlatform, this.callback));
        }
        return Unit.INSTANCE;
    }
}
