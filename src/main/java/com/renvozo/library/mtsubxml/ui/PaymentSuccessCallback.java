/*
 * Handles the boolean outcome of a payment. On true it tells the subscription listener which
 * product was paid and that the VIP state changed, cancels any pending API call, resets the
 * payment controller, dismisses and releases its dialog, and then runs the optional completion
 * callback. A false result does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.mtsubxml.SubscriptionListener;
import com.renvozo.library.mtsubxml.api.CancelableApiCall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentSuccessCallback implements Function1 {
    public final PaymentDialogController presenter;
    public final ProductListData.ListData listData;
    public final Function0 onDone;

    public PaymentSuccessCallback(PaymentDialogController paymentDialogController, ProductListData.ListData listData2, Function0 function0) {
        this.presenter = paymentDialogController;
        this.listData = listData2;
        this.onDone = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            PaymentDialogController paymentDialogController = this.presenter;
            SubscriptionListener subscriptionListener = paymentDialogController.subscriptionListener;
            // The dialog presenter is read before reset, so the dismiss and release below act on
            // this reference no matter what reset does to the controller's field.
            LanveBexDialogPresenter lanveBexDialogPresenter = paymentDialogController.dialogPresenter;
            if (subscriptionListener != null) {
                subscriptionListener.onPaySuccess(this.listData);
            }
            // The listener field is read again here, so a listener cleared during onPaySuccess is
            // skipped.
            SubscriptionListener subscriptionListener2 = paymentDialogController.subscriptionListener;
            if (subscriptionListener2 != null) {
                subscriptionListener2.onVipStateChanged(paymentDialogController.config.getPointArgs().getTransferData(), new EmptyCallback());
            }
            CancelableApiCall cancelableApiCall = paymentDialogController.pendingCall;
            if (cancelableApiCall != null) {
                cancelableApiCall.cancel();
            }
            PaymentDialogController.reset(paymentDialogController, null, 2);
            if (lanveBexDialogPresenter != null) {
                LanveBexDialogPresenter.dismiss(lanveBexDialogPresenter, null, 6);
            }
            if (lanveBexDialogPresenter != null) {
                lanveBexDialogPresenter.release();
            }
            // onDone may be null and runs last, after the dialog has been dismissed and released.
            Function0 function0 = this.onDone;
            if (function0 != null) {
                function0.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
