/*
 * With id 0 it ends LoRA editing on a LoraViewModel and restores the saved draft if one exists;
 * with any other id it runs the onClick of an alert button.
 */
package com.renvozo.picchi.business.lora.view;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot;
import com.renvozo.picchi.foundation.components.AlertInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraStateResetAction implements Function0 {
    public final int id;
    public final Object target;

    public LoraStateResetAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                LoraViewModel loraViewModel = (LoraViewModel) this.target;
                loraViewModel.getEditingLoraId().setValue(null);
                // Without a draft, only the editing id is cleared, and the editing value and edit
                // loading flag keep their state.
                LoraItemSnapshot loraItemSnapshot = loraViewModel.getEditingDraft();
                if (loraItemSnapshot != null) {
                    loraViewModel.getEditingLora().setValue(loraItemSnapshot);
                    // The draft is cleared after it is restored, so a second invoke leaves the
                    // editing value alone.
                    loraViewModel.editingDraft = null;
                    loraViewModel.setEditLoadingVisible(false);
                }
                return Unit.INSTANCE;
            default:
                Function0<Unit> onClick = ((AlertInfo.BtnInfo) this.target).onClick;
                // A button with no onClick makes this a no-op.
                if (onClick != null) {
                    onClick.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
