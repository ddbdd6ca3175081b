/*
 * Repeats a BackButton call with its captured modifier, click handler and changed flags.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SubscriptionModifierContent implements Function2<Composer, Integer, Unit> {
  public final Function0 onClickAction;
  public final Modifier modifier;
  public final int changedFlags;

  /**
   * The parameter order differs from BackButton's, which takes the modifier before the click
   * handler.
   */
  public SubscriptionModifierContent(int changedFlags, Modifier modifier, Function0 onClickAction) {
    super();
    this.onClickAction = onClickAction;
    this.modifier = modifier;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Unit invoke(Composer composer, Integer changed) {
    // Flags come from the captured value, not from changed; for example, stored 0 becomes 1 before
    // updateChangedFlags.
    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    Function0 function0 = this.onClickAction;
    TokenRechargeComposablesKt.BackButton(this.modifier, function0, composer, changedFlags);
    return Unit.INSTANCE;
  }
}
