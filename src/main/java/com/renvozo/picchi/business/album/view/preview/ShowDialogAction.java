/*
 * Writes true to the dialog-visibility state and false to the loading state through MessageInput.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowDialogAction implements Function0 {
    public final MutableState dialogVisible;
    public final MutableState loadingState;

    public ShowDialogAction(MutableState dialogVisible, MutableState loadingState) {
        this.dialogVisible = dialogVisible;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke() {
        MessageInput.setDialogVisible(this.dialogVisible, true);
        // Loading is reset as the dialog opens, so a stale true from an earlier use is cleared.
        MessageInput.setLoading(this.loadingState, false);
        return Unit.INSTANCE;
    }
}
