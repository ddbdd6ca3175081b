/*
 * Click callback that passes its fixed integer value, boxed, to the captured onSelect handler on
 * every call.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoraIntegerAction implements Function0 {
	public final Function1 onSelect;
	public final int value;
	public LoraIntegerAction(Function1 function1, int i) {
		this.onSelect = function1;
		this.value = i;
	}

	@Override
	public final Object invoke() {
		this.onSelect.invoke(Integer.valueOf(this.value));
		return Unit.INSTANCE;
	}
}
