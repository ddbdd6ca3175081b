/*
 * Click callback that flips the isDefault flag on a copy of the captured LoRA snapshot and sends
 * the copy to onUpdate, but only when isOpen is true.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoraToggleCopyAction implements Function0 {
	public final boolean isOpen;
	public final Function1 onUpdate;
	public final LoraItemSnapshot state;

	public LoraToggleCopyAction(boolean z, Function1 function1, LoraItemSnapshot loraItemSnapshot) {
		this.isOpen = z;
		this.onUpdate = function1;
		this.state = loraItemSnapshot;
	}

	@Override
	public final Object invoke() {
		// When isOpen is false, the click does nothing and onUpdate is not called.
		if (this.isOpen) {
			LoraItemSnapshot snapshot = this.state;
			// A snapshot with isDefault true gives a copy with false. Null is passed for the name
			// and status arguments.
			LoraItemSnapshot copy = LoraItemSnapshot.copy(snapshot, null, !snapshot.isDefault(), null, 1021);
			this.onUpdate.invoke(copy);
		}
		return Unit.INSTANCE;
	}
}
