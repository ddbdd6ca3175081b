package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets the captured MutableState to LoraAppealSurveyChoice.Like each time it is invoked. It
 * ignores the current value, so calling it again keeps Like instead of switching back.
 */
public final class SetLikeChoiceAction implements Function0 {
    public final MutableState<LoraAppealSurveyChoice> $likeState$delegate;

    public SetLikeChoiceAction(MutableState<LoraAppealSurveyChoice> mutableState) {
        this.$likeState$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState<LoraAppealSurveyChoice> mutableState = this.$likeState$delegate;
        mutableState.setValue(LoraAppealSurveyChoice.Like);
        return Unit.INSTANCE;
    }
}
