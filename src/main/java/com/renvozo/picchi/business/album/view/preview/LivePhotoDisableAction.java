/*
 * Zero-argument callback that reports a failed live photo state through onFailed, then passes
 * false to the live photo service's activate and writes false into a Compose MutableState; it
 * always returns Unit.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.usecase.LivePhotoState;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the failure callback when needed, turns the live photo off and clears the state flag.
public final class LivePhotoDisableAction implements Function0 {
    public final LivePhotoState useCaseState;
    public final Function0 onFailed;
    public final LivePhotoService livePhotoService;
    public final MutableState stateFlag;

    public LivePhotoDisableAction(LivePhotoState useCaseState, Function0 onFailed,
            LivePhotoService livePhotoService, MutableState stateFlag) {
        this.useCaseState = useCaseState;
        this.onFailed = onFailed;
        this.livePhotoService = livePhotoService;
        this.stateFlag = stateFlag;
    }

    @Override public final Object invoke() {
        // instanceof is false for null and for every non-failure subtype, so onFailed runs only
        // for FailedState; the deactivation below happens either way.
        if (useCaseState instanceof LivePhotoState.FailedState) {
            onFailed.invoke();
        }
        livePhotoService.activate(false);
        stateFlag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
