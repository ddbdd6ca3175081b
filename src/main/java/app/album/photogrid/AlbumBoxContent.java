/*
 * Holds everything one album-mode grid cell needs so that Compose can draw it again later. When
 * called with a Composer and an int, `invoke` passes the stored box scope, item, index, selection
 * flag, view model, offset and UI state to `PhotoGridItemKt.loraAlbumModeContent`. The fields are
 * final and set once, so every call redraws the same cell with the same values.
 */
package app.album.photogrid;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import app.album.mode.AlbumUIState;
import app.album.mode.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumBoxContent implements Function2 {
    public final BoxScope scope;
    public final MediaItem item;
    public final int index;
    public final boolean selected;
    public final AlbumViewModel viewModel;
    public final float offset;
    public final AlbumUIState state;
    public final int changedFlags;

    public AlbumBoxContent(BoxScope scope, MediaItem item, int index, boolean selected, AlbumViewModel viewModel, float offset, AlbumUIState state, int changedFlags) {
        this.scope = scope;
        this.item = item;
        this.index = index;
        this.selected = selected;
        this.viewModel = viewModel;
        this.offset = offset;
        this.state = state;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Bit 0 is set on the stored flags before `updateChangedFlags` adjusts them, and the
        // result goes to the content call instead of the int passed in.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        PhotoGridItemKt.loraAlbumModeContent(scope, item, index, selected, viewModel, offset, state, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
