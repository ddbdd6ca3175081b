/*
 * One class serves two click actions, chosen by mode. Mode 0 treats target as a MutableState and
 * clears it to null. Any other mode treats target as an Activity, logs a debug line under the
 * VipPayWindow tag and opens the feedback flow through AppSupportUtil.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearOrContactAction implements Function0 {
    public final int mode;
    public final Object target;

    /**
     * The type of target must match mode, because invoke casts it without a check; a mismatch
     * throws ClassCastException.
     */
    public ClearOrContactAction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
            default:
                {
                    android.app.Activity activity = (android.app.Activity) this.target;
                    SafeLogger.INSTANCE.debug("VipPayWindow", "\u70b9\u51fb\u8054\u7cfb\u6211\u4eec");
                    AppSupportUtil.reportAndOpenFeedback(activity);
                    return Unit.INSTANCE;
                }
        }
    }
}
