/*
 * Works like the play action, with the same Failed check before onConfirm, but it finishes the
 * player with false. Only after that does it write Boolean.FALSE straight into the dialog state
 * rather than going through MessageInput. The order is reversed here: the player finishes before
 * the dialog state changes.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.album.usecase.LivePhotoPreviewState;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LivePhotoStopAction implements Function0 {
    public final LivePhotoPreviewState action;
    public final Function0 onConfirm;
    public final LivePhotoPlayer livePhotoPlayer;
    public final MutableState dialogState;

    public LivePhotoStopAction(LivePhotoPreviewState livePhotoPreviewState, Function0 onConfirm, LivePhotoPlayer livePhotoPlayer, MutableState dialogState) {
        this.action = livePhotoPreviewState;
        this.onConfirm = onConfirm;
        this.livePhotoPlayer = livePhotoPlayer;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        if (this.action instanceof LivePhotoPreviewState.Failed) {
            this.onConfirm.invoke();
        }
        this.livePhotoPlayer.finish(false);
        Boolean falseValue = Boolean.FALSE;
        this.dialogState.setValue(falseValue);
        return Unit.INSTANCE;
    }
}
