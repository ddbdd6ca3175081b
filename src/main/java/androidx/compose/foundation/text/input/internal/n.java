package androidx.compose.foundation.text.input.internal;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * a picks the branch; b is cast to the receiver type that branch needs.
 */
public final class n implements Function0 {
    public final int a;
    public final Object b;

    public n(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode;
        LivePhotoState livePhotoState;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            default:
                livePhotoState = (LivePhotoState) this.b;
                // Always passes true; this branch takes no other input.
                livePhotoState.activate$picchi(true);
                return Unit.INSTANCE;
        }
    }
}
