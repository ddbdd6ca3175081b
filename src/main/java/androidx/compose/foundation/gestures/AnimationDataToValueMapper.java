/*
 * Casts the single argument to AnimationData and returns what AnimationDataConverter.b gives for
 * it.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class AnimationDataToValueMapper implements Function1 {
    @Override
    public final Object invoke(Object data) {
        return AnimationDataConverter.b((AnimationData) data);
    }
}
