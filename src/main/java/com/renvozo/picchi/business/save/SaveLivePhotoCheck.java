/*
 * Decides what happens on save. If a live photo is selected and the "enabled" flag under the
 * LivePhotoConfig provider key is on, it raises a dialog flag. Otherwise it saves right away as
 * MediaType.IMAGE.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.businessv2.album.MediaType;
import com.renvozo.picchi.foundation.http.helper.LivePhotoConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SaveLivePhotoCheck implements Function0<Unit> {
    public final MutableState livePhotoSelected;

    public final MutableState showLivePhotoDialog;

    public final Function1 onSave;

    /**
     * The parameter order differs from the field order: the save callback comes first, then the
     * selected state, then the dialog state.
     */
    public SaveLivePhotoCheck(Function1 function1, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2) {
        this.onSave = function1;
        this.livePhotoSelected = mutableState;
        this.showLivePhotoDialog = mutableState2;
    }

    @Override
    public final Unit invoke() {
        // Example: selected and flag both true sets the dialog state and skips onSave. Selected
        // with the flag false saves as IMAGE. Not selected saves as IMAGE without reading config.
        if (((Boolean) this.livePhotoSelected.getValue()).booleanValue()) {
            // The default is false, so a missing flag leads to a plain image save.
            if (com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper.INSTANCE.getBooleanConfig(LivePhotoConfig.INSTANCE.getProvider().getConfigKey(), "enabled", false)) {
                // No save starts here; whatever observes this state must act on it.
                this.showLivePhotoDialog.setValue(Boolean.TRUE);
            } else {
                this.onSave.invoke(MediaType.IMAGE);
            }
        } else {
            this.onSave.invoke(MediaType.IMAGE);
        }
        return Unit.INSTANCE;
    }
}
