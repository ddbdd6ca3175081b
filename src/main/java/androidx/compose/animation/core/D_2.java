/*
 * Function0 that dispatches on the kind fixed at construction and uses b as the receiver. Kind 0
 * passes b as a Transition to Transition.c. Any other kind casts b to t and opens the
 * privacy-policy page through VipDialogHelper, then returns Unit.
 */
package androidx.compose.animation.core;

import androidx.fragment.app.t;

import com.renvozo.picchi.foundation.util.AppLogger;
import com.renvozo.picchi.foundation.util.VipDialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class D_2 implements Function0 {
    public final int a;
    public final Object b;

    public D_2(Object receiver, int kind) {
        this.a = kind;
        this.b = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Transition.c((Transition) this.b);
            default:
                t host = (t) this.b;
                // Logs under the VipPayWindow tag before the page opens.
                AppLogger.INSTANCE.info("VipPayWindow", "点击隐私政策");
                VipDialogHelper.INSTANCE.getClass();
                VipDialogHelper.openPage(host, VipDialogHelper.privacyPolicyUrl(), 2131953294, false);
                return Unit.INSTANCE;
        }
    }
}
