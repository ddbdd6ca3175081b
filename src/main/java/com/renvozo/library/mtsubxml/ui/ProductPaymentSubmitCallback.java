/*
 * Receives a bind id string after a payment submit, logs it, and decides whether to go on to the
 * promotion authority step. A null or empty id stops the flow, except on a Google sub channel that
 * is not the domestic Google channel with a platform other than DUKPAY. To continue, it refreshes
 * the host's platform and takes the host's selected product, falling back to the stored one. It
 * then clears that selection and shows the promotion authority with the id and the auto flag.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;
import com.renvozo.library.talnenix.core.config.RuntimeInfo;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.foundation.db.CursorValueHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductPaymentSubmitCallback implements Function1 {
    public final boolean autoFlag;
    public final ServiceAgreementHost fragment;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final ProductListData.ListData product;

    public ProductPaymentSubmitCallback(ProductListData.ListData listData, TalneNixConstants.SynoDexPlatform synoDexPlatform, ServiceAgreementHost serviceAgreementHost, boolean z) {
        this.fragment = serviceAgreementHost;
        this.payPlatform = synoDexPlatform;
        this.product = listData;
        this.autoFlag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        SSLog.d("LanveBexDialogFragment", CursorValueHelper.concat("onProductPaymentSubmitClick,bindId(", ')', str));
        TalneNixConstants.SynoDexPlatform synoDexPlatform = this.payPlatform;
        ServiceAgreementHost serviceAgreementHost;
        // Example: an empty id on the domestic Google channel returns here, while an empty id on a
        // non-domestic Google sub channel with a non-DUKPAY platform goes on.
        if (str == null || str.length() == 0) {
            RuntimeInfo runtimeInfo = RuntimeInfo.INSTANCE;
            boolean isGoogleSubChannel = runtimeInfo.isGoogleSubChannel();
            boolean isDomesticGoogleChannel = runtimeInfo.isDomesticGoogleChannel();
            if (!isGoogleSubChannel || isDomesticGoogleChannel || synoDexPlatform == TalneNixConstants.SynoDexPlatform.DUKPAY) {
                return Unit.INSTANCE;
            }
        }
        // A non-empty id always reaches this point, whatever the channel or platform.
        ServiceAgreementHost.refreshPresenterPlatform$default(this.fragment, synoDexPlatform, 1);
        serviceAgreementHost = this.fragment;
        ProductListData.ListData listData = serviceAgreementHost.selectedProduct;
        if (listData == null) {
            listData = this.product;
        }
        // The selection is cleared before the authority is shown, so a later callback falls back
        // to its own product.
        serviceAgreementHost.selectedProduct = null;
        // A null id is passed on as an empty string.
        serviceAgreementHost.showPromotionAuthority(listData, synoDexPlatform, str == null ? "" : str, this.autoFlag);
        return Unit.INSTANCE;
    }
}
