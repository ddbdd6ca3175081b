/*
 * Measures free external-storage space in kilobytes and picks a cache directory. Free space is
 * available blocks times block size divided by 1024, computed in long after widening the StatFs
 * values; -1 marks unavailable storage, an inaccessible path or a failed query. hasEnoughSpace
 * builds on getExternalFreeSpaceKb, and FileUtils calls it before creating files.
 */
package app.storage;

import app.logging.StringBuilderUtils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.DeviceParamsHelper;

import java.io.File;

public final class StorageUtils {

    public static long getExternalFreeSpaceKb() {
        if (!DeviceParamsHelper.isExternalStorageAvailable()) {
            return -1;
        }
        long freeSpaceKb = -1;
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // Example: 1000 available blocks of 4096 bytes give 4096000 / 1024 = 4000 KB.
            freeSpaceKb = (availableBlocks * blockSize) / 1024;

            Debug.log("blocks size:" + blockSize + ",blocks count:" + blockCount + ",total size:" + ((blockSize * blockCount) / 1024) + "");
            Debug.log("available blocks count:" + availableBlocks + ",free space:" + freeSpaceKb + "");

            return freeSpaceKb;
        } catch (Exception e) {
            // A failure before the assignment above returns the initial -1.
            e.printStackTrace();
            return freeSpaceKb;
        }
    }

    /**
     * With external storage available, returns the context's external cache dir or, if that is
     * null, <external root>/Android/data/<package>/cache/, creating it when missing; null for a
     * null context. Otherwise returns the internal cache dir.
     */
    public static String getExternalCachePath(Context context) {
        if (DeviceParamsHelper.isExternalStorageAvailable()) {
            if (context == null) {
                return null;
            }
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StringBuilder sb = new StringBuilder("/Android/data/");
                String cachePath = StringBuilderUtils.appendStrings(context.getApplicationInfo().packageName, "/cache/", sb);
                cacheDir = new File(sdcardDir, cachePath);
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }


    /**
     * Same computation as getExternalFreeSpaceKb but for path, which must be non-empty and exist;
     * otherwise -1.
     */
    public static long getPathFreeSpaceKb(String path) {
        if (FileUtils.isPathAccessible(path) && DeviceParamsHelper.isExternalStorageAvailable()) {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            long freeSpaceKb = (availableBlocks * blockSize) / 1024;

            Debug.log(new StringBuilder("blocks size:").append(blockSize).append(",blocks count:").append(blockCount).append(",total size:")
                    .append((blockSize * blockCount) / 1024).append("").toString());
            Debug.log("available blocks count:" + availableBlocks + ",free space:" + freeSpaceKb + "");

            return freeSpaceKb;
        }
        return -1;
    }

    /**
     * A requirement of zero or less skips the free-space check, so hasEnoughSpace(0) only tests
     * availability; 500 KB required against 4000 free passes, and a -1 reading fails any positive
     * requirement.
     */
    public static boolean hasEnoughSpace(int requiredSpaceKb) {
        if (requiredSpaceKb > 0 && getExternalFreeSpaceKb() < requiredSpaceKb) {
            return false;
        }
        return DeviceParamsHelper.isExternalStorageAvailable();
    }
}
