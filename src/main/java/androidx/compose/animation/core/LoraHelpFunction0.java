/*
 * Holds four unrelated no-argument callbacks behind one Function0. The kind field selects the
 * branch, and target is cast to whatever type that branch expects.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity;
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraHelpFunction0 implements Function0 {
    // Selects the branch taken in invoke().
    public final int kind;
    /**
     * Must be an AnimationState, the help-center activity, the view model or a MutableState for
     * kinds 0 to 3 in turn.
     */
    public final Object target;

    public LoraHelpFunction0(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SuspendAnimationKt.j((AnimationState) this.target);
            case 1:
                return AccountSdkHelpCenterActivity.obtainViewModel((AccountSdkHelpCenterActivity) this.target);
            case 2:
                ((LoraViewModel) this.target).setViewType(LoraCreationViewType.CREATION_LIST);
                return Unit.INSTANCE;
            // Kind 3 and any larger or negative kind end up here and clear the flag to false.
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
