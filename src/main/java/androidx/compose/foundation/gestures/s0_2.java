package androidx.compose.foundation.gestures;

import androidx.activity.compose.d_2;
import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value. The default branch passes a fixed file name string to
 * the captured object and returns Unit.
 */
public final class s0_2 implements Function0 {
    public final int a;
    public final Object b;

    public s0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return MouseWheelScrollingLogic.b((kotlinx.coroutines.channels.g_2) this.b);
            case 1:
                return PagerState.a((PagerState) this.b);
            default:
                ((d_2) this.b).a("face_landmarks.json");
                return Unit.INSTANCE;
        }
    }
}
