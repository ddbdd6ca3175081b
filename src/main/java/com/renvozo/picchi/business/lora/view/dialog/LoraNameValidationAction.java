/*
 * Zero-argument action chosen by kind. Kind 0 validates the name of a LoRA snapshot and runs the
 * callback only if the name passes; otherwise it shows the lora_name_invalid toast. Any other kind
 * passes the target activity and the callback to SubscriptionHalfAlertManager.dismiss.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.R;
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;
import com.renvozo.picchi.business.subscription.SubscriptionHalfAlertManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;

import toast.ToastUtil;

public final class LoraNameValidationAction implements Function0 {
	public final int kind;
	public final Function0 callback;
	public final Object target;

	public LoraNameValidationAction(Object obj, Function0 function0, int i) {
		this.kind = i;
		this.target = obj;
		this.callback = function0;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				// The name must be 1..10 chars, without whitespace or reserved symbols, and not only digits
				String name = ((LoraItemSnapshot) this.target).getName();
				// Empty names and names longer than 10 chars skip straight to the toast.
				if (name.length() != 0 && name.length() <= 10) {
					int i = 0;
					int i2 = 0;
					while (true) {
						// Only reached once the whole name has been scanned without finding
						// whitespace.
						if (i2 >= name.length()) {
							if (name.indexOf('@') < 0 && name.indexOf('#') < 0 && name.indexOf('\uff03') < 0
									&& name.indexOf(':') < 0 && name.indexOf('\uff1a') < 0) {
								// Success means finding one char that is not a digit. For example,
								// "abc" runs the callback, while "123" runs through the loop,
								// breaks and shows the toast.
								for (; i < name.length(); i++) {
									char charAt = name.charAt(i);
									// '\uff10'..'\uff19' are full-width digits
									if (!Character.isDigit(charAt) && ('\uff10' > charAt || charAt >= '\uff1a')) {
										this.callback.invoke();
										return Unit.INSTANCE;
									}
								}
							}
							break;
						}
						// Any whitespace character, for example in "a b", ends the scan and leads
						// to the toast.
						if (CharsKt.isWhitespace(name.charAt(i2))) {
							break;
						}
						i2++;
					}
				}
				// Every failing path ends here, so the callback and the toast never both run.
				ToastUtil.show(R.string.lora_name_invalid);
				return Unit.INSTANCE;
			default:
				// Here the target must be a FragmentActivity, or the cast throws.
				SubscriptionHalfAlertManager.INSTANCE.dismiss((androidx.fragment.app.FragmentActivity) this.target, this.callback);
				return Unit.INSTANCE;
		}
	}
}
