/*
 * Handles two different taps in one class, chosen by the kind given at construction: kind 0 logs a
 * privacy-policy tap and runs the shop fragment's optional handler, while any other value passes
 * target to VipManager.handleAccountLogin.
 */
package com.renvozo.picchi.business.subscription;

import com.renvozo.picchi.foundation.service.VipManager;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyOrVipClickAction implements Function0 {
  public final int kind;
  public final Object target;

  public PrivacyOrVipClickAction(Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    // kind 0: target is the shop dialog; otherwise target is the activity handed to VipManager
    if(this.kind != 0) {
      // A nonzero kind paired with a target of another type fails here with ClassCastException.
      androidx.fragment.app.t activity = (androidx.fragment.app.t)this.target;
      VipManager.handleAccountLogin(activity);
      return Unit.INSTANCE;
    } else {
      SafeLogger.INSTANCE.debug("SubscriptionShopDialogFragment", "点击隐私政策");
      // Likewise, kind 0 requires the target to be a SubscriptionShopDialogFragment, and a null
      // handler leaves only the log line.
      Function0<Unit> onPrivacyPolicyClick = ((SubscriptionShopDialogFragment)this.target).getOnPrivacyPolicyClick();
      if (onPrivacyPolicyClick != null) onPrivacyPolicyClick.invoke();
      return Unit.INSTANCE;
    }
  }
}
