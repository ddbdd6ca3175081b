/*
 * Click action for the pay window that logs a debug entry and then asks the presenter to open
 * redeem-code handling for the stored activity.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BenefitExchangeAction implements Function0<Unit> {

        public final VipPayWindow presenter;
        public final androidx.fragment.app.FragmentActivity fragment;

        /**
         * The activity is held until the action is run, so the action should not outlive it.
         */
        public BenefitExchangeAction(VipPayWindow presenter, androidx.fragment.app.FragmentActivity fragment) {
            this.presenter = presenter;
            this.fragment = fragment;
        }

        @Override
        public Unit invoke() {
            // The log entry is written before the presenter call, so it appears even if opening
            // fails.
            SafeLogger.instance.debug("VipPayWindow", "\u70b9\u51fb\u6743\u76ca\u5151\u6362");
            presenter.openRedeemCode(fragment);
            return Unit.INSTANCE;
        }
    }
