/*
 * Zero-argument callback holding a ViewModel whose concrete class must match id, since each branch
 * casts target before use.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.lifecycle.ViewModel;

import app.project.state.ProjectListEvent;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Id 0 closes the album preview; any other id dismisses the sidebar's delete confirmation.
public final class PreviewViewModelLambda implements Function0 {
    public final int id;
    public final ViewModel target;

    public PreviewViewModelLambda(ViewModel target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override public final Object invoke() {
        switch (id) {
            case 0:
                AlbumViewModel vm = (AlbumViewModel) target;
                vm.setPreviewVisible(false);
                // Selection is cleared only when the config's multiSelect is false; with
                // multiSelect true the selection kept so far survives closing the preview.
                if (!vm.getConfig().multiSelect) {
                    vm.clearSelection();
                }
                return Unit.INSTANCE;
            default:
                ((SidebarViewModel) target).onEvent(ProjectListEvent.DismissDeleteConfirmDialog.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
