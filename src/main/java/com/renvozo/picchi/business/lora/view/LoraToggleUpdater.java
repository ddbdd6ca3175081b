/*
 * Restart lambda for LoraMainContentKt.carouselHeader. It keeps the click callback, the enabled
 * flag, the modifier and the padding, and calls carouselHeader again with the supplied composer.
 * Unlike the other header lambdas, it forwards no separate default-flags word.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraToggleUpdater implements Function2 {
	public final Function0 onClick;
	public final boolean enabled;
	public final Modifier modifier;
	public final PaddingValues padding;
	public final int changedFlags;

	public LoraToggleUpdater(Function0 function0, boolean z, Modifier modifier, PaddingValues paddingValues, int i) {
		this.onClick = function0;
		this.enabled = z;
		this.modifier = modifier;
		this.padding = paddingValues;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// Setting bit 0 marks the call as forced. updateChangedFlags then prepares the stored
		// change bits for the restarted call.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraMainContentKt.carouselHeader(this.onClick, this.enabled, this.modifier, this.padding, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
