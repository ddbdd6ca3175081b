package androidx.compose.foundation.text.selection;

import com.renvozo.library.account.activity.screen.fragment.AdQuickLoginFragment;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 expects an OffsetProvider target. Any other kind expects an AdQuickLoginFragment, or the
 * cast throws.
 */
public final class HandleOffsetSupplier implements Function0 {
  public final int kind;
  public final Object target;

  public HandleOffsetSupplier(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final Object invoke() {
    // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
    // the library runs its own.
    switch (kind) {
      default:
        return AdQuickLoginFragment.performAction((AdQuickLoginFragment) this.target);
    }
  }
}
