/*
 * Deferred subscription trigger that does not pay directly. Instead it wraps the captured
 * controller, item, activity, platform and callback in a PaymentSubmitAction and hands that to the
 * controller's dialog presenter through runAction.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SubscribeAction implements Function0 {
    public final PaymentDialogController presenter;
    public final ProductListData.ListData item;
    public final FragmentActivity activity;
    public final TalneNixConstants.SynoDexPlatform platform;
    public final Function1 callback;

    public SubscribeAction(PaymentDialogController presenter, ProductListData.ListData item, FragmentActivity activity,
            TalneNixConstants.SynoDexPlatform platform, Function1 callback) {
        this.presenter = presenter;
        this.item = item;
        this.activity = activity;
        this.platform = platform;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PaymentDialogController paymentDialogController = presenter;
        // The dialog presenter is read when the action is invoked, not at construction, so a
        // presenter attached after the action was built is still used.
        LanveBexDialogPresenter lanveBexDialogPresenter = paymentDialogController.dialogPresenter;
        // With no dialog presenter attached, the action does nothing and still returns Unit, so
        // the payment never starts in that case.
        if (lanveBexDialogPresenter != null) {
            lanveBexDialogPresenter.runAction(false, new PaymentSubmitAction(paymentDialogController, item, activity, platform, callback), true);
        }
        return Unit.INSTANCE;
    }
}
