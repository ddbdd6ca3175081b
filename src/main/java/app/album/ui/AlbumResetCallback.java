/*
 * Function0 callback with two behaviours chosen by kind: kind 0 resets part of an AlbumViewModel's
 * UI state and then rechecks the Lora generate count, while any other kind passes a
 * TextDragObserver target to a helper and returns that helper's result.
 */
package app.album.ui;

import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextDragObserver;

import app.album.mode.AlbumUIState;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class AlbumResetCallback implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumResetCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AlbumViewModel viewModel = (AlbumViewModel) this.target;
                StateFlowImpl state = viewModel.getUiState();
                // Compare-and-set retry loop: if another writer changes the state between getValue
                // and compareAndSet, the copy is rebuilt from the newer value, so that write is
                // not lost.
                while (true) {
                    Object current = state.getValue();
                    if (state.compareAndSet(current, AlbumUIState.copy((AlbumUIState) current, false, null, null, false, false, null, false, false, null, null, null, null, null, false, false, null, null, null, null, false, null, false, null, false, null, 62914559))) {
                        break;
                    }
                }
                // Runs only after the updated state has been published.
                viewModel.checkLoraGenerateCount(false);
                return Unit.INSTANCE;

            default:
                return LongPressTextDragObserverKt.d((TextDragObserver) this.target);
        }
    }
}
