/*
 * Clears the locally stored package of one offline mini app for a single environment, then clears
 * its stored signs for the running app version. The environment code only picks a folder-name
 * suffix; every branch deletes the same three locations (the cache, tmpEx and download-temp paths)
 * through OffLineKitFileManager, then calls OfflinePrefs.clearAppSigns.
 */
package com.renvozo.webview.offlinekit

import android.content.Context
import appinfo.AppVersionProvider
import com.renvozo.webview.offlinekit.bean.OfflineVersion

/**
 * Deletes the local files of the mini app for the given environment
 * ("0", "1" = _pre, "2" = _dev, "3" = _beta) and records the app version.
 */
internal fun checkPreloadListBlock(
    context: Context,
    ver: OfflineVersion,
    env: String
) {
    // The appId is the base folder name, and the staging environments append a suffix to it, but
    // clearAppSigns still receives this unsuffixed id together with env.
    val miniAppName: String = ver.appId
    // An env outside "0" to "3" matches no branch, so nothing is deleted and no signs are cleared.
    when (env) {
        "0" -> {
            val dirPath = OffLineKitFileManager.cacheFile(context, miniAppName, false)
            OffLineKitFileManager.deleteFileOrDir(dirPath)
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.tmpExFile(context, miniAppName, false))
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.downloadTmpFile(context, miniAppName, false))
            // The version is read fresh and passed as text, so signs are cleared under the app
            // version that is running now.
            val android_versionName = AppVersionProvider.getVersion()
            OfflinePrefs.clearAppSigns(miniAppName, android_versionName.toString(), env)
        }
        "1" -> {
            // For example, appId "shop" with env "1" gives the folder name "shop_pre", and env "2"
            // and "3" give "shop_dev" and "shop_beta".
            val dirPath = OffLineKitFileManager.cacheFile(context, "${miniAppName}_pre", false)
            OffLineKitFileManager.deleteFileOrDir(dirPath)
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.tmpExFile(context, "${miniAppName}_pre", false))
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.downloadTmpFile(context, "${miniAppName}_pre", false))
            val android_versionName = AppVersionProvider.getVersion()
            OfflinePrefs.clearAppSigns(miniAppName, android_versionName.toString(), env)
        }
        "2" -> {
            val dirPath = OffLineKitFileManager.cacheFile(context, "${miniAppName}_dev", false)
            OffLineKitFileManager.deleteFileOrDir(dirPath)
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.tmpExFile(context, "${miniAppName}_dev", false))
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.downloadTmpFile(context, "${miniAppName}_dev", false))
            val android_versionName = AppVersionProvider.getVersion()
            OfflinePrefs.clearAppSigns(miniAppName, android_versionName.toString(), env)
        }
        "3" -> {
            val dirPath = OffLineKitFileManager.cacheFile(context, "${miniAppName}_beta", false)
            OffLineKitFileManager.deleteFileOrDir(dirPath)
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.tmpExFile(context, "${miniAppName}_beta", false))
            OffLineKitFileManager.deleteFileOrDir(OffLineKitFileManager.downloadTmpFile(context, "${miniAppName}_beta", false))
            val android_versionName = AppVersionProvider.getVersion()
            OfflinePrefs.clearAppSigns(miniAppName, android_versionName.toString(), env)
        }
    }
}
