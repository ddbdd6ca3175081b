/*
 * Re-invokes BottomControlBar when Compose restarts its scope, passing the thirteen values
 * captured at construction together with the Composer it receives. The captured fields never
 * change, so a restart redraws the bar with the same view model, strings, ratio, progress and
 * callbacks it was built with. Only the recomposition flags are refreshed on each call.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType;
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AldeDexContentComposable implements Function2 {
    public final AldeDexRootVM rootViewModel;
    public final String title;
    public final String hint;
    public final float aspectRatio;
    public final Function0<Unit> resetImage;
    public final Function1 selectedChanged;
    public final Function0<Unit> rotateLeft;
    public final String label;
    public final float progress;
    public final AldeDexRatioType selectedRatioType;
    public final Function1 onRatioSelected;
    public final Function1 onProgressChanged;
    public final Function2 content;
    /**
     * The recomposition flags are split across changedFlags and changedFlags1 because one int
     * holds the flag bits for only ten parameters and there are thirteen here; flags is a separate
     * word.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int flags;

    public AldeDexContentComposable(
            AldeDexRootVM rootViewModel,
            String title,
            String hint,
            float aspectRatio,
            Function0<Unit> resetImage,
            Function1 selectedChanged,
            Function0<Unit> rotateLeft,
            String label,
            float progress,
            AldeDexRatioType selectedRatioType,
            Function1 onRatioSelected,
            Function1 onProgressChanged,
            Function2 content,
            int changedFlags,
            int changedFlags1,
            int flags) {
        this.rootViewModel = rootViewModel;
        this.title = title;
        this.hint = hint;
        this.aspectRatio = aspectRatio;
        this.resetImage = resetImage;
        this.selectedChanged = selectedChanged;
        this.rotateLeft = rotateLeft;
        this.label = label;
        this.progress = progress;
        this.selectedRatioType = selectedRatioType;
        this.onRatioSelected = onRatioSelected;
        this.onProgressChanged = onProgressChanged;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        int idx = ((Number) object1).intValue();
        // ORing in 1 sets the force bit so the restarted call runs its body instead of skipping.
        // Only the first word carries that bit, so changedFlags1 goes through updateChangedFlags
        // without it.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // flags is handed on exactly as stored, without updateChangedFlags, and every other
        // argument keeps the order of the constructor.
        AldeDexContentViewKtKt.BottomControlBar(this.rootViewModel, this.title, this.hint, this.aspectRatio, this.resetImage, this.selectedChanged, this.rotateLeft, this.label, this.progress, this.selectedRatioType, this.onRatioSelected, this.onProgressChanged, this.content, composer, changed, changed1, this.flags);
        return Unit.INSTANCE;
    }
}
