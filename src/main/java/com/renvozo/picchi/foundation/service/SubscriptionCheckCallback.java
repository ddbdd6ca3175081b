/*
 * Forwards a Boolean to an optional wrapped callback, then asks VipManager to check subscription
 * status.
 */
package com.renvozo.picchi.foundation.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 检查订阅状态
 */
public final class SubscriptionCheckCallback implements Function1<Boolean, Unit> {

        /**
         * May be null; the check still runs in that case.
         */
        public final Function1<Boolean, Unit> callback;

        public SubscriptionCheckCallback(Function1<Boolean, Unit> callback) {
            this.callback = callback;
        }

        @Override
        public Unit invoke(Boolean defaultValue) {
            Function1<Boolean, Unit> callback = this.callback;
            // The wrapped callback runs first, so it sees the value before the status check
            // starts.
            if (callback != null) {
                callback.invoke(defaultValue);
            }
            // Runs for true, false and a missing callback alike.
            VipManager.INSTANCE.checkSubscriptionStatus();
            return Unit.INSTANCE;
        }
    }
