/*
 * Cancels the captured live photo player, then writes false to both the dialog-visibility and
 * loading states through MessageInput. It returns Unit so it can be passed wherever a Kotlin
 * no-argument callback is expected.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideDialogAction implements Function0 {
    public final LivePhotoPlayer livePhotoPlayer;
    public final MutableState dialogVisible;
    public final MutableState loadingState;

    public HideDialogAction(LivePhotoPlayer livePhotoPlayer, MutableState dialogVisible, MutableState loadingState) {
        this.livePhotoPlayer = livePhotoPlayer;
        this.dialogVisible = dialogVisible;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        // Cancelling comes first, so the player has already been told to stop when the dialog and
        // loading states change.
        this.livePhotoPlayer.cancel();
        MessageInput.setDialogVisible(this.dialogVisible, false);
        MessageInput.setLoading(this.loadingState, false);
        return Unit.INSTANCE;
    }
}
