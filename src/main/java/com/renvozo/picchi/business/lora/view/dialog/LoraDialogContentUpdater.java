/*
 * Restart lambda for LoraEditAlertContent.LoraEditAlertForm. It captures the item snapshot being
 * edited, the enabled flag, the update and confirm callbacks and the modifier, and calls the form
 * again with the composer it is given. The integer argument is cast and ignored.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraDialogContentUpdater implements Function2 {
	/**
	 * A fixed snapshot. Each restart renders this captured value unless a new lambda is built with
	 * a newer snapshot.
	 */
	public final LoraItemSnapshot state;
	public final boolean enabled;
	public final Function1 onUpdate;
	public final Function0 onConfirm;
	public final Modifier modifier;
	public final int changedFlags;

	public LoraDialogContentUpdater(LoraItemSnapshot loraItemSnapshot, boolean z, Function1 function1, Function0 function0, Modifier modifier, int i) {
		this.state = loraItemSnapshot;
		this.enabled = z;
		this.onUpdate = function1;
		this.onConfirm = function0;
		this.modifier = modifier;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).getClass();
		// OR-ing in 1 sets the force bit before updateChangedFlags adapts the bits for the
		// restart.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraEditAlertContent.LoraEditAlertForm(this.state, this.enabled, this.onUpdate, this.onConfirm, this.modifier, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
