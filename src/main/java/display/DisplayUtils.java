/*
 * Converts between dp and pixels using the application context's display density, and resolves the
 * status bar height once, caching it in a static field.
 */
package display;

import android.content.Context;

import app.startup.AppApplication;

public final class DisplayUtils {

    public static int statusBarHeight = 0;

    public static float dpToPxFloat(Context context, float dp) {
        return context.getApplicationContext().getResources().getDisplayMetrics().density * dp;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5f before truncating rounds non-negative values to nearest: 10 dp at density
        // 2.625 gives 26.25, then 26.75, then 26.
        return (int) (context.getApplicationContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int getStatusBarHeight(AppApplication appApplication) {
        // Zero means not yet resolved, so a successful lookup is reused on later calls.
        if (statusBarHeight == 0) {
            int dimensionId = appApplication.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (dimensionId > 0) {
                statusBarHeight = appApplication.getResources().getDimensionPixelOffset(dimensionId);
            }
            if (statusBarHeight == 0) {
                // Falls back to 25 dp when the system dimension is missing or yields zero.
                statusBarHeight = dpToPx(AppApplication.instance, 25);
            }
        }
        return statusBarHeight;
    }

    public static int pxToDp(float px) {
        return (int) (px / AppApplication.instance.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

}
