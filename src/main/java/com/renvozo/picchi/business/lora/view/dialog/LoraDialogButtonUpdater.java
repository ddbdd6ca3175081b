/*
 * Restart lambda for LoraCreationCountDialogKtKt.LoraCreationCountDialog. It keeps two resource
 * ids, a flags value and the dismiss callback, and calls the dialog again with the composer
 * supplied on each invocation.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraDialogButtonUpdater implements Function2 {
	public final int titleRes;
	public final int messageRes;
	public final int flags;
	public final Function0 onDismiss;
	public final int changedFlags;

	/**
	 * The three leading ints are positional and go to the dialog in this same order, so swapping
	 * titleRes and messageRes would compile without error.
	 */
	public LoraDialogButtonUpdater(int titleRes, int messageRes, int flags, Function0 onDismiss, int changedFlags) {
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.flags = flags;
		this.onDismiss = onDismiss;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object o, Object o1) {
		Composer composer = (Composer) o;
		((Integer) o1).getClass();
		// Bit 0 forces the restart, and updateChangedFlags adapts the stored bits for it.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraCreationCountDialogKtKt.LoraCreationCountDialog(this.titleRes, this.messageRes, this.flags, this.onDismiss, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
