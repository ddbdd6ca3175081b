/*
 * Forwards a shop detail tap to the fragment's optional restore handler, without logging.
 */
package com.renvozo.picchi.business.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubscriptionDetailClickAction implements Function0 {
  public final SubscriptionShopDialogFragment viewModel;

  public SubscriptionDetailClickAction(SubscriptionShopDialogFragment viewModel) {
    super();
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke() {
    Function0<Unit> onRestoreClick = this.viewModel.getOnRestoreClick();
    // The handler is read at tap time, and a null handler makes the tap a no-op.
    if (onRestoreClick != null) onRestoreClick.invoke();
    return Unit.INSTANCE;
  }
}
