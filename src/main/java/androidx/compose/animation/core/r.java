package androidx.compose.animation.core;

import androidx.activity.compose.d_2;
import androidx.activity.result.k_2;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class r implements Function0 {
    public final int a;
    public final Object b;

    public r(Object receiver, int kind) {
        this.a = kind;
        this.b = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return SeekableTransitionState.a((SeekableTransitionState) this.b);
            case 1:
                return AccountAgreeRuleFragment.onAgree((AccountAgreeRuleFragment) this.b);
            case 2:
                ((MutableState) this.b).setValue(null);
                return Unit.INSTANCE;
            default:
                ((d_2) this.b).a(k_2.a());
                return Unit.INSTANCE;
        }
    }
}
