/*
 * Runs on a tap to drop one photo id from the view model's selection. Unless live-photo mode is
 * on, it first clears that photo's visual selection, then rewrites the UI state in a
 * compare-and-set loop, and finally asks the view model to refresh its live-photo request. Nothing
 * changes while the view model is finishing a selection.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

import app.album.mode.AlbumUIState;
import app.album.mode.MediaItem;

/**
 * Removes one photo from the selection and drops its visual detections from the UI state.
 */
public final class RemoveSelectedItem implements Function0 {
    public final AlbumViewModel viewModel;
    public final MediaItem item;

    public RemoveSelectedItem(AlbumViewModel viewModel, MediaItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Only the id is used, so every selected entry with the same id is removed, not just this
        // instance.
        long id = item.getId();
        AlbumViewModel viewModel = this.viewModel;
        StateFlowImpl uiState = viewModel.getUiState();
        // While finishingSelection is true, the tap is a no-op that returns Unit.
        if (!viewModel.finishingSelection) {
            if (!viewModel.livePhotoMode) {
                MediaItem selected = null;
                // Searches the pre-update snapshot for the first match. If nothing matches,
                // removeVisualSelection is skipped.
                for (Object element : (Iterable) ((AlbumUIState) uiState.getValue()).getSelectedPhotos()) {
                    if (((MediaItem) element).getId() == id) {
                        selected = (MediaItem) element;
                        break;
                    }
                }
                if (selected != null) {
                    viewModel.removeVisualSelection(selected);
                }
            }
            Object expected;
            AlbumUIState state;
            ArrayList remaining;
            // Read, filter and compareAndSet repeat until no other writer has changed the state
            // between read and write. The list is rebuilt from each fresh read, so a concurrent
            // update is not overwritten.
            do {
                expected = uiState.getValue();
                state = (AlbumUIState) expected;
                remaining = new ArrayList<>();
                for (Object element : (Iterable) state.getSelectedPhotos()) {
                    if (((MediaItem) element).getId() != id) {
                        remaining.add(element);
                    }
                }
            } while (!uiState.compareAndSet(expected,
                    AlbumUIState.copy$default(state, false, null, null, false, false, remaining, false, false, null, null, null, null,
                    MapsKt.minus(state.getVisualDetections(), Long.valueOf(id)), false, false, null, null, null, null, false, null, false, null,
                    false, null, 67104735)));
            // Runs once per invocation, after the new state is committed.
            viewModel.updateLivePhotoRequest();
        }
        return Unit.INSTANCE;
    }
}
