/*
 * Click action that reports an account login success for the stored activity to VipManager.
 */
package com.renvozo.picchi.foundation.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipStatusAction implements Function0<Unit> {

        public final androidx.fragment.app.FragmentActivity fragment;

        public VipStatusAction(androidx.fragment.app.FragmentActivity fragment) {
            this.fragment = fragment;
        }

        @Override
        public Unit invoke() {
            // The stored activity is handed over unchanged on each run.
            VipManager.INSTANCE.onAccountLoginSuccess(fragment);
            return Unit.INSTANCE;
        }
    }
