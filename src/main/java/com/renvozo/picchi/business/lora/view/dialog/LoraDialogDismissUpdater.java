/*
 * Restart lambda for LoraEditAlertContent.LoraColorStyleGuideDialog. It recomposes the dialog with
 * the captured close callback and the composer it receives.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraDialogDismissUpdater implements Function2 {
	public final Function0 onClose;
	public final int changedFlags;

	public LoraDialogDismissUpdater(Function0 function0, int i) {
		this.onClose = function0;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		// The integer argument is unboxed but not used; only the stored flags reach the dialog,
		// with the force bit set.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraEditAlertContent.LoraColorStyleGuideDialog(this.onClose, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
