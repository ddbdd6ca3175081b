package com.renvozo.library.util;

import android.os.Environment;

/**
 * Device facts of the util library.
 */
public final class DeviceParamsHelper {
    private DeviceParamsHelper() {
    }

    /** Whether the external storage is mounted read-write. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
