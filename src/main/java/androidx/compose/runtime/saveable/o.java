/*
 * Single-capture Function0 whose mode a decides how b is read: as a registry wrapper, a callback
 * to complete, a State holding a String, or a function to run.
 */
package androidx.compose.runtime.saveable;

import androidx.compose.runtime.State;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class o implements Function0 {
    public final int a;
    public final Object b;

    public o(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.b);
            case 1:
                // The debug line is logged before onComplete, so it is written even if the
                // callback fails.
                ApiCallback apiCallback = (ApiCallback) this.b;
                SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestComplete");
                apiCallback.onComplete();
                return Unit.INSTANCE;
            case 2:
                // The State is read at call time, not at construction; a length of 0 yields true
                // and any other length yields false.
                return Boolean.valueOf(((String) ((State) this.b).getValue()).length() == 0);
            default:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
        }
    }
}
