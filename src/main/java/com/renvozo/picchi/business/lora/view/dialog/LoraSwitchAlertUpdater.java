/*
 * Restart lambda for LoraSwitchAlertContentKt.CloseButton. It keeps the box scope the button was
 * placed in and its click callback, and calls the button again with the composer supplied on each
 * invocation.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoraSwitchAlertUpdater implements Function2 {
	public final BoxScope boxScope;
	public final Function0 onClick;
	public final int changedFlags;

	public LoraSwitchAlertUpdater(BoxScope boxScope, Function0 function0, int i) {
		this.boxScope = boxScope;
		this.onClick = function0;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		// The integer argument is unboxed but not used. Only the stored flags, with bit 0 set to
		// force the call, are passed on.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraSwitchAlertContentKt.CloseButton(this.boxScope, this.onClick, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
