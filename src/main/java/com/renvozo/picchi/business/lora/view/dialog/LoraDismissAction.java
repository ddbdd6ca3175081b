/*
 * Zero-argument callback whose action depends on kind. Kind 0 treats the target as a LoraViewModel
 * and shows its loading state. Any other kind treats the target as a RetentionPopupFragment.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.subscription.RetentionPopupFragment;
import com.renvozo.picchi.foundation.service.RetentionCloseAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraDismissAction implements Function0 {
	public final int kind;
	public final Object target;

	/**
	 * The target must match kind, since the casts below throw ClassCastException if it does not.
	 */
	public LoraDismissAction(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				((LoraViewModel) this.target).setLoadingVisible(true);
				return Unit.INSTANCE;
			default:
				// Any kind other than 0 ends up here.
				RetentionPopupFragment retentionPopupFragment = (RetentionPopupFragment) this.target;
				// The close callback is optional. When it is set, it runs before the fragment is
				// dismissed, so it can still use the fragment.
				Function0 retentionCloseAction = retentionPopupFragment.getOnClose();
				if (retentionCloseAction != null) {
					retentionCloseAction.invoke();
				}
				retentionPopupFragment.dismiss();
				return Unit.INSTANCE;
		}
	}
}
