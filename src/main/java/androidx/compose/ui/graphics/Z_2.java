package androidx.compose.ui.graphics;

public final class Z_2 {
    /**
     * The ordinal of the platform DST mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.DST.ordinal();
    }
}
