package androidx.compose.foundation.text.selection;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run selection or sheet callbacks, or report a completed subscription request.

public final class SubscriptionCallbackAction implements Function0 {
  public final int kind;
  public final Object target;

  public SubscriptionCallbackAction(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      // Kinds 2 and up expect an ApiCallback. The log line is written before the callback, so it
      // appears even if the callback throws.
      default:
        ApiCallback callback = (ApiCallback) this.target;
        
        SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestComplete");
        callback.onComplete();
        
        return Unit.INSTANCE;
    }
  }
}
