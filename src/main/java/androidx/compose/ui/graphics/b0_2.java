package androidx.compose.ui.graphics;

public final class b0_2 {
    /**
     * The ordinal of the platform SRC_IN mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.SRC_IN.ordinal();
    }
}
