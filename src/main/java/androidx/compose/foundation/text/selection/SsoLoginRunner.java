package androidx.compose.foundation.text.selection;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lambdas that run a selection handle callback, an SSO login fragment callback or a Function0.

public final class SsoLoginRunner implements Function0 {
  public final int kind;
  public final Object target;

  public SsoLoginRunner(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  /**
   * Kind 0 needs an OffsetProvider and kind 1 an AdSsoLoginFragment. Any higher kind runs target
   * as a Function0 and drops its result.
   */
  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own. Selector 1 runs in the written AdSsoLoginFragment's own code.
    switch (kind) {
      default:
        ((Function0) target).invoke();
        return Unit.INSTANCE;
    }
  }
}
