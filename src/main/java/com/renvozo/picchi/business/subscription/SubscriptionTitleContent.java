/*
 * Repeats a TokenRechargeBadge call with the captured title and changed flags.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubscriptionTitleContent implements Function2<Composer, Integer, Unit> {
  public final String title;
  public final int changedFlags;

  public SubscriptionTitleContent(String title, int changedFlags) {
    super();
    this.title = title;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Unit invoke(Composer composer, Integer changed) {
    // Flags come from the captured value, not from changed; for example, stored 8 becomes 9 before
    // updateChangedFlags.
    TokenRechargeComposablesKt.TokenRechargeBadge(this.title, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
    return Unit.INSTANCE;
  }
}
