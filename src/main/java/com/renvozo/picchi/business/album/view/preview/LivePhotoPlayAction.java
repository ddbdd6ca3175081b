/*
 * Callback that, if the preview state captured at construction is Failed, first runs onConfirm. It
 * then hides the dialog through MessageInput and finishes the player with true. Because the state
 * object is fixed when the instance is built, a newer state is only seen by a newly built
 * instance.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.usecase.LivePhotoPreviewState;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LivePhotoPlayAction implements Function0 {
    public final LivePhotoPreviewState action;
    public final Function0 onConfirm;
    public final LivePhotoPlayer livePhotoPlayer;
    public final MutableState dialogState;

    public LivePhotoPlayAction(LivePhotoPreviewState livePhotoPreviewState, Function0 onConfirm, LivePhotoPlayer livePhotoPlayer, MutableState dialogState) {
        this.action = livePhotoPreviewState;
        this.onConfirm = onConfirm;
        this.livePhotoPlayer = livePhotoPlayer;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        // Any state other than Failed skips onConfirm and goes straight to hiding and finishing.
        if (this.action instanceof LivePhotoPreviewState.Failed) {
            this.onConfirm.invoke();
        }
        MessageInput.setDialogVisible(this.dialogState, false);
        this.livePhotoPlayer.finish(true);
        return Unit.INSTANCE;
    }
}
