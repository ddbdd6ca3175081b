package app.packageinfo;

import android.content.pm.PackageManager;

/**
 * Provides the default {@link PackageManager.PackageInfoFlags} instance.
 */
public final class PackageInfoFlagsHelper {

    public static PackageManager.PackageInfoFlags getDefaultFlags() {
        // PackageInfoFlags needs API 33 or higher. Zero requests no optional package data.
        return PackageManager.PackageInfoFlags.of(0L);
    }
}
