package androidx.compose.foundation.text.selection;

import base.BaseActivity;

import com.renvozo.picchi.business.subscription.TokenRechargeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run a selection container callback or finish an activity.

public final class SelectionActionRunner implements Function0 {
  public final int kind;
  public final Object target;

  public SelectionActionRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      // Every kind other than 0 expects a TokenRechargeActivity and finishes it. Any other target
      // type makes the cast throw.
      default:
        BaseActivity activity = (TokenRechargeActivity) target;
        int marker = TokenRechargeActivity.marker;
        activity.finish();
        return Unit.INSTANCE;
    }
  }
}
