package androidx.compose.ui.graphics;

public final class M_2 {
    /**
     * The ordinal of the platform COLOR_BURN mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.COLOR_BURN.ordinal();
    }
}
