/*
 * Zero-argument callback with the same steps as LivePhotoResetAction plus a toast between
 * deactivating the service and clearing the two flags; the toast shows the string resource
 * toast_edit_failed_please_re_select.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoService;

import toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Deactivates the live photo, shows a toast and clears both state flags.
public final class LivePhotoResetWithToastAction implements Function0 {
    public final LivePhotoService livePhotoService;
    public final MutableState stateFlag;
    public final MutableState stateFlagCopy;

    public LivePhotoResetWithToastAction(LivePhotoService livePhotoService, MutableState stateFlag,
            MutableState stateFlagCopy) {
        this.livePhotoService = livePhotoService;
        this.stateFlag = stateFlag;
        this.stateFlagCopy = stateFlagCopy;
    }

    @Override public final Object invoke() {
        livePhotoService.deactivate();
        // ToastUtil.show takes the resource id; the flags are cleared only after it returns, so
        // both holders end in the false state.
        ToastUtil.show(
                R.string.toast_edit_failed_please_re_select);
        PhotoPreviewContentKt.setStateFlag(stateFlag, false);
        PhotoPreviewContentKt.setStateFlagCopy(stateFlagCopy,
                false);
        return Unit.INSTANCE;
    }
}
