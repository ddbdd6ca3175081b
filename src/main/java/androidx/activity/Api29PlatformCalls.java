/*
 * Wraps two platform calls: turning on navigation bar contrast enforcement for a window, and
 * reading the XOR blend mode's ordinal.
 */
package androidx.activity;

import android.graphics.BlendMode;
import android.view.Window;

public final class Api29PlatformCalls {
    public static void enforceNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static int xorBlendModeOrdinal() {
        return BlendMode.XOR.ordinal();
    }
}
