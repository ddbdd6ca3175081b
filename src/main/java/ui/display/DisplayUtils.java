/*
 * Converts between dp and pixels using the application's display density, and caches the status
 * bar height in a static field. The integer conversions round by adding 0.5 and then truncating.
 */
package ui.display;

import android.content.Context;

import app.main.MainApplication;

public final class DisplayUtils {
    /**
     * Zero means not yet computed; once set to a non-zero value, later calls return it without a
     * lookup.
     */
    public static int statusBarHeight = 0;

    public static int dpToPx(Context context, float dp) {
        float density = context.getApplicationContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        // Rounds half up for non-negative values, e.g. 10 dp at density 2.625 gives 26.25 + 0.5 =
        // 26.75, which becomes 26.
        return (int) (dp * density + 0.5F);
    }

    public static float dpToPxFloat(Context context, float dp) {
        float density = context.getApplicationContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        // Unrounded variant, e.g. 10 dp at density 2.625 gives 26.25.
        return dp * density;
    }

    /**
     * Looks up the platform dimen by name. If that fails or gives zero, it uses 25 dp converted
     * through the application instance. For example, at density 3 the fallback is 25 × 3 + 0.5 =
     * 75.5, which becomes 75.
     */
    public static int getStatusBarHeight(MainApplication context) {
        if (statusBarHeight == 0) {
            int resId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = context.getResources()
                        .getDimensionPixelOffset(resId);
            }
            if (statusBarHeight == 0) {
                statusBarHeight = dpToPx(MainApplication.instance, 25.0F);
            }
        }
        return statusBarHeight;
    }

    /**
     * Uses the static application instance, so it must not run before MainApplication.instance is
     * set; e.g. 100 px at density 3 gives 33.33 + 0.5, which becomes 33.
     */
    public static int pxToDp(float pxValue) {
        float density = MainApplication.instance.getApplicationContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        return (int) (pxValue / density + 0.5F);
    }
}
