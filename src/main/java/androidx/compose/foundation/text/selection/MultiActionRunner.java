package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Lambdas that run a text field selection callback, post a sign-in error task to the
// controller's executor, or pass a shop item to a callback.

public final class MultiActionRunner implements Function0 {
  public final int kind;
  public final Object target;
  public final Object extra;

  /**
   * kind comes first, then target and extra. Each branch casts both.
   */
  public MultiActionRunner(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.extra = obj2;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 and 1 (text-selection and credentials sign-in lambdas) were library code that the
    // shrinker merged into this class; the libraries run their own.
    switch (kind) {
      default:
        SubscriptionShopItem recentShopItem = (SubscriptionShopItem) this.target;
        Function1 callback = (Function1) this.extra;
        
        // A null shop item skips the callback entirely. Unit is returned either way.
        if (recentShopItem != null) {
            callback.invoke(recentShopItem);
        }
        
        return Unit.INSTANCE;
    }
  }
}
