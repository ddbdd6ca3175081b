/*
 * Notifies an AudioOutput.Listener of an underrun when a ListenerSet runs it, and offers an int
 * helper. For example, multiplyAdd(3, 4, 5, 6) gives 3*4+5+6 = 23, wrapping on int overflow.
 */
package androidx.compose.runtime;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.audio.AudioOutput;

public final class AudioUnderrunListenerEvent implements ListenerSet.Event {
    public static int multiplyAdd(int value, int multiplier, int addend, int offset) {
        return value * multiplier + addend + offset;
    }

    @Override
    public void invoke(Object obj) {
        ((AudioOutput.Listener) obj).onUnderrun();
    }
}
