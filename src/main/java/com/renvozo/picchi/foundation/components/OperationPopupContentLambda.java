/*
 * Composable content for OperationPopupManager.show. When the composer must run, it builds two
 * remembered callbacks: a DismissPopupAction keyed on the popup controller and a HelpSwitchAction
 * keyed on the fragment. It then passes those callbacks, the popup list, the model and the config
 * to OperationPopupContent. Otherwise it skips to the end of its group. Remembering the callbacks
 * keeps the same Function0 instances from one recomposition to the next while their keys stay the
 * same.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.ArrayList;

import com.renvozo.library.account.activity.help.HelpSwitchAction;
import com.renvozo.picchi.business.common.operationpopup.OperationPopupConfig;
import com.renvozo.picchi.business.common.operationpopup.OperationPopupController;
import com.renvozo.picchi.business.common.operationpopup.OperationPopupModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import popup.DismissPopupAction;

public final class OperationPopupContentLambda implements Function2 {
    public final OperationPopupModel popupA;
    public final ArrayList popups;
    public final OperationPopupController popupC;
    public final OperationPopupConfig popupB;
    public final androidx.fragment.app.t fragment;

    public OperationPopupContentLambda(final ArrayList list, final OperationPopupModel operationPopupModel, final OperationPopupConfig operationPopupConfig, final OperationPopupController operationPopupController, final androidx.fragment.app.t fragment) {
        this.popups = list;
        this.popupA = operationPopupModel;
        this.popupB = operationPopupConfig;
        this.popupC = operationPopupController;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (Integer)o2;
        // The content runs unless the low two bits are 2 and the force bit is clear. An incoming
        // value of 2 lets the composer skip, and a value of 3 forces a run.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(454877370, intValue, -1, "com.renvozo.picchi.foundation.components.OperationPopupManager.show.<anonymous>.<anonymous>.<anonymous> (OperationPopup.kt:352)");
            }
            final OperationPopupController popupC = this.popupC;
            // changed() is checked before rememberedValue() because each call reads the composer's
            // next slot. Reordering them would pair the key with the wrong stored value.
            final boolean changed = composer.changed(popupC);
            Object rememberedValue = composer.rememberedValue();
            // A new DismissPopupAction is created only when the controller changed or the slot is
            // empty, which happens on first composition. In every other case the stored instance
            // is reused.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                final DismissPopupAction dismissPopupAction = new DismissPopupAction(popupC, 3);
                composer.updateRememberedValue(dismissPopupAction);
                rememberedValue = dismissPopupAction;
            }
            final Function0 function0 = (Function0)rememberedValue;
            final androidx.fragment.app.t fragment = this.fragment;
            int n;
            if (composer.changedInstance(fragment)) {
                n = 1;
            }
            else {
                n = 0;
            }
            // Both checks always run, because | does not short-circuit the way || does. Each
            // recomposition therefore reads the same number of composer slots, whatever the
            // fragment check returns.
            final boolean b = (n | (composer.changed(null) ? 1 : 0)) != 0x0;
            Object rememberedValue2 = composer.rememberedValue();
            // A new HelpSwitchAction is made when the combined key changed or the slot is empty,
            // and it is stored for later recompositions.
            if (b || rememberedValue2 == Composer.Companion.getEmpty()) {
                final HelpSwitchAction helpSwitchAction = new HelpSwitchAction(fragment, 3);
                composer.updateRememberedValue(helpSwitchAction);
                rememberedValue2 = helpSwitchAction;
            }
            // The second argument is null and the changed flags are 0, so OperationPopupContent
            // gets no change information and compares its own inputs.
            OperationPopupContentKt.OperationPopupContent(this.popups, null, this.popupA, this.popupB, function0, (Function0)rememberedValue2, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
