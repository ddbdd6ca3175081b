package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class p_2 implements Function0 {
    public final int a;
    public final Object b;

    public p_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                return QuickLoginFragment.runDialogItemClick((QuickLoginFragment) this.b);
            // Deactivates before showing the fixed toast; a wrong b type throws before either
            // happens.
            default:
                ((LivePhotoState) this.b).deactivate();
                ToastUtil.show(2131953655);
                return Unit.INSTANCE;
        }
    }
}
