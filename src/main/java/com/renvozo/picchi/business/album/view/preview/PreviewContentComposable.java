/*
 * Two-argument callback that redraws PhotoPreviewPage with the captured view model, preview data
 * and modifier on the Composer handed to invoke.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the preview page again with the captured arguments.
public final class PreviewContentComposable implements Function2 {
    public final AlbumViewModel viewModel;
    public final PreviewData previewData;
    public final Modifier modifier;
    public final int changed;

    public PreviewContentComposable(AlbumViewModel viewModel, PreviewData previewData, Modifier modifier,
            int changed) {
        this.viewModel = viewModel;
        this.previewData = previewData;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        // The trailing argument is always 0 here, unlike PhotoPreviewBarComposable, which forwards
        // a captured value in that position; the flags are the captured value with bit 0 set,
        // passed through updateChangedFlags.
        PhotoPreviewPageKtKt.PhotoPreviewPage(viewModel, previewData, modifier, composer, cs, 0);
        return Unit.INSTANCE;
    }
}
