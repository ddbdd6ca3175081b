/*
 * Restartable Compose body that keeps the enabled flag, modifier and changed mask of one
 * LoraSelectionIndicator call and replays the call on recomposition.
 */
package app.album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleComposable implements Function2<Composer, Integer, Unit> {

    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * The flag is the last constructor argument but the first one passed to
     * LoraSelectionIndicator.
     */
    public ToggleComposable(Modifier modifier, int changedFlags, boolean enabled) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Unit invoke(Composer composer, Integer unused) {
        PhotoGridItemKt.LoraSelectionIndicator(enabled, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
