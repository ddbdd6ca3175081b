/*
 * Handles a payment outcome flag. On true, it notifies the subscription listener and script
 * bridge, sets pay state 2, shows the pay result dialog with the configured theme path and clears
 * the presenter's pending action. On false, it does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.SubscriptionListener;
import com.renvozo.library.mtsubxml.h5.script.H5ScriptBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentResultCallback implements Function1 {
    public final LanveBexDialogFragment host;
    public final ProductListData.ListData listData;
    public final androidx.fragment.app.t hostActivity;

    public PaymentResultCallback(LanveBexDialogFragment lanveBexDialogFragment, ProductListData.ListData listData, androidx.fragment.app.t activity) {
        this.host = lanveBexDialogFragment;
        this.listData = listData;
        this.hostActivity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is unboxed directly, so a null flag throws.
        if ((Boolean) obj) {
            LanveBexDialogFragment host = this.host;
            SubscriptionListener listener = host.subscriptionListener;
            if (listener != null) {
                listener.onPaySuccess(this.listData);
            }
            H5ScriptBridge bridge = host.scriptBridge;
            if (bridge != null) {
                bridge.notifyPaySuccess();
            }
            LanveBexDialogFragment.updatePayState(host, null, 2);
            Integer themePath = host.config.getThemePathInt();
            PayResultDialog.Companion.show(this.hostActivity, themePath);
            // Clearing the pending action drops anything queued earlier, such as a reload stored
            // by PresenterShowAction.
            LanveBexFragmentPresenter presenter = host.presenter;
            if (presenter != null) {
                presenter.setPendingAction(null);
            }
        }
        return Unit.INSTANCE;
    }
}
