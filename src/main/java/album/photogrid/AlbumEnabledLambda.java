/*
 * Replays AlbumItemComposables.EnabledIndicator with a stored enabled flag and Modifier each time
 * it is invoked with a Composer, and returns Unit.
 */
package album.photogrid;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumEnabledLambda implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final Modifier modifier;

    /**
     * The constructor's argument order is modifier, flags, enabled, which differs from the order
     * EnabledIndicator takes.
     */
    public AlbumEnabledLambda(Modifier modifier, int i, boolean enabled) {
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        Composer composer2 = (Composer) composer;
        ((Integer) i).intValue();
        // The flags get bit 0 set before updateChangedFlags; a stored 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AlbumItemComposables.EnabledIndicator(this.enabled, this.modifier, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
