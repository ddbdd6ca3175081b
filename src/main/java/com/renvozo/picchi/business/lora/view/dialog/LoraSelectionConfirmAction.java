/*
 * Zero-argument action chosen by kind. Kind 0 moves the LoRA currently in editingLora into the
 * view model's editing draft and clears the live editing state. Any other kind runs the retention
 * popup fragment's inputState action, if it is set.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.foundation.text.input.internal.MembershipAgreementOrFlagAction;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;
import com.renvozo.picchi.business.subscription.RetentionPopupFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraSelectionConfirmAction implements Function0 {
	public final int kind;
	public final Object target;

	public LoraSelectionConfirmAction(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				LoraViewModel loraViewModel = (LoraViewModel) this.target;
				MutableState mutableState = loraViewModel.getEditingLora();
				LoraItemSnapshot snapshot = (LoraItemSnapshot) mutableState.getValue();
				// With no LoRA being edited, nothing changes and no state is touched.
				if (snapshot != null) {
					// The snapshot is saved before editingLora is cleared, so the draft still
					// holds it afterwards.
					loraViewModel.editingDraft = snapshot;
					mutableState.setValue(null);
					// Loading is hidden, and editingLoraId then takes the snapshot's taskId.
					// Compose readers of these states see the item id once the editing value is
					// null.
					loraViewModel.setLoadingVisible(false);
					String taskId = snapshot.getTaskId();
					loraViewModel.getEditingLoraId().setValue(taskId);
				}
				return Unit.INSTANCE;
			default:
				// Any non-zero kind requires a RetentionPopupFragment target. If inputState is
				// null, nothing happens.
				MembershipAgreementOrFlagAction action = ((RetentionPopupFragment) this.target).inputState;
				if (action != null) {
					action.invoke();
				}
				return Unit.INSTANCE;
		}
	}
}
