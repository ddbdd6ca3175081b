/*
 * Kotlin no-argument callback whose behavior depends on kind: 0 asks a product presenter to run a
 * deferred product selection, and any other value opens the album for the home card held in a
 * Compose state. The meaning of owner and argument changes with kind, so the casts below throw
 * ClassCastException if a caller pairs them wrongly.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.library.talnenix.bean.ProductListData;
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;
import com.renvozo.picchi.business.main.home.HomeCard;
import com.renvozo.picchi.businessv2.album.AlbumConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionFunction implements Function0 {
    public final Object argument;
    public final Object owner;
    public final int kind;

    public MultiActionFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ProductPresenter productPresenter = (ProductPresenter) this.owner;
                ProductListData.ListData listData = (ProductListData.ListData) this.argument;
                // When the presenter runs the nested action, it calls selectProduct(listData,
                // true).
                productPresenter.performAction(new NotificationSettingsAction(0, productPresenter, listData));
                return Unit.INSTANCE;
            default:
                State state = (MutableState) this.owner;
                HomeViewModel homeViewModel = (HomeViewModel) this.argument;
                // The state is read at invoke time, not at construction, so the latest card is
                // used; a null card opens nothing.
                HomeCard homeCard = (HomeCard) state.getValue();
                if (homeCard != null) {
                    homeViewModel.openAlbum(homeCard, AlbumConstants.HOME);
                }
                return Unit.INSTANCE;
        }
    }
}
