/*
 * Click callback that reports VipUtil.LoraPurchaseDisplayMode.DEFAULT to the captured
 * onModeSelected handler every time it runs.
 */
package com.renvozo.picchi.business.lora.view;

import com.renvozo.picchi.foundation.util.VipUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoraPurchaseDefaultAction implements Function0 {
	public final Function1 onModeSelected;

	public LoraPurchaseDefaultAction(Function1 function1) {
		this.onModeSelected = function1;
	}

	@Override
	public final Object invoke() {
		this.onModeSelected.invoke(VipUtil.LoraPurchaseDisplayMode.DEFAULT);
		return Unit.INSTANCE;
	}
}
