/*
 * Groups four unrelated Function0 actions and picks one by kind at invoke. Kind 0 runs a
 * launch-failure report on a given executor, kind 1 removes a photo by id from an album view
 * model's state, kind 2 clears a boolean state and sends a default display mode to a handler, and
 * any other kind forwards a debug event to a handler. first and second must have the types that
 * the chosen branch casts to, or a ClassCastException follows.
 */
package androidx.credentials.playservices.controllers.miretra.getcredential;

import album.AlbumUiState;
import album.PhotoItem;

import androidx.compose.runtime.MutableState;
import androidx.credentials.CredentialManagerCallback;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.foundation.debug.dokit.DebugDokitEvent;
import com.renvozo.picchi.foundation.util.VipUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class GetCredentialDispatchAction implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public GetCredentialDispatchAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.kind) {
            case 0:
                // onError happens when and where the executor runs the LaunchFailureNotifier, not
                // as part of this switch.
                Executor executor = (Executor) this.first;
                CredentialManagerCallback credentialCallback = (CredentialManagerCallback) this.second;
                executor.execute(new LaunchFailureNotifier(credentialCallback));
                return Unit.INSTANCE;
            case 1:
                AlbumViewModel albumViewModel = (AlbumViewModel) this.first;
                long j = ((PhotoItem) this.second).id;
                StateFlowImpl stateFlowImpl = albumViewModel.uiStateFlow;
                // When the view model is locked, nothing is removed and neither change hook runs.
                if (!albumViewModel.isLocked) {
                    // A linear scan finds the first item whose id equals j. obj ends null when
                    // none match, so onItemRemoved is skipped, but the removal loop below still
                    // runs.
                    Iterator it = ((Iterable) ((AlbumUiState) stateFlowImpl.getValue()).items).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            obj = null;
                            break;
                        }
                        obj = it.next();
                        if (((PhotoItem) obj).id == j) {
                            break;
                        }
                    }
                    PhotoItem removedItem = (PhotoItem) obj;
                    if (removedItem != null) {
                        albumViewModel.onItemRemoved(removedItem);
                    }
                    // Drop the item from the state, retrying until the compare-and-set succeeds
                    while (true) {
                        // The state is re-read on each pass, so a lost compare-and-set rebuilds
                        // from the latest items instead of overwriting another writer's change.
                        // Example: with ids [3, 7, 7, 9] and j = 7, the first 7 goes to
                        // onItemRemoved and [3, 9] remains, because the filter drops every match.
                        Object value = stateFlowImpl.getValue();
                        AlbumUiState albumUiState = (AlbumUiState) value;
                        Iterable<PhotoItem> iterable = (Iterable) albumUiState.items;
                        ArrayList arrayList = new ArrayList();
                        for (PhotoItem item : iterable) {
                            if (item.id != j) {
                                arrayList.add(item);
                            }
                        }
                        // The filtered list and a copy of itemsById without key j go into the same
                        // swap, so the list and the map change together or not at all.
                        if (stateFlowImpl.compareAndSet(value, AlbumUiState.copy$default(albumUiState, false, null, null, false, false, arrayList, false, false, null, null, null, null, MapsKt.minus(albumUiState.itemsById, Long.valueOf(j)), false, false, null, null, null, null, false, null, false, null, false, null, 67104735))) {
                            break;
                        }
                    }
                    albumViewModel.onItemsChanged();
                }
                return Unit.INSTANCE;
            case 2:
                ((MutableState) this.first).setValue(Boolean.FALSE);
                ((Function1) this.second).invoke(VipUtil.LoraPurchaseDisplayMode.DEFAULT);
                return Unit.INSTANCE;
            default:
                ((Function1) this.first).invoke((DebugDokitEvent) this.second);
                return Unit.INSTANCE;
        }
    }
}
