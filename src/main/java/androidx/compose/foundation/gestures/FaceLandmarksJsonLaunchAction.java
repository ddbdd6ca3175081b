package androidx.compose.foundation.gestures;

import androidx.activity.compose.ManagedActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value. The default branch passes a fixed file name string to
 * the captured object and returns Unit.
 */
public final class FaceLandmarksJsonLaunchAction implements Function0 {
    public final int kind;
    public final Object target;

    public FaceLandmarksJsonLaunchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 (mouse-wheel and pager lambdas) were library code that the shrinker merged
        // into this class; the library runs its own.
        switch (this.kind) {
            default:
                ((ManagedActivityResultLauncher) this.target).launch("face_landmarks.json");
                return Unit.INSTANCE;
        }
    }
}
