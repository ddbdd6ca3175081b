package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Five-way Function0: a chooses the branch, and b must have the type that branch casts to.
 */
public final class x_2 implements Function0 {
    public final int a;
    public final Object b;

    public x_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object colorsResult;
        Object result;
        ApiCallback apiCallback;
        // a selects which wrapped call runs
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 2:
                apiCallback = (ApiCallback) this.b;
                // Log first so the call is recorded even if onSubRequestStart throws.
                SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            case 3:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
            // Reached for any a outside 0 to 3.
            default:
                ((AldeDexRootVM) this.b).resetManualRetouch();
                return Unit.INSTANCE;
        }
    }
}
