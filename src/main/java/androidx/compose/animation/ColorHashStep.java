package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;

public final class ColorHashStep {

    /**
     * Same combining step as for booleans, using the color hash; int overflow wraps silently.
     */
    public static int hashColor(int hash, int multiplier, long color) {
        return (Long.hashCode(color) + hash) * multiplier; // Color hashes as its packed value
    }
}
