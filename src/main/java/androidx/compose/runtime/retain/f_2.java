/*
 * Single-capture Function0 whose mode a decides how the captured object b is used: passed to a
 * helper, completed as a callback, or run as a function.
 */
package androidx.compose.runtime.retain;

import com.renvozo.library.talnenix.core.log.SSLog;

import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class f_2 implements Function0 {
    public final int a;
    public final Object b;

    public f_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            // Mode 0 requires b to be a Function1 and returns whatever RetainedEffectKt.c gives
            // for it.
            case 0:
                return RetainedEffectKt.c((Function1) this.b);
            case 1:
                // The debug line is logged before onComplete, so it is written even if the
                // callback throws.
                ApiCallback apiCallback = (ApiCallback) this.b;
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}
