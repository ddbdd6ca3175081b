/*
 * Runs one of two UI actions chosen by the int given at construction. It either sets a captured
 * MutableState to true, or logs a debug message and opens the membership agreement URL through
 * AppSupportUtil for a captured FragmentActivity. Both branches return Unit.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.R;
import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MembershipAgreementOrFlagAction implements Function0 {
    public final int kind;
    public final Object target;

    public MembershipAgreementOrFlagAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState;
        androidx.fragment.app.FragmentActivity activity;
        // kind selects which wrapped call runs
        // Selector 0 (a text-field semantics lambda) was library code that the shrinker merged into
        // this class; the library runs its own.
        switch (this.kind) {
            // Writes TRUE whatever the current value is, so calling it again changes nothing.
            case 1:
                mutableState = (MutableState) this.target;
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Every kind other than 1 lands here, 0 included, so target must then be a
            // FragmentActivity or the cast throws.
            default:
                activity = (androidx.fragment.app.FragmentActivity) this.target;
                SafeLogger.instance.debug("VipPayWindow", "\u633d\u7559\u5f39\u7a97\u70b9\u51fb\u4f1a\u5458\u534f\u8bae");
                // Passes the URL from AppSupportUtil, the membership_agreement string resource id
                // and false as the final argument.
                AppSupportUtil.openWebPage(activity, AppSupportUtil.getMembershipAgreementUrl(), R.string.membership_agreement, false);
                return Unit.INSTANCE;
        }
    }
}
