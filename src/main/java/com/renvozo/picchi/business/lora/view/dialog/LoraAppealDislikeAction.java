/*
 * Writes LoraAppealSurveyChoice.Dislike into a shared MutableState when invoked, so anything that
 * reads selectedChoice sees that choice. Repeated calls write the same value.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 将 selectedChoice 设为 Dislike
public final class LoraAppealDislikeAction implements Function0 {

    public final MutableState selectedChoice;

    public LoraAppealDislikeAction(MutableState selectedChoice) {
        this.selectedChoice = selectedChoice;
    }

    @Override
    public final Object invoke() {
        selectedChoice.setValue(LoraAppealSurveyChoice.Dislike);
        return Unit.INSTANCE;
    }
}
