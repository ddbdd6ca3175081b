/*
 * Marks one material as selected by calling setMaterialSelected on the LoraViewModel with the
 * stored id and true.
 */
package com.renvozo.picchi.business.lora.view;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraSelectMaterialAction implements Function0 {
    public final LoraViewModel viewModel;
    /**
     * Fixed at construction, so each material needs its own action instance.
     */
    public final String materialId;

    public LoraSelectMaterialAction(LoraViewModel loraViewModel, String materialId) {
        this.viewModel = loraViewModel;
        this.materialId = materialId;
    }

    @Override
    public final Object invoke() {
        this.viewModel.setMaterialSelected(this.materialId, true);
        return Unit.INSTANCE;
    }
}
