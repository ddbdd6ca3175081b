/*
 * Reads the selected home card from a Compose MutableState when it runs and, if a card is
 * selected, reports it to the HomeViewModel as a creator DNA tap with the LIVE_PHOTO media type.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.home.HomeCardV2Item;
import com.renvozo.picchi.businessv2.album.MediaType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeAlbumSelectAction implements Function0<Unit> {
    public final MutableState<HomeCardV2Item> $selectedCardV2;
    public final HomeViewModel $viewModel;

    public HomeAlbumSelectAction(MutableState<HomeCardV2Item> selectedCardV2, HomeViewModel viewModel) {
        this.$selectedCardV2 = selectedCardV2;
        this.$viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The state is read on each call rather than at construction, so a selection made after
        // this callback was built is still picked up.
        HomeCardV2Item value = this.$selectedCardV2.getValue();
        // While no card is selected nothing is sent, and the call just returns Unit.
        if (value != null) {
            this.$viewModel.onCreatorDnaTapped(value, MediaType.LIVE_PHOTO);
        }
    }
}
