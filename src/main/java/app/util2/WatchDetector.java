/*
 * Reports whether the device declares the "cn.google" system feature and runs API 30 (R) or later.
 * The watch and cn.google lookups are each cached in static fields on the first call, so later
 * calls skip PackageManager and never see a changed answer.
 */
package app.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class WatchDetector {
    public static Boolean hasWatchFeature;
    public static Boolean hasCnGoogleFeature;
    public static Boolean cachedFeatureCheck;
    public static Boolean cachedSecondaryCheck;

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isCnGoogleDevice(Context context) {
        PackageManager packageManager = context.getPackageManager();

        if (hasWatchFeature == null) {
            hasWatchFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
        }
        hasWatchFeature.booleanValue();
        if (hasCnGoogleFeature == null) {
            hasCnGoogleFeature = context.getPackageManager().hasSystemFeature("cn.google");
        }
        return hasCnGoogleFeature && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
