/*
 * Stores the arguments of one OperationPopup call: items, modifier, exposure reporter, click
 * action, show and dismiss callbacks, and a change mask. When invoked with a Composer, it calls
 * OperationPopupKt.OperationPopup with them again, in the same order the constructor received
 * them.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.common.operationpopup.ImageClickAction;
import com.renvozo.picchi.business.common.operationpopup.PopupExposureReporter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OperationPopupRecomposeAlt implements Function2 {
    public final int $$changed;
    public final PopupExposureReporter $data;
    public final Modifier $modifier;
    public final Function0<Unit> $onDismiss;
    public final Function0<Unit> $onShow;
    public final ImageClickAction $style;
    /**
     * An untyped ArrayList of popup items, forwarded unchanged as OperationPopup's first argument.
     */
    public final ArrayList $items;

    public OperationPopupRecomposeAlt(ArrayList items, Modifier modifier, PopupExposureReporter data, ImageClickAction style, Function0<Unit> onShow, Function0<Unit> onDismiss, int changed) {
        this.$items = items;
        this.$modifier = modifier;
        this.$data = data;
        this.$style = style;
        this.$onShow = onShow;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The stored mask is ORed with 1 and passed through updateChangedFlags. No default mask is
        // stored or passed.
        OperationPopupKt.OperationPopup(this.$items, this.$modifier, this.$data, this.$style, this.$onShow, this.$onDismiss, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
