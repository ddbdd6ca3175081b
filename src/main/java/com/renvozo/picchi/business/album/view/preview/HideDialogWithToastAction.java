/*
 * Closes the live photo dialog like the plain hide action, with a toast added. It cancels the
 * player, passes a fixed integer to ToastUtil.show, and then writes false to the dialog-visibility
 * and loading states via MessageInput.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.ToastUtil;

public final class HideDialogWithToastAction implements Function0 {
    public final LivePhotoPlayer livePhotoPlayer;
    public final MutableState dialogVisible;
    public final MutableState loadingState;

    public HideDialogWithToastAction(LivePhotoPlayer livePhotoPlayer, MutableState dialogVisible, MutableState loadingState) {
        this.livePhotoPlayer = livePhotoPlayer;
        this.dialogVisible = dialogVisible;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        this.livePhotoPlayer.cancel();
        // The toast sits between the cancel and the state writes, so it is raised on every call,
        // even if both states are already false.
        ToastUtil.show(2131953615);
        MessageInput.setDialogVisible(this.dialogVisible, false);
        MessageInput.setLoading(this.loadingState, false);
        return Unit.INSTANCE;
    }
}
