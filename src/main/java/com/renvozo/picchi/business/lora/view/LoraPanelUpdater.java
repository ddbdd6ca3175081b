/*
 * Restart lambda for LoraMainContentKt.loraTrialRewardEntryButton. It keeps the modifier, the two
 * callbacks and the change flags, and on each invocation it recomposes the button with the
 * composer it is given.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraPanelUpdater implements Function2 {
	public final Function0 onConfirm;
	public final Function0 onCancel;
	public final Modifier modifier;
	public final int flags;

	/**
	 * Parameter order differs from field order: the first Function0 becomes onConfirm and the
	 * second becomes onCancel, so callers must pass them in that order.
	 */
	public LoraPanelUpdater(int i, Modifier modifier, Function0 function0, Function0 function02) {
		this.onConfirm = function0;
		this.onCancel = function02;
		this.modifier = modifier;
		this.flags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// Here the flags come first and the composer second, which is the reverse of the other
		// restart lambdas.
		LoraMainContentKt.loraTrialRewardEntryButton(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), composer, this.modifier, this.onConfirm, this.onCancel);
		return Unit.INSTANCE;
	}
}
