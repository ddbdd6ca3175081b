/*
 * Restart lambda for LoraEditAlertContent.LoraEditAlertHost. It holds the view model and the
 * change flags, and calls the host again with the composer supplied on each invocation.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoraViewModelDialogUpdater implements Function2 {
	public final LoraViewModel viewModel;
	public final int changedFlags;

	public LoraViewModelDialogUpdater(LoraViewModel loraViewModel, int i) {
		this.viewModel = loraViewModel;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		// Bit 0 forces the restart, and the unboxed integer argument is ignored in favor of the
		// stored flags.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraEditAlertContent.LoraEditAlertHost(this.viewModel, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
