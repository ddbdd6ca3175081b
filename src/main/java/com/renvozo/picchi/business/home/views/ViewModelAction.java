/*
 * Callback whose two Object fields mean different things depending on kind. For 0 they hold a
 * state and a view model; for any other value they hold a consumer and the item to hand it.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.home.HomeCardV2Item;
import com.renvozo.picchi.business.save.viewmodel.SaveFeatureItem;
import com.renvozo.picchi.businessv2.album.MediaType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewModelAction implements Function0<Unit> {
    public final Object first;
    public final Object second;
    /**
     * A kind of 0 selects openCreatorDna, and every other value selects deliverFeatureItem.
     */
    public final int kind;

    public ViewModelAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        switch (this.kind) {
            case 0:
                return openCreatorDna();
            default:
                return deliverFeatureItem();
        }
    }

    public final Unit openCreatorDna() {
        // first must be a MutableState and second a HomeViewModel, otherwise these casts throw
        // ClassCastException.
        State state = (MutableState) this.first;
        HomeViewModel viewModel = (HomeViewModel) this.second;
        HomeCardV2Item item = (HomeCardV2Item) state.getValue();
        // A null value in the state means no card is chosen, so nothing is sent to the view model.
        if (item != null) {
            viewModel.onCreatorDnaTapped(item, MediaType.IMAGE);
        }
        return Unit.INSTANCE;
    }

    /**
     * Passes second, cast to SaveFeatureItem, to first, cast to Function1. Either cast throws if
     * the wrong kind of object was supplied.
     */
    private final Unit deliverFeatureItem() {
        ((Function1) this.first).invoke((SaveFeatureItem) this.second);
        return Unit.INSTANCE;
    }
}
