/*
 * Zero-argument callback that turns the live photo off through the service's deactivate call
 * rather than activate(false), then writes false into two Compose MutableState holders through
 * setter helpers in PhotoPreviewContentKt.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Deactivates the live photo and clears both state flags.
public final class LivePhotoResetAction implements Function0 {
    public final LivePhotoService livePhotoService;
    public final MutableState stateFlag;
    public final MutableState stateFlagCopy;

    public LivePhotoResetAction(LivePhotoService livePhotoService, MutableState stateFlag,
            MutableState stateFlagCopy) {
        this.livePhotoService = livePhotoService;
        this.stateFlag = stateFlag;
        this.stateFlagCopy = stateFlagCopy;
    }

    @Override public final Object invoke() {
        // Both flags are reset only after deactivate returns; an exception from it would leave
        // them untouched.
        livePhotoService.deactivate();
        PhotoPreviewContentKt.setStateFlag(stateFlag, false);
        PhotoPreviewContentKt.setStateFlagCopy(stateFlagCopy,
                false);
        return Unit.INSTANCE;
    }
}
