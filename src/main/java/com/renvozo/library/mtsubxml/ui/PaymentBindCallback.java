/*
 * Receives the bind id produced for a payment submission and, when payment may go ahead, updates
 * the dialog's pay state and requests payment. The dialog's pending product takes priority over
 * the product captured here. That pending product is consumed, so it drives at most one request.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;
import com.renvozo.library.talnenix.core.config.RuntimeInfo;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import text.Concat;

public final class PaymentBindCallback implements Function1 {
    public final LanveBexDialogFragment host;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final ProductListData.ListData listData;
    public final boolean forceRetry;

    public PaymentBindCallback(ProductListData.ListData listData, TalneNixConstants.SynoDexPlatform synoDexPlatform, LanveBexDialogFragment lanveBexDialogFragment, boolean forceRetry) {
        this.host = lanveBexDialogFragment;
        this.payPlatform = synoDexPlatform;
        this.listData = listData;
        this.forceRetry = forceRetry;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String bindId = (String) obj;
        SSLog.d("LanveBexDialogFragment", Concat.wrap("onProductPaymentSubmitClick,bindId(", ')', bindId));
        TalneNixConstants.SynoDexPlatform payPlatform = this.payPlatform;
        // A null or empty bind id continues only when the sub-channel flag is set, the
        // domestic-channel flag is clear and the platform is not DUKPAY. Any other combination
        // returns without changing state.
        if (bindId == null || bindId.length() == 0) {
            RuntimeInfo info = RuntimeInfo.INSTANCE;
            boolean googleSubChannel = info.isGoogleSubChannel();
            boolean domesticGoogleChannel = info.isDomesticGoogleChannel();
            // Without a bind id only the overseas Google subscription channel may continue.
            if (!googleSubChannel || domesticGoogleChannel || payPlatform == TalneNixConstants.SynoDexPlatform.DUKPAY) {
                return Unit.INSTANCE;
            }
        }
        LanveBexDialogFragment host = this.host;
        LanveBexDialogFragment.updatePayState(host, payPlatform, 1);
        ProductListData.ListData pending = host.pendingProduct;
        // The pending product is cleared after it is read, so a later callback falls back to its
        // own captured product.
        ProductListData.ListData data = pending == null ? this.listData : pending;
        host.pendingProduct = null;
        // A null bind id is passed on as an empty string; forceRetry is forwarded unchanged.
        host.requestPayment(data, payPlatform, bindId == null ? "" : bindId, this.forceRetry);
        return Unit.INSTANCE;
    }
}
