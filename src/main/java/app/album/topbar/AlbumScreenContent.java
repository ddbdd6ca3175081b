/*
 * Restart lambda for the album screen's Compose content. When Compose re-runs this scope, it calls
 * ABTestingProvider.content again with the captured view model, UI state and modifier, plus the
 * composer it is handed.
 */
package app.album.topbar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import app.album.mode.AlbumUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumScreenContent implements Function2 {

    /**
     * Changed-flag bits from the first call, reused on every restart.
     */
    public final int changedFlags;
    public final AlbumUIState state;
    public final AlbumViewModel viewModel;
    public final Modifier modifier;

    public AlbumScreenContent(AlbumViewModel albumViewModel, AlbumUIState albumUIState, Modifier modifier, int i) {
        this.viewModel = albumViewModel;
        this.state = albumUIState;
        this.modifier = modifier;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The second argument is only checked to be an Integer. OR-ing 1 sets Compose's force bit
        // before updateChangedFlags adapts the flags for the restarted call.
        ABTestingProvider.content(this.viewModel, this.state, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
