/*
 * Zero-argument callback that mirrors LivePhotoDisableAction but ends with the live photo switched
 * on: it reports a captured FailedState through onFailed, writes false into the flag through
 * PhotoPreviewContentKt's setter, and then calls activate(true).
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.usecase.LivePhotoState;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Runs the failure callback when needed, clears the state flag and activates the live photo.
public final class LivePhotoToggleAction implements Function0 {
    public final LivePhotoState useCaseState;
    public final Function0 onFailed;
    public final LivePhotoService livePhotoService;
    public final MutableState stateFlag;

    public LivePhotoToggleAction(LivePhotoState useCaseState, Function0 onFailed,
            LivePhotoService livePhotoService, MutableState stateFlag) {
        this.useCaseState = useCaseState;
        this.onFailed = onFailed;
        this.livePhotoService = livePhotoService;
        this.stateFlag = stateFlag;
    }

    @Override public final Object invoke() {
        if (useCaseState instanceof LivePhotoState.FailedState) {
            onFailed.invoke();
        }
        // Unlike LivePhotoDisableAction, the flag is written before the service call, and through
        // the helper rather than by setValue directly.
        PhotoPreviewContentKt.setStateFlag(stateFlag, false);
        livePhotoService.activate(true);
        return Unit.INSTANCE;
    }
}
