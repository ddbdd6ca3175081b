/*
 * Reads this app's code, data and cache sizes from StorageStatsManager and pairs them with a map
 * of path sizes from the disk-collect utilities. getAppSize checks the time gate only when
 * needCondition is set; collectDocumentsInfo and collectDocumentsForDirs always check it. After
 * the gate, the package's storage stats are fetched, and the combined app plus data size decides
 * whether and how to scan. Results go to a callback or a returned map, and the time of each scan
 * is sent as an analytics event. Two static flags hold the limit status of the latest scans.
 */
package com.renvozo.library.appcia.diskspace.packsize;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.storage.StorageManager;

import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.appcia.base.log.AppCIALog;
import com.renvozo.library.appcia.base.service.IDiskSpaceService;
import com.renvozo.library.appcia.base.utils.FileCollectUtils;
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper;
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils;
import com.renvozo.library.appcia.diskspace.collect.CacheDiskCollectUtils;
import com.renvozo.library.appcia.diskspace.collect.DocumentsResult;
import com.renvozo.library.appcia.diskspace.collect.ShellDiskCollectUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class AppPackageInspector {
    private static final String TAG = "AppPackageInspector";

    private static final int MAX_DEPTH = 3;
    // Ceiling on nCheckDays raised to the power nDiskCollectNum, above which collectDocumentsInfo
    // uses the cache scan instead of the shell scan.
    private static final int MAX_TOP_DEPTH_POW = 81;

    // One hour in milliseconds; being long, intervalHours * ONE_HOURS is computed in long
    // arithmetic and cannot overflow int for large hour counts.
    private static final long ONE_HOURS = 1000L * 60 * 60;
    private static final long ONE_DAY = 24 * ONE_HOURS;

    // Throws so the class stays static-only, even if the constructor is reached by reflection.
    private AppPackageInspector() {
        throw new UnsupportedOperationException("error!");
    }

    public interface AppSizeCallback extends IDiskSpaceService.AppSizeCallback {
    }

    // Same as the full overload with needList set to true, so the document list is always
    // collected.
    public static void getAppSize(Context context, IDiskSpaceService.AppSizeCallback appSizeCallback, boolean needCondition, String strRegex, long lMinSize, long lMaxSize, int nDepth, int intervalHours) {
        getAppSize(context, appSizeCallback, needCondition, strRegex, lMinSize, lMaxSize, nDepth, true, intervalHours);
    }

    // Written only from the limit flag of the latest collectDocumentsForDirs result, or by the
    // setter.
    private static boolean collectLimitExceed = false;
    // Written by collectDocumentsInfo: the top-N scan's limit flag, or false after a size-range
    // scan.
    private static boolean diskLimitExceed = false;

    public static boolean getCollectLimitExceed() {
        return collectLimitExceed;
    }

    public static boolean getDiskLimitExceed() {
        return diskLimitExceed;
    }

    public static void setCollectLimitExceed(boolean isCollectLimitExceed) {
        collectLimitExceed = isCollectLimitExceed;
    }

    public static void setDiskLimitExceed(boolean isDiskLimitExceed) {
        diskLimitExceed = isDiskLimitExceed;
    }

    // Passes when at least intervalHours have elapsed since the time stored under "ssdlt"; with
    // nothing stored the default 0 lets the first call through. Example: interval 24 and last
    // value one hour ago gives 3,600,000 < 86,400,000, so false. Only reads the key; nothing here
    // updates it.
    private static boolean checkUploadCondition(Context context, int intervalHours) {
        long last = (long) SharedPreferencesUtils.getInstance(context).get("ssdlt", 0L);
        return System.currentTimeMillis() - last >= intervalHours * ONE_HOURS;
    }

    // Same check as checkUploadCondition under its own key, so per-directory collection keeps a
    // separate interval.
    private static boolean checkUploadAppointCondition(Context context, int intervalHours) {
        long last = (long) SharedPreferencesUtils.getInstance(context).get("ssadlt", 0L);
        return System.currentTimeMillis() - last >= intervalHours * ONE_HOURS;
    }

    // Any Throwable, including one raised inside onAppSize, is passed to onFailure; with a null
    // callback results and errors are both dropped.
    public static void getAppSize(Context context, IDiskSpaceService.AppSizeCallback appSizeCallback
            , boolean needCondition, String strRegex, long lMinSize
            , long lMaxSize, int nDepth, boolean needList, int intervalHours) {
        try {
            // A failed gate returns without calling the callback at all.
            if (needCondition && !checkUploadCondition(context, intervalHours)) {
                return;
            }

            StorageStats storageStats = getAppSizeAt26(context);
            // A null result means the package directory was not found; it is reported through
            // onFailure rather than thrown.
            if (null == storageStats) {
                if (null != appSizeCallback) {
                    appSizeCallback.onFailure(new NullPointerException("storageStats is null!"));
                }
            } else {
                HashMap<String, Long> collectDocuments;
                if (needList) {
                    collectDocuments = CacheDiskCollectUtils.collectDocuments(context, strRegex, lMinSize, lMaxSize, nDepth, false);
                } else {
                    // needList false still gives an empty map, never null.
                    collectDocuments = new HashMap<>();
                }
                if (null != appSizeCallback) {
                    appSizeCallback.onAppSize(storageStats.getAppBytes()
                            , storageStats.getDataBytes(), storageStats.getCacheBytes(), collectDocuments);
                }
            }

        } catch (Throwable t) {
            if (null != appSizeCallback) {
                appSizeCallback.onFailure(t);
            }
        }
    }

    // Throws IOException from getUuidForPath and NameNotFoundException if the package lookup
    // fails; both reach the callers' catch blocks.
    private static StorageStats getAppSizeAt26(Context context) throws IOException, PackageManager.NameNotFoundException {
        String pkgName = context.getPackageName();

        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Rebuilds the data directory path as its parent plus the package name; if it does not
        // exist the method returns null before any stats query.
        File path = new File(context.getDataDir().getParent(), pkgName);
        if (!path.exists()) {
            return null;
        }

        // The volume UUID and the app uid together select which stats are queried.
        UUID storageUuid = storageManager.getUuidForPath(path);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        int uid = applicationInfo.uid;
        storageStatsManager.queryStatsForUid(storageUuid, uid);
        return storageStatsManager.queryStatsForUid(storageUuid, uid);
    }

    /**
     * 上传目录分析结果
     *
     * @param context               应用程序的Context
     * @param appSizeCallback       回调函数，可以为null
     * @param strRegex              正则表达式
     * @param lMinSize              最小的值，单位：字节
     * @param lMaxSize              最大的值，单位：字节
     * @param nDepth                结果的最大深度：1～x
     * @param nDiskCollectNum       使用deep scan 时的扫描深度
     * @param lCollectDiskMinSizeMB 大于等于多少MB使用deep scan
     * @param nCheckDays            使用deep scan 时每层的结果条数
     * @param intervalHours         两次上传的最小间隔，单位：小时
     */
    public static void collectDocumentsInfo(Context context, IDiskSpaceService.AppSizeCallback appSizeCallback,
                                            String strRegex, long lMinSize, long lMaxSize, int nDepth,
                                            int nDiskCollectNum, long lCollectDiskMinSizeMB, int nCheckDays, int intervalHours) {
        try {

            // This early return still runs the finally block, so the disk-finished flag ends up
            // true although it was never cleared.
            if (!checkUploadCondition(context, intervalHours)) {
                return;
            }

            // Cleared only after the gate passes; the finally block sets it back on every later
            // exit, normal or by exception.
            CacheDiskCollectUtils.setDiskFinished(false);
            StorageStats storageStats = getAppSizeAt26(context);

            if (null == storageStats) {
                if (null != appSizeCallback) {
                    appSizeCallback.onFailure(new NullPointerException("storageStats is null!"));
                }
            } else {
                HashMap<String, Long> collectDocuments;
                // Cache bytes are left out of the threshold. Example: threshold 500, code 100 MB
                // plus data 450 MB gives 550, so the top-N scan runs; 300 MB total takes the
                // size-range scan.
                if (FileCollectUtils.bytesToMB(storageStats.getAppBytes() + storageStats.getDataBytes())
                        >= lCollectDiskMinSizeMB) {
                    long start = System.currentTimeMillis();
                    // Example: nCheckDays 3 and nDiskCollectNum 4 give 81, which is not above the
                    // limit, so the shell scan runs; nDiskCollectNum 5 gives 243 and uses the
                    // cache scan.
                    DocumentsResult documentsResult;
                    // 预计节点数不超过上限时使用 shell 扫描，否则走缓存扫描
                    if ((int)Math.pow(nCheckDays, nDiskCollectNum) <= MAX_TOP_DEPTH_POW) {
                        documentsResult = ShellDiskCollectUtils.collectTopDocuments(context, strRegex, nDiskCollectNum, nCheckDays);
                        long consumeTime = System.currentTimeMillis() - start;
                        // No cache is built on this path, so node count and size bounds are sent
                        // as -1.
                        trackDiskConsuming("ShellDiskCollectUtils.collectTopDocuments", consumeTime, nDiskCollectNum, nCheckDays, -1, -1, -1, documentsResult.getDocumentMap().size());
                    } else {
                        // The cache is built right before the scan, and the node count reported
                        // afterwards is read from CacheDiskCollectUtils.
                        CacheDiskCollectUtils.buildDocumentsCache(context);
                        documentsResult = CacheDiskCollectUtils.collectTopDocuments(context, strRegex, nDiskCollectNum, nCheckDays, 0L);
                        long consumeTime = System.currentTimeMillis() - start;
                        trackDiskConsuming("CacheDiskCollectUtils.collectTopDocuments", consumeTime, nDiskCollectNum, nCheckDays, CacheDiskCollectUtils.getDiskNodeCount(), -1, -1, documentsResult.getDocumentMap().size());
                    }
                    collectDocuments = documentsResult.getDocumentMap();
                    setDiskLimitExceed(documentsResult.isLimitExceeded());
                } else {
                    long start = System.currentTimeMillis();
                    CacheDiskCollectUtils.buildDocumentsCache(context);
                    collectDocuments = CacheDiskCollectUtils.collectDocuments(context, strRegex, lMinSize, lMaxSize, nDepth, true);
                    long consumeTime = System.currentTimeMillis() - start;
                    // The size-range scan has no per-level count, so top is -1 and the min and max
                    // sizes are sent instead.
                    trackDiskConsuming("CacheDiskCollectUtils.collectDocuments", consumeTime, nDiskCollectNum, -1, CacheDiskCollectUtils.getDiskNodeCount(), lMinSize, lMaxSize, collectDocuments.size());
                    // This path never reports a limit, so a flag left from an earlier top-N scan
                    // is reset.
                    setDiskLimitExceed(false);
                }
                if (null != appSizeCallback) {
                    // Cache bytes are reported even though they played no part in choosing the
                    // scan.
                    appSizeCallback.onAppSize(storageStats.getAppBytes()
                            , storageStats.getDataBytes()
                            , storageStats.getCacheBytes()
                            , collectDocuments);
                }
            }

        } catch (Throwable t) {
            if (null != appSizeCallback) {
                appSizeCallback.onFailure(t);
            }
        } finally {
            CacheDiskCollectUtils.setDiskFinished(true);
        }
    }

    /**
     * 采集指定目录的分析结果
     *
     * @param context               应用程序的Context
     * @param strList               指定的路径
     * @param nDepth                结果的最大深度：1～x
     * @param nDiskCollectNum       使用deep scan 结果条数
     * @param lCollectDiskMinSizeMB 大于等于多少MB才采集
     * @param nCheckDays            两次采集的最小间隔，单位：小时
     */

    public static HashMap<String, Long> collectDocumentsForDirs(Context context, List<String> strList, int nDepth,
                                                                int nDiskCollectNum, long lCollectDiskMinSizeMB, int nCheckDays) {
        // nCheckDays is used as the hour interval here. A failed gate returns an empty map before
        // the finished flag is touched.
        if (!checkUploadAppointCondition(context, nCheckDays)) {
            return new HashMap<>();
        }

        // Set outside the try, after the gate; the finally block restores it on every later exit.
        CacheDiskCollectUtils.setDiskV2Finished(false);

        try {
            StorageStats storageStats = getAppSizeAt26(context);
            // Missing stats or an app below lCollectDiskMinSizeMB both yield an empty map with no
            // scan.
            if (null == storageStats
                    || FileCollectUtils.bytesToMB(storageStats.getAppBytes() + storageStats.getDataBytes()) < lCollectDiskMinSizeMB) {
                return new HashMap<>();
            }

            // Caller paths pass through handlerDirList before the scan sees them.
            List<String> strListConverted = FileCollectUtils.handlerDirList(context, strList);

            long start = System.currentTimeMillis();
            CacheDiskCollectUtils.buildDocumentsCache(context);
            DocumentsResult documentsResult = CacheDiskCollectUtils.collectDocumentsForDirs(context, strListConverted, nDepth, nDiskCollectNum);
            HashMap<String, Long> collectDocuments = documentsResult.getDocumentMap();
            setCollectLimitExceed(documentsResult.isLimitExceeded());
            long consumeTime = System.currentTimeMillis() - start;
            // The event sends nDepth as depth and nDiskCollectNum as top count, with no size
            // bounds.
            trackDiskConsuming("CacheDiskCollectUtils.collectDocumentsForDirs", consumeTime, nDepth, nDiskCollectNum, CacheDiskCollectUtils.getDiskNodeCount(), -1, -1, collectDocuments.size());
            return collectDocuments;
        } catch (Throwable t) {
            // Errors are only logged; control falls through to the empty map below, so callers
            // never get null.
            AppCIALog.w1(TAG, "collectDocumentsMapForPaths error: " + t.getMessage());
        } finally {
            CacheDiskCollectUtils.setDiskV2Finished(true);
        }

        return new HashMap<>();
    }

    // Sends one "appcia_dl_cost" event with every value as a string; callers pass -1 for fields
    // that do not apply to the scan method.
    public static void trackDiskConsuming(String methodName, long consumeTime, int depth, int top, int nodes, long min, long max, int resultSize){
        MTTrackEventHelper.trackEvent(2, 1, "appcia_dl_cost", 0
                , new EventParam.Param("method", methodName)
                , new EventParam.Param("time_consume", String.valueOf(consumeTime))
                , new EventParam.Param("depth", String.valueOf(depth))
                , new EventParam.Param("top_count", String.valueOf(top))
                , new EventParam.Param("node_count", String.valueOf(nodes))
                , new EventParam.Param("min_size", String.valueOf(min))
                , new EventParam.Param("max_size", String.valueOf(max))
                , new EventParam.Param("result_size", String.valueOf(resultSize))
        );
    }
}
