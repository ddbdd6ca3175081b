/*
 * Handles the color switch for a LoRA item being edited. A change away from the initial value is
 * logged, and a copy of the item snapshot is always sent to onUpdate. When the item's status is
 * TrainState.Success, the copy carries a new Success that holds the switch value and keeps the old
 * feedbackType. Any other status produces a copy with a null status argument.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;
import com.renvozo.picchi.business.main.lora.TrainState;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import event.EventHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoraColorSwitchHandler implements Function1 {
	public final boolean initialOpen;
	public final Function1 onUpdate;
	public final LoraItemSnapshot state;

	public LoraColorSwitchHandler(boolean z, Function1 function1, LoraItemSnapshot loraItemSnapshot) {
		this.initialOpen = z;
		this.onUpdate = function1;
		this.state = loraItemSnapshot;
	}

	@Override
	public final Object invoke(Object obj) {
		boolean booleanValue = ((Boolean) obj).booleanValue();
		// Only logs when the value differs from the one the dialog opened with. For example, with
		// initialOpen true, passing true logs nothing and passing false logs is_open "0".
		if (booleanValue != this.initialOpen) {
			AnalyticsUtil.trackEventWithParams("edit_clone_color_click", EventHelper.paramsOf("is_open", booleanValue ? "1" : "0", AnalyticsUtil.INSTANCE, "edit_clone_color_click", "eventId"));
		}
		LoraItemSnapshot snapshot = this.state;
		TrainState status = snapshot.getStatus();
		boolean isDefault = snapshot.isDefault();
		String name = snapshot.getName();
		// Name and isDefault are read and passed back explicitly, so the copy keeps them whichever
		// branch runs.
		TrainState.Success success = status instanceof TrainState.Success ? (TrainState.Success) status : null;
		// The two branches use different copy masks because only the Success branch supplies a
		// status object.
		LoraItemSnapshot copy = success == null ? LoraItemSnapshot.copy(snapshot, name, isDefault, null, 1020) : LoraItemSnapshot.copy(snapshot, name, isDefault, new TrainState.Success(booleanValue, success.feedbackType), 1004);
		this.onUpdate.invoke(copy);
		return Unit.INSTANCE;
	}
}
