/*
 * Two-argument callback in which the id and the runtime class of target must agree: the
 * constructor accepts any Object, so a target of the wrong class for its id fails with
 * ClassCastException only when invoke runs. Both branches use the captured modifier and build
 * their flags the same way.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.foundation.components.AlertInfo;
import com.renvozo.picchi.foundation.components.CommonAlertViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose entry for the preview next button (id 0) or an alert button (any other id).
public final class PreviewBarOrAlertComposable implements Function2 {
    public final Object target;
    public final Modifier modifier;
    public final int changed;
    public final int id;

    public PreviewBarOrAlertComposable(Object target, Modifier modifier, int changed, int id) {
        this.target = target;
        this.modifier = modifier;
        this.changed = changed;
        this.id = id;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        // Example: id 0 with an AlbumViewModel target draws the next button; id 5 with a BtnInfo
        // target reaches the default branch and draws the alert button.
        switch (id) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

                PhotoPreviewBottomBarKt.PreviewNextButton((AlbumViewModel) target, modifier, composer, cs);
                return Unit.INSTANCE;
            default:
                Composer alertComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Same flag derivation as the id 0 branch: lowest bit set on the captured value,
                // then updateChangedFlags.
                int alertFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

                CommonAlertViewKt.Button((AlertInfo.BtnInfo) target, modifier, alertComposer, alertFlags);
                return Unit.INSTANCE;
        }
    }
}
