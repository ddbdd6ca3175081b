/*
 * Restart lambda for LoraEditAlertContent.LoraEditAlertDialog. It holds the item snapshot, the
 * enabled flag, one update callback and four click callbacks, and calls the dialog again with them
 * on each invocation.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraDialogFullUpdater implements Function2 {
	public final LoraItemSnapshot state;
	public final boolean enabled;
	public final Function1 onUpdate;
	public final Function0 onFirst;
	public final Function0 onSecond;
	public final Function0 onThird;
	public final Function0 onFourth;
	public final int changedFlags;

	/**
	 * The four Function0 parameters are matched by position, and their order must match the
	 * dialog's parameters exactly, because the compiler cannot catch a swap.
	 */
	public LoraDialogFullUpdater(LoraItemSnapshot loraItemSnapshot, boolean z, Function1 function1, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i) {
		this.state = loraItemSnapshot;
		this.enabled = z;
		this.onUpdate = function1;
		this.onFirst = function0;
		this.onSecond = function02;
		this.onThird = function03;
		this.onFourth = function04;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		// Setting bit 0 marks the restart as forced, and the int passed in by the caller is
		// discarded.
		int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
		LoraEditAlertContent.LoraEditAlertDialog(this.state, this.enabled, this.onUpdate, this.onFirst, this.onSecond, this.onThird, this.onFourth, composer, updateChangedFlags);
		return Unit.INSTANCE;
	}
}
