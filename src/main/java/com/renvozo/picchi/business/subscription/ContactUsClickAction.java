/*
 * Logs a contact-us tap under the shop fragment's tag, then runs the fragment's optional contact
 * handler if one is set.
 */
package com.renvozo.picchi.business.subscription;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactUsClickAction implements Function0 {
  public final SubscriptionShopDialogFragment viewModel;

  public ContactUsClickAction(SubscriptionShopDialogFragment viewModel) {
    super();
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke() {
    SafeLogger.INSTANCE.debug("SubscriptionShopDialogFragment", "点击联系我们");
    Function0<Unit> onContactUsClick = this.viewModel.getOnContactUsClick();
    // A null handler is skipped, so the tap then only produces the log line.
    if (onContactUsClick != null) onContactUsClick.invoke();
    return Unit.INSTANCE;
  }
}
