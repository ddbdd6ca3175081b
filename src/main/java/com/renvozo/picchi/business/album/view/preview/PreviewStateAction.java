/*
 * Zero-argument callback where id selects both how first and second are cast and the work done: id
 * 0 sets one flag true and the other false, id 1 hides a MutableState and reports the default
 * purchase display mode, other ids pass an EffectRunUiState to a Function1. A mismatch between id
 * and the captured types fails with ClassCastException at invoke.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.debug.dokit.EffectRunUiState;
import com.renvozo.picchi.foundation.util.VipUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared action whose meaning of the two captured values depends on id.
public final class PreviewStateAction implements Function0 {
    public final int id;
    public final Object first;
    public final Object second;

    public PreviewStateAction(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override public final Object invoke() {
        switch (id) {
            case 0:
                MutableState stateFlag = (MutableState) first;
                MutableState stateFlagCopy = (MutableState) second;
                // Id 0 leaves the pair in opposite states, stateFlag true and stateFlagCopy false,
                // which the reset actions both set back to false.
                PhotoPreviewContentKt.setStateFlag(stateFlag,
                        true);
                PhotoPreviewContentKt.setStateFlagCopy(stateFlagCopy,
                        false);
                return Unit.INSTANCE;
            case 1:
                MutableState visibleState = (MutableState) first;
                Function1 callback = (Function1) second;
                visibleState.setValue(Boolean.FALSE);
                callback.invoke(VipUtil.LoraPurchaseDisplayMode.DEFAULT);
                return Unit.INSTANCE;
            default:
                ((Function1) first)
                        .invoke((EffectRunUiState) second);
                return Unit.INSTANCE;
        }
    }
}
