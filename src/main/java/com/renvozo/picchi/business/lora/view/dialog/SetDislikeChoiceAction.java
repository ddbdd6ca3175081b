/*
 * Writes LoraAppealSurveyChoice.Dislike into the captured MutableState on every call, whatever the
 * current value. Repeated calls therefore leave the state at Dislike rather than toggling it.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetDislikeChoiceAction implements Function0 {
    public final MutableState<LoraAppealSurveyChoice> $dislikeState$delegate;

    public SetDislikeChoiceAction(MutableState<LoraAppealSurveyChoice> mutableState) {
        this.$dislikeState$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState<LoraAppealSurveyChoice> mutableState = this.$dislikeState$delegate;
        mutableState.setValue(LoraAppealSurveyChoice.Dislike);
        return Unit.INSTANCE;
    }
}
