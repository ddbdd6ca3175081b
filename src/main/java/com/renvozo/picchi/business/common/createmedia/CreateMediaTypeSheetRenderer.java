/*
 * Replays one CreateMediaTypeBottomSheet call from captured arguments whenever it is invoked with
 * a Composer and an Integer, returning Unit. The Integer is unboxed but unused, so a null one
 * throws. The changed mask has its lowest bit set, for example 4 becomes 5, before it passes
 * through RecomposeScopeImplKt.updateChangedFlags.
 */
package com.renvozo.picchi.business.common.createmedia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CreateMediaTypeSheetRenderer implements Function2 {
    public final int flags;
    public final boolean expanded;
    public final String title;
    public final AppLoginTrigger trigger;
    public final Function0 onPhoto;
    public final Function0 onVideo;
    public final Function0 onDismiss;

    /**
     * Arguments arrive in the same order CreateMediaTypeBottomSheet takes them, with the changed
     * mask last, so adding a sheet parameter means changing both places.
     */
    public CreateMediaTypeSheetRenderer(boolean z, String str, AppLoginTrigger appLoginTrigger, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.expanded = z;
        this.title = str;
        this.trigger = appLoginTrigger;
        this.onPhoto = function0;
        this.onVideo = function02;
        this.onDismiss = function03;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        CreateMediaTypeBottomSheetKt.CreateMediaTypeBottomSheet(this.expanded, this.title, this.trigger, this.onPhoto, this.onVideo, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
