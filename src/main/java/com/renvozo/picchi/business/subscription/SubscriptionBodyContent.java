/*
 * Repeats a TokenRechargeScreen call from captured values: the screen state, padding, click and
 * close handlers and changed flags are stored, and invoke calls TokenRechargeScreen again with
 * exactly those values.
 */
package com.renvozo.picchi.business.subscription;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubscriptionBodyContent implements Function2<Composer, Integer, Unit> {
  public final TokenRechargeUiState viewState;
  public final PaddingValues contentPadding;
  public final Function0<Unit> onClickAction;
  public final Function1 onCloseAction;
  public final int changedFlags;

  public SubscriptionBodyContent(TokenRechargeUiState viewState, PaddingValues contentPadding, Function0<Unit> onClickAction, Function1 onCloseAction, int changedFlags) {
    super();
    this.viewState = viewState;
    this.contentPadding = contentPadding;
    this.onClickAction = onClickAction;
    this.onCloseAction = onCloseAction;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Unit invoke(Composer composer, Integer changed) {
    // Flags come from the captured value rather than from changed: its lowest bit is set before
    // updateChangedFlags, so stored 4 becomes 5 before the call.
    int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    TokenRechargeComposablesKt.TokenRechargeScreen(this.viewState, this.contentPadding, this.onClickAction, this.onCloseAction, composer, changedFlags);
    return Unit.INSTANCE;
  }
}
