/*
 * Function2 to be invoked with a Composer to re-run the album confirm dialog, reusing the stored
 * confirm and cancel callbacks and the flags it was built with.
 */
package app.album.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restarts the confirm dialog composable with updated changed flags.
public final class RecomposeAction implements Function2 {
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final int flags;

    public RecomposeAction(Function0 onConfirm, Function0 onCancel, int flags) {
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // The low bit is set on the stored flags before they pass through updateChangedFlags; the
        // second invoke argument is not used.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AlbumDialogs.ConfirmDialog(onConfirm, onCancel, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
