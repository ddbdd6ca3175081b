/*
 * Packs two unrelated no-argument callbacks into one class and picks between them by the id given
 * at construction, so the expected type of $tmp0 depends on that id.
 */
package com.renvozo.picchi.business.home.views;

import androidx.activity.ComponentActivity;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.home.state.HomeUiEvent;
import com.renvozo.picchi.businessv2.album.MediaType;
import app.subscription.ui.BaseSubActivity;

public final class HomeBackOrEventAction implements Function0<Unit> {
    /**
     * Id 0 needs $tmp0 to be a HomeViewModel, and any other id needs a BaseSubActivity; a target
     * of the wrong kind fails with ClassCastException when invoked.
     */
    public final int id;
    public final Object $tmp0;

    public HomeBackOrEventAction(Object target, int id) {
        this.id = id;
        this.$tmp0 = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Selects which of the merged lambda bodies runs.
        switch (this.id) {
            // Sends an intro card tap that carries the IMAGE media type.
            case 0:
                ((HomeViewModel) this.$tmp0).handleIntent(new HomeUiEvent.IntroCardTapped(MediaType.IMAGE));
                return Unit.INSTANCE;
            default:
                // Every id other than 0 lands here, so both 1 and -5 trigger a back press.
                ComponentActivity activity = (BaseSubActivity) this.$tmp0;
                activity.onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
