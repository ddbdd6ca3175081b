/*
 * Restart lambda for LoraCreationCountDialogKtKt.LoraCreationCountDialogCard. It keeps two
 * resource ids, a flags value and a modifier, and calls the card again with the composer supplied
 * on each invocation.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoraDialogModifierUpdater implements Function2 {
	public final int titleRes;
	public final int messageRes;
	public final int flags;
	public final Modifier modifier;
	public final int changedFlags;

	/**
	 * The three ints are positional and forwarded in this order. A mismatch with the card's
	 * parameter order would compile and show the wrong texts.
	 */
	public LoraDialogModifierUpdater(int titleRes, int messageRes, int flags, Modifier modifier, int changedFlags) {
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.flags = flags;
		this.modifier = modifier;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		Composer composer = (Composer) o;
		((Integer) o1).getClass();
		// updateChangedFlags receives the stored change bits with bit 0 set, which forces the
		// restarted call.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraCreationCountDialogKtKt.LoraCreationCountDialogCard(this.titleRes, this.messageRes, this.flags, this.modifier, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
