/*
 * Kind 0 tells a pay window's VipWindowCallback that its product was exposed, then forwards the
 * window's transfer data with a new TransferDataCallback. Any other kind sets a Compose
 * MutableState to false.
 */
package com.renvozo.library.mtsubxml.api;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.VipWindowCallback;
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipWindowAction implements Function0 {
    public final int kind;
    public final Object target;

    public VipWindowAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final LanveBexPayApiHelper.PayArgs payArgs = (LanveBexPayApiHelper.PayArgs) this.target;
                final TalneNixWindowConfigForServe talneNixWindowConfig = payArgs.talneNixWindowConfig;
                // The callback is optional and is read from the config again before each use.
                // Either notification is skipped if getVipWindowCallback returns null at that
                // moment.
                final VipWindowCallback vipWindowCallback = talneNixWindowConfig.getVipWindowCallback();
                if (vipWindowCallback != null) {
                    vipWindowCallback.onProductExpose(payArgs.productData);
                }
                final VipWindowCallback vipWindowCallback2 = talneNixWindowConfig.getVipWindowCallback();
                if (vipWindowCallback2 != null) {
                    // The transfer data comes from the config's point args, and each invoke
                    // creates a new TransferDataCallback.
                    vipWindowCallback2.onTransferData(talneNixWindowConfig.getPointArgs().getTransferData(), new LanveBexPayApiHelper.TransferDataCallback());
                }
                return Unit.INSTANCE;
            }
            default: {
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
