/*
 * Restart callback for the discount popup view. It keeps the view model, text size, title, both
 * callbacks and the changed mask from the original call, and calls saveDiscountPopupView with them
 * each time it is invoked. The Integer argument is ignored. The stored mask gets its lowest bit
 * set and goes through updateChangedFlags.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveScreenUpdater implements Function2 {
    public final SaveDiscountPopupData viewModel;
    public final float textSize;
    public final String title;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final int changedFlags;

    public SaveScreenUpdater(SaveDiscountPopupData saveDiscountPopupData, float f, String str, Function0 function0, Function0 function02, int i) {
        this.viewModel = saveDiscountPopupData;
        this.textSize = f;
        this.title = str;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The callbacks are passed on unchanged, so the popup keeps the same handlers it had
        // before the restart.
        Function0<Unit> function0 = this.onConfirm;
        Function0<Unit> function02 = this.onDismiss;
        SaveScreenKt.saveDiscountPopupView(this.viewModel, this.textSize, this.title, function0, function02, (Composer) obj, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
