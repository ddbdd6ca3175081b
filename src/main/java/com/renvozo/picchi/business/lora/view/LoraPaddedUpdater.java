/*
 * Restart lambda that calls LoraMainContentKt.navigationBar again with the arguments captured at
 * construction, so Compose can recompose that call on its own. The composer comes from the
 * invocation. The second argument is only cast to Integer and its value is ignored, because the
 * stored flags are used instead.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraPaddedUpdater implements Function2 {
	public final int flags;
	public final long tint;
	public final Function0 onClick;
	public final Modifier modifier;
	public final PaddingValues padding;
	/**
	 * The parameter-change bits from the original call, reused on every restart.
	 */
	public final int changedFlags;
	/**
	 * Passed through to navigationBar unchanged.
	 */
	public final int defaultFlags;

	public LoraPaddedUpdater(int i, long j, Function0 function0, Modifier modifier, PaddingValues paddingValues, int i2, int i3) {
		this.flags = i;
		this.tint = j;
		this.onClick = function0;
		this.modifier = modifier;
		this.padding = paddingValues;
		this.changedFlags = i2;
		this.defaultFlags = i3;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// OR-ing in bit 0 marks the call as forced, and updateChangedFlags adapts the stored
		// change bits for the restarted call.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraMainContentKt.navigationBar(this.flags, this.tint, this.onClick, this.modifier, this.padding, composer, updateChangedFlags, this.defaultFlags);
		return Unit.INSTANCE;
	}
}
