package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;

public final class ColorHashing {
    public static int hashColor(int initialHash, int multiplier, long color) {
        // Same combine step as the other hash helpers. Int overflow wraps silently.
        return (Long.hashCode(color) + initialHash) * multiplier; // Color hashes as its packed value
    }
}
