package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run a selection callback, report a started subscription request, run a
// Function0 or clear a captured boolean state.

public final class SubscriptionOrderRunner implements Function0 {
  public final int kind;
  public final Object target;

  public SubscriptionOrderRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      case 1:
        // The log is written before onSubRequestStart, so the entry exists even if the callback
        // throws.
        ApiCallback callback = (ApiCallback) this.target;
        
        SSLog.d("LanveBexApiHelper", "createSubProductOrder->onSubRequestStart");
        callback.onStart();
        
        return Unit.INSTANCE;
      // The Function0's own result is discarded and Unit is returned instead.
      case 2:
        ((Function0) this.target).invoke();
        
        return Unit.INSTANCE;
      // Kinds 3 and up set the captured boolean state to false.
      default:
        ((MutableState) this.target).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
  }
}
