/*
 * Redraws the whole save screen through SaveScreenKtKt.SaveScreen. It passes the view model, two
 * actions, two one-argument callbacks and the content padding captured at construction, plus the
 * adjusted mask.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.save.viewmodel.SaveViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SaveScreenContent implements Function2 {
    public final int changedFlags;
    public final SaveViewModel viewModel;

    public final Function0 firstAction;

    public final Function0 secondAction;

    public final Function1 firstItemAction;

    public final Function1 secondItemAction;

    public final PaddingValues contentPadding;

    /**
     * The two Function0 and two Function1 arguments are stored under matching fields and forwarded
     * in this same order. Swapping two of the same type still compiles but rewires the screen's
     * callbacks.
     */
    public SaveScreenContent(SaveViewModel saveViewModel, Function0<Unit> function0, Function0<Unit> function02, Function1 function1, Function1 function12, PaddingValues paddingValues, int changedFlags) {
        this.viewModel = saveViewModel;
        this.firstAction = function0;
        this.secondAction = function02;
        this.firstItemAction = function1;
        this.secondItemAction = function12;
        this.contentPadding = paddingValues;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 8 becomes 9.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SaveViewModel saveViewModel = this.viewModel;
        Function0<Unit> function0 = this.firstAction;
        // The view model is the same instance captured at construction, so state the screen reads
        // comes from it, not from a copy.
        SaveScreenKtKt.SaveScreen(saveViewModel, function0, this.secondAction, this.firstItemAction, this.secondItemAction, this.contentPadding, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
