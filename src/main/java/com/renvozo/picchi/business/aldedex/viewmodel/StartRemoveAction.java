/*
 * Two-argument callback that hands a pair of bitmaps and the captured key to background work on
 * the retouch view model, then returns Unit. Both arguments are cast to Bitmap, so any other type
 * fails with ClassCastException before anything is passed on.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StartRemoveAction implements Function2 {

    public final String key;

    public final RetouchEditVM viewModel;

    public StartRemoveAction(RetouchEditVM viewModel, String key) {
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public final Object invoke(Object firstBitmap, Object secondBitmap) {
        RetouchEditVM viewModel = this.viewModel;
        // Launches the removal in the view model's scope.
        kotlinx.coroutines.g_2.c(ViewModelKt.getViewModelScope(viewModel), null, null, new EraseEditVM$startRemove$1$1(viewModel, this.key, (Bitmap) firstBitmap, (Bitmap) secondBitmap, null), 3);
        return Unit.INSTANCE;
    }
}
