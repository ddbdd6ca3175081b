package androidx.compose.foundation.text.input.internal;

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind picks the branch; target is cast to the receiver type that branch needs.
 */
public final class ActivateLivePhotoAction implements Function0 {
    public final int kind;
    public final Object target;

    public ActivateLivePhotoAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        LivePhotoState livePhotoState;
        // kind selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                livePhotoState = (LivePhotoState) this.target;
                // Always passes true; this branch takes no other input.
                livePhotoState.activate$picchi(true);
                return Unit.INSTANCE;
        }
    }
}
