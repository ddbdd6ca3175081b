package androidx.compose.ui.graphics;

public final class X_2 {
    /**
     * The ordinal of the platform COLOR mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.COLOR.ordinal();
    }
}
