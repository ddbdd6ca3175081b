/*
 * Folds two one-argument callbacks into one Function1 class and picks the behaviour by kind.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DelegatingCallback implements Function1 {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // kind must match target: 0 needs a MutableState and an IntSize argument, and any other
        // value needs the fragment and an Integer. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(IntSize.box_impl(((IntSize) arg).unbox_impl()));
                return Unit.INSTANCE;
            default:
                // The fragment call's result is returned as is, while case 0 returns Unit.
                return NormalBindPhoneDialogFragment.showInputFragment((NormalBindPhoneDialogFragment) this.target, (Integer) arg);
        }
    }
}
