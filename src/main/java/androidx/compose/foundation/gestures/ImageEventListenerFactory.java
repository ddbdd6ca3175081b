/*
 * Coil listener factory that forwards each image request to EventListener.Factory.a, plus a static
 * hash-folding helper.
 */
package androidx.compose.foundation.gestures;

import coil3.EventListener;
import coil3.request.ImageRequest;

public final class ImageEventListenerFactory implements EventListener.Factory {
    // Folds a long's hash into a running hash code.
    public static int combineHash(int seed, int multiplier, long value) {
        // For example seed 1, multiplier 31 and value 5 give (5 + 1) * 31 = 186; larger results
        // wrap on int overflow.
        return (Long.hashCode(value) + seed) * multiplier;
    }

    @Override
    public EventListener create(ImageRequest imageRequest) {
        return EventListener.Factory.a(imageRequest);
    }
}
