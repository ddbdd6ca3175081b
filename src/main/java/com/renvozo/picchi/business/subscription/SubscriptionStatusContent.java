/*
 * Repeats a TokenRechargeRow call with the captured item, visibility flag, dismiss handler and
 * changed flags.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionStatusContent implements Function2<Composer, Integer, Unit> {
  public final TokenRechargeItem viewModel;
  public final boolean isVisible;
  public final Function0<Unit> onDismissAction;
  public final int changedFlags;

  public SubscriptionStatusContent(TokenRechargeItem viewModel, boolean isVisible, Function0<Unit> onDismissAction, int changedFlags) {
    super();
    this.viewModel = viewModel;
    this.isVisible = isVisible;
    this.onDismissAction = onDismissAction;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Unit invoke(Composer composer, Integer changed) {
    // Flags come from the captured value, not from changed: the lowest bit is set, so 2 becomes 3,
    // and the result then passes through updateChangedFlags.
    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    TokenRechargeComposablesKt.TokenRechargeRow(this.viewModel, this.isVisible, this.onDismissAction, composer, changedFlags);
    return Unit.INSTANCE;
  }
}
