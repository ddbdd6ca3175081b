/*
 * Deferred call to the dialog's loadProducts with the captured activity value, product, platform
 * and callback, passing false as the final flag. It differs from ProductLoadRefreshAction only in
 * that flag.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.library.talnenix.core.config.TalneNixConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductLoadNoRefreshAction implements Function0 {
    public final LanveBexDialogFragment host;
    public final ProductListData.ListData listData;
    public final androidx.fragment.app.t hostActivity;
    public final TalneNixConstants.SynoDexPlatform payPlatform;
    public final Function1 callback;

    public ProductLoadNoRefreshAction(LanveBexDialogFragment lanveBexDialogFragment, ProductListData.ListData listData, androidx.fragment.app.t activity, TalneNixConstants.SynoDexPlatform synoDexPlatform, Function1 function1) {
        this.host = lanveBexDialogFragment;
        this.listData = listData;
        this.hostActivity = activity;
        this.payPlatform = synoDexPlatform;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1 function1 = this.callback;
        // Each invoke starts a fresh load with the same captured values; the action keeps no state
        // between calls.
        this.host.loadProducts(this.hostActivity, this.listData, this.payPlatform, function1, false);
        return Unit.INSTANCE;
    }
}
