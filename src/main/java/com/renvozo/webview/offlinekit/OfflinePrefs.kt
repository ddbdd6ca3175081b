/*
 * Stores offline-package bookkeeping in one shared-preferences file: a version per modular key, a
 * modular version per modular-plus-app-version key, and directory signatures whose keys end in an
 * app id, with or without an env suffix. Every write uses apply(), so later reads see it at once
 * while the disk write happens in the background.
 */
package com.renvozo.webview.offlinekit

import app.storage.SharedPrefsProvider

object OfflinePrefs {
    val prefs = SharedPrefsProvider.getSharedPrefs("webview_offlinekit_config")
    /**
     * Removes each signature key both bare and with env appended, plus both version entries; for
     * example, modular "shop" and env "1" remove "mini_app_dir_sign_shop" and
     * "mini_app_dir_sign_shop1".
     */
    fun clearAppSigns(
            modular: String,
            appVersion: String,
            env:String
    ) {
        prefs.edit()
                .remove("download_app_dir_sign_$modular")
                .remove("mini_app_dir_sign_$modular")
                .remove("download_app_dir_md5_sign_$modular")
                .remove("mini_app_dir_md5_sign_$modular")

                .remove("download_app_dir_sign_$modular$env")
                .remove("mini_app_dir_sign_$modular$env")
                .remove("download_app_dir_md5_sign_$modular$env")
                .remove("mini_app_dir_md5_sign_$modular$env")

                .remove(modular)
                .remove("$modular$appVersion")
                .apply()
    }
    fun removeVersion(
            modular: String,
            appVersion: String
    ) {
        prefs.edit()
                .remove("$modular$appVersion")
                .apply()
    }
    /**
     * The key is fullAppId followed by env: app id "a" with env "1" reads
     * "download_app_dir_md5_sign_a_pre1", and the result is null if that key was never stored.
     */
    fun getDownloadMd5Sign(offlineURL: OfflineURL) = prefs.getString("download_app_dir_md5_sign_${offlineURL.fullAppId}${offlineURL.env}", null)
    fun setMiniMd5Sign(offlineURL: OfflineURL, sign: String?) = prefs.edit()
            .putString("mini_app_dir_md5_sign_${offlineURL.fullAppId}${offlineURL.env}", sign)
            .apply()

    /**
     * The stored value joins the two numbers with a dash, so 1700 and 2048 become "1700-2048".
     */
    fun setMiniSign(offlineURL: OfflineURL, modifyTime: Long, fileSize: Long) {
        prefs.edit()
                .putString("mini_app_dir_sign_${offlineURL.fullAppId}${offlineURL.env}", "$modifyTime-$fileSize")
                .apply()
    }

    fun putVersion(
            modular: String,
            appVersion: String
    ) {
        prefs.edit().putString(modular, appVersion).apply()
    }

    fun putModularVersion(
            modular: String,
            appVersion: String,
            modularVersion: String) {
        prefs.edit().putString("$modular$appVersion", modularVersion).apply()
    }
}
