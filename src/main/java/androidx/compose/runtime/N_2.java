/*
 * Function1 that captures an object b and a Serializable c, then dispatches on tag a. Tag 0 treats
 * them as a Recomposer and a Throwable and passes the invoke argument to Recomposer.g as a second
 * Throwable. Other tags treat them as a login activity and a MobileOperator and hand the argument,
 * a BaseToken, to the activity's quick-login handler.
 */
package androidx.compose.runtime;

import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskLoginActivity;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.BaseToken;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

public final class N_2 implements Function1 {
    public final int a;
    public final Object b;
    /**
     * Typed as Serializable so it can hold either the Throwable or the MobileOperator. It is cast
     * back according to the tag.
     */
    public final Serializable c;

    public N_2(Object obj, Serializable serializable, int i) {
        this.a = i;
        this.b = obj;
        this.c = serializable;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return Recomposer.g((Recomposer) this.b, (Throwable) this.c, (Throwable) obj);
            default:
                return AccountCloudDiskLoginActivity.handleQuickLoginToken((AccountCloudDiskLoginActivity) this.b, (MobileOperator) this.c, (BaseToken) obj);
        }
    }
}
