package androidx.activity;

import android.graphics.BlendMode;
import android.view.Window;

/**
 * Both methods call platform APIs added in Android API level 29.
 */
public final class v {
    public static void c(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static int a() {
        return BlendMode.XOR.ordinal();
    }
}
