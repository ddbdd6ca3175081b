/*
 * Wraps one of four no-argument callbacks as a Kotlin Function0, chosen by the int type given at
 * construction. invoke() casts the untyped target to the class that type expects, so a mismatched
 * pair throws ClassCastException when the callback runs rather than when it is built. The default
 * branch shares the static AttachedViewHolder.attachedView with other code, removing it from the
 * activity and clearing it.
 */
package com.renvozo.library.account.activity.help;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.picchi.business.aldedex.usecase.AldeDexRenderUseCase;
import com.renvozo.picchi.foundation.components.AttachedViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelpSwitchAction implements Function0 {
    /**
     * Selects the branch in invoke(): 0, 1 and 2 pick a case, and any other value falls to the
     * default.
     */
    public final int type;
    public final Object target;

    public HelpSwitchAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Returns whatever the activity helper returns, where the other branches return
                // Unit.
                return AccountSdkLogoffResultActivity.onLogoffResultAction((AccountSdkLogoffResultActivity) this.target);
            // Hides whatever the state drives by writing false into the MutableState.
            case 1:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                AldeDexRenderUseCase.onClear((AldeDexRenderUseCase) this.target);
                return Unit.INSTANCE;
            default:
                // Detach the attached compose view from the activity's content root
                Activity activity = (FragmentActivity) this.target;
                ComposeView composeView = AttachedViewHolder.attachedView;
                // Removal runs only when a view is held, so calling this with nothing attached is
                // harmless.
                if (composeView != null) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(composeView);
                }
                // Cleared even when nothing was removed, so the holder never keeps a view that is
                // no longer in the content root.
                AttachedViewHolder.attachedView = null;
                return Unit.INSTANCE;
        }
    }
}
