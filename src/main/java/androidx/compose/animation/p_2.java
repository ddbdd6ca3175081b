package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;

public final class p_2 {

    /**
     * Same combining step as for booleans, using the color hash; int overflow wraps silently.
     */
    public static int a(int hash, int multiplier, long color) {
        return (Long.hashCode(color) + hash) * multiplier; // Color hashes as its packed value
    }
}
