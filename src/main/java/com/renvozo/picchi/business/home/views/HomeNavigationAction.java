/*
 * Click callback with two behaviours chosen by variant. Variant 0 treats target as a HomeViewModel
 * and sends it EventClick. Any other value treats target as a Context and starts
 * AlbumTestActivity.
 */
package com.renvozo.picchi.business.home.views;

import android.content.Context;
import android.content.Intent;

import com.renvozo.picchi.business.album.AlbumTestActivity;
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import homemodel.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeNavigationAction implements Function0 {
    public final int variant;
    /**
     * The type of target depends on variant. A mismatch fails with a ClassCastException when
     * invoke runs.
     */
    public final Object target;

    public HomeNavigationAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        if (i == 0) {
            HomeViewModel viewModel = (HomeViewModel) this.target;
            viewModel.handleEvent(HomeEvent.EventClick.INSTANCE);
            return Unit.INSTANCE;
        }
        Context context = (Context) this.target;
        // The explicit intent is built from the same context that then launches it.
        context.startActivity(new Intent(context, (Class<?>) AlbumTestActivity.class));
        return Unit.INSTANCE;
    }
}
