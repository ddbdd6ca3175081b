/*
 * Receives two Boolean results and hides the dialog. It then forwards both results to the callback
 * held in callbackState, if one is set, and finally resets that holder to null.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfirmCallbackAction implements Function2 {
    public final MutableState visibleState;
    public final MutableState callbackState;

    public ConfirmCallbackAction(MutableState mutableState, MutableState mutableState2) {
        this.visibleState = mutableState;
        this.callbackState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean)obj;
        // getClass makes a null argument throw NullPointerException before any state is written.
        bool.getClass();
        Boolean bool2 = (Boolean)obj2;
        bool2.getClass();
        this.visibleState.setValue(false);
        Function2 function2 = (Function2)this.callbackState.getValue();
        // When no callback is stored, only the dialog is hidden.
        if (function2 != null) {
            function2.invoke(bool, bool2);
        }
        // This runs only if the callback returns normally. If the callback throws, the stored
        // callback stays in place.
        this.callbackState.setValue(null);
        return Unit.INSTANCE;
    }
}
