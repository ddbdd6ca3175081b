/*
 * Selection callback bound to one DetectionType. Invoking it stores that type in the given
 * MutableState and replaces any earlier choice; repeated clicks write the same value again.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetectionTypeSelectAction implements Function0 {

    public final DetectionType type;
    public final MutableState typeState;

    public DetectionTypeSelectAction(DetectionType detectionType, MutableState mutableState) {
        this.type = detectionType;
        this.typeState = mutableState;
    }

    @Override
    public final Object invoke() {
        this.typeState.setValue(this.type);
        return Unit.INSTANCE;
    }
}
