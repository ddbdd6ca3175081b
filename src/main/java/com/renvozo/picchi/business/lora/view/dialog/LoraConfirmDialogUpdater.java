/*
 * Restart lambda for LoraEditAlertContent.LoraColorStyleGuideContent. It re-renders that content
 * with the captured click callback and modifier whenever Compose invokes it with a composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraConfirmDialogUpdater implements Function2 {
	public final Function0 onClick;
	public final Modifier modifier;
	public final int changedFlags;

	/**
	 * The int comes first in the constructor but is stored as the change flags.
	 */
	public LoraConfirmDialogUpdater(int i, Modifier modifier, Function0 function0) {
		this.onClick = function0;
		this.modifier = modifier;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// The last argument is always 0 here, no matter which arguments were set at the original
		// call.
		LoraEditAlertContent.LoraColorStyleGuideContent(this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
		return Unit.INSTANCE;
	}
}
