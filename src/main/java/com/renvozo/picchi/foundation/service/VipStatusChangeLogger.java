/*
 * Logs the outcome of a VIP status check at debug level.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VipStatusChangeLogger implements Function1<Boolean, Unit> {

        public VipStatusChangeLogger() {
        }

        @Override
        public Unit invoke(Boolean status) {
            // Unboxing here makes a null argument throw NullPointerException.
            status = status.booleanValue();
            // The Boolean is appended as text, so the message ends with "true" or "false".
            SafeLogger.INSTANCE.debug("VipManager", "\u68c0\u67e5 VIP \u72b6\u6001\u53d8\u66f4\u5b8c\u6210\uff0c\u6062\u590d\u6210\u529f: " + status);
            return Unit.INSTANCE;
        }
    }
