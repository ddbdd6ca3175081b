package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Five-way Function0: kind chooses the branch, and target must have the type that branch casts to.
 */
public final class SubOrderStartOrRetouchResetAction implements Function0 {
    public final int kind;
    public final Object target;

    public SubOrderStartOrRetouchResetAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        ApiCallback apiCallback;
        // kind selects which wrapped call runs
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 2:
                apiCallback = (ApiCallback) this.target;
                // Log first so the call is recorded even if onSubRequestStart throws.
                SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            case 3:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            // Reached for any kind outside 0 to 3.
            default:
                ((AldeDexRootVM) this.target).resetManualRetouch();
                return Unit.INSTANCE;
        }
    }
}
