/*
 * Click callback that writes LoraAppealSurveyChoice.Like into the shared choice state, which makes
 * Compose readers of that state recompose.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraAppealLikeAction implements Function0 {
	public final MutableState choiceState;

	public LoraAppealLikeAction(MutableState mutableState) {
		this.choiceState = mutableState;
	}

	@Override
	public final Object invoke() {
		this.choiceState.setValue(LoraAppealSurveyChoice.Like);
		return Unit.INSTANCE;
	}
}
