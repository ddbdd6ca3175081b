/*
 * Callback that takes no arguments; each call writes the captured DetectionType into the captured
 * MutableState and returns Unit, so anything that reads that state afterwards sees the chosen
 * type.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgentEditMessagePayload implements Function0 {
    public final DetectionType detectionType;
    public final MutableState state;

    public AgentEditMessagePayload(DetectionType detectionType, MutableState state) {
        this.detectionType = detectionType;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        DetectionType state = detectionType;
        this.state.setValue(state);
        return Unit.INSTANCE;
    }
}
