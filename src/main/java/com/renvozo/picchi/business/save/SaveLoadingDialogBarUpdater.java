/*
 * Restart callback that calls SaveProgressView again with the captured size and flags whenever its
 * scope recomposes. The Integer argument is read but not used. The stored changed mask has its
 * lowest bit set and is passed through updateChangedFlags first.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveLoadingDialogBarUpdater implements Function2 {
    public final float size;
    public final int flags;
    public final int changedFlags;

    public SaveLoadingDialogBarUpdater(float size, int flags, int changedFlags) {
        this.size = size;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SaveLoadingDialogKt.SaveProgressView(this.size, this.flags, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
