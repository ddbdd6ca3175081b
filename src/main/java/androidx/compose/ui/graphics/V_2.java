package androidx.compose.ui.graphics;

public final class V_2 {
    /**
     * The ordinal of the platform HUE mode requires API level 29.
     */
    public static int a() {
        return android.graphics.BlendMode.HUE.ordinal();
    }
}
