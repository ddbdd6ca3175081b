/*
 * Works out which offline web package version to use and fetches newer ones.
 * checkAndDownloadUpgrade asks the server for the latest version through a Flow. When the local
 * copy is older it only reports that version; otherwise it emits it and hands it to retryDownload,
 * which runs downloadPackage up to twice. downloadPackage streams the archive to a temp file,
 * checks its MD5 and emits the version again with the file attached. The companion's
 * resolveLocalVersion compares the unpacked directory, the asset zip and an unpacked download,
 * using signatures kept in OfflinePrefs. It may move the winner into the cache directory.
 */
package com.renvozo.webview.offlinekit.model

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.storage.StreamUtils
import com.renvozo.webview.offlinekit.OffLineKitException
import com.renvozo.webview.offlinekit.OffLineKitFileManager
import com.renvozo.webview.offlinekit.OfflineLog
import com.renvozo.webview.offlinekit.OfflinePrefs
import com.renvozo.webview.offlinekit.OfflineURL
import com.renvozo.webview.offlinekit.api.HttpExceptionHandler
import com.renvozo.webview.offlinekit.api.OfflineApi
import com.renvozo.webview.offlinekit.api.RetrofitClient
import com.renvozo.webview.offlinekit.sdk.OfflineConfig
import com.renvozo.webview.utils.HashUtils
import appinfo.AppVersionProvider
import okhttp3.ResponseBody
import com.renvozo.webview.offlinekit.bean.OfflineVersion
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.TreeSet
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Holds no state of its own, so one instance can serve several concurrent flows; all persistent
 * state lives in OfflinePrefs and the files under OffLineKitFileManager.
 */
class OfflineModel {
    /**
     * The returned flow is cold, so nothing is requested until it is collected, and its errors
     * reach the collector as OffLineKitException.
     */
    fun checkAndDownloadUpgrade(
        context: Context,
        offlineURL: OfflineURL,
        currentVersion: OfflineVersion?
    ): Flow<OfflineVersion> {
        return flow {
            val params = HashMap<String, String>()
            val env = offlineURL.env

            params["platform"] = "2"
            params["key"] = offlineURL.appId

            // An app_version passed in the URL params wins over the installed app version; an
            // empty string counts as absent.
            var appVersion: String? = offlineURL.params["app_version"]
            if (appVersion.isNullOrEmpty()) {
                appVersion = AppVersionProvider.getAppVersion()!!
            }
            params["appVersion"] = appVersion

            // A missing or empty sdk_version is sent as "1.0.0", while client_id is added to the
            // query only when non-empty.
            params["sdk_version"] =
                (offlineURL.params["sdk_version"] ?: "").ifEmpty { "1.0.0" }
            (offlineURL.params["client_id"] ?: "").apply {
                if (isNotEmpty()) {
                    params["client_id"] = this
                }
            }

            OfflineLog.log("queryMap $params")

            // The host depends on env: "0" picks a production host by OfflineConfig.defaultEnv,
            // and any other value picks the pre-release host and adds istest=env to the query.
            var apiResult = HttpExceptionHandler.handle {
                val url = if (TextUtils.equals(env, "0")) {
                    when (OfflineConfig.defaultEnv) {
                        OfflineConfig.ApiEnv.Normal    -> "https://api.offline-data.example/"

                        OfflineConfig.ApiEnv.PIXOCIAL  -> "https://zip-data.brand-b.example"

                        else -> {
                            "https://zip-data.brand-c.example"
                        }
                    }
                } else {
                    params["istest"] = env
                    "https://preapi.offline-data.example/"
                }
                RetrofitClient.getService(
                    url
                ).getH5ZipData(params)
            }
            // One fallback request is made when the first fails. For the Normal environment it
            // goes to a second host, and for the other environments to the same host again.
            if (!apiResult.isSuccess()) {
                OfflineLog.log("apiResult $apiResult")
                apiResult = HttpExceptionHandler.handle {
                    val url = if (TextUtils.equals(env, "0")) {
                        when (OfflineConfig.defaultEnv) {
                            OfflineConfig.ApiEnv.Normal    -> "https://api-1.offline-data.example/"

                            OfflineConfig.ApiEnv.PIXOCIAL  -> "https://zip-data.brand-b.example"

                            else -> {
                                "https://zip-data.brand-c.example"
                            }
                        }
                    } else {
                        params["istest"] = env
                        "https://preapi.offline-data.example/"
                    }
                    RetrofitClient.getService(
                        url
                    ).getH5ZipData(params)
                }

                // Only a second failure is fatal, surfacing to the collector as code 101.
                if (!apiResult.isSuccess()) {
                    OfflineLog.log("apiResult $apiResult")
                    throw OffLineKitException(
                        101, "checkVersionUpgrade apiResult $apiResult"
                    )
                }
            }

            val serverVersion = apiResult.getData()
            OfflineLog.log("serverVersion $serverVersion")

            // A successful response without data is treated like a failed request.
            serverVersion ?: throw OffLineKitException(
                101, " checkVersionUpgrade apiResult $apiResult"
            )

            // The minimum supported version comes from the mini_version param and defaults to "0"
            // when missing or empty. For example, mini_version 3.0 against server 2.5 throws
            // 100004 before anything is emitted or downloaded.
            val miniVersion = OfflineVersion(offlineURL.params["mini_version"].let { if (it.isNullOrEmpty()) "0" else it })

            if (miniVersion.isNewerThan(serverVersion)) {
                throw OffLineKitException(
                    100004, "support mini\n" +
                            "                    version ：${
                                offlineURL.params["mini_version"].let { if (it.isNullOrEmpty()) "0" else it }
                            }, server version : ${serverVersion.version} "
                )
            }

            // Only a local version older than the server's is reported without download. A null
            // current version, or one equal to or newer than the server's, falls through to a
            // fresh download.
            if (currentVersion != null && (currentVersion.isOlderThan(serverVersion))) {
                OfflineLog.log(
                    "current version : " + currentVersion.version + ", server version: " + serverVersion.version
                )
                // 本地版本小于最新版本
                emit(serverVersion)
            } else {
                // 其他情况都下载离线包
                serverVersion.priority = -1
                // Collectors in this branch receive the same object twice: first here with
                // priority -1 and no file, then from downloadPackage with its file set.
                emit(serverVersion)

                // The emitting FlowCollector is passed down so the download can emit from inside
                // this flow body; an exception escaping the retries ends the flow.
                retryDownload(this@OfflineModel, this, context, offlineURL, serverVersion)
            }
        }
    }

    // 下载失败时重试一次
    private suspend fun retryDownload(
        offlineModel: OfflineModel, emitter: FlowCollector<OfflineVersion>,
        content: Context,
        offlineURL: OfflineURL,
        serverVersion: OfflineVersion
    ) {
        // The flag allows exactly one retry. The first failure is swallowed and the second is
        // rethrown unchanged, so at most two downloads are attempted.
        var retry = false
        while (true) {
            try {
                offlineModel.downloadPackage(
                    emitter, content, offlineURL,
                    serverVersion
                )
                break
            } catch (e: Exception) {
                if (!retry) {
                    retry = true
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * 下载指定压缩包，验证md5
     * 发射下载完成的离线包版本
     */
    suspend fun downloadPackage(
        emitter: FlowCollector<OfflineVersion>,
        context: Context,
        offlineURL: OfflineURL,
        offlineVersion: OfflineVersion
    ) {
        val downloadUrl = offlineVersion.url
        val uri = Uri.parse(downloadUrl!!)
        val url = "${uri.scheme}://${uri.authority}"
        val downloadApi = RetrofitClient.getService(url)

        // The temp file path depends only on context and fullAppId, so a retry reuses and
        // overwrites the previous attempt's file.
        val downloadFile = OffLineKitFileManager.downloadTmpFile(context, offlineURL.fullAppId, true)
        val md5 = MessageDigest.getInstance("MD5")
        var totalBytesWritten = 0
        var fos: FileOutputStream? = null
        var responseBody: ResponseBody? = null
        try {
            // A leftover file from an earlier attempt must be removed before writing. Since this
            // throw is inside the try, it reaches the caller as code 100006 rather than 1007.
            if (downloadFile.exists() && !OffLineKitFileManager.deleteFileOrDir(downloadFile)) {
                // 删除失败，直接抛出异常
                throw OffLineKitException(1007, "delete exist file fail: $downloadFile")
            }
            OfflineLog.log("downloadUrl $downloadUrl")
            val response = downloadApi.downloadFile(downloadUrl)
            val httpResponse = response.raw()
            responseBody = response.body()
            // The HTTP status check also sits inside the try, so a non-2xx reply leaves as 100006
            // with the 101 message embedded.
            if (!httpResponse.isSuccessful) {
                throw OffLineKitException(101, "download fail, http code : ${httpResponse.code}")
            }
            val source = responseBody!!.source()
            fos = FileOutputStream(downloadFile)
            val buffer = ByteArray(8192)
            var bytesRead: Int
            // Writing and hashing happen in the same loop, so the digest covers exactly the bytes
            // written to disk without reading the file back.
            while (source.read(buffer).also { bytesRead = it } != -1) {
                fos.write(buffer, 0, bytesRead)
                md5.update(buffer, 0, bytesRead)
                totalBytesWritten += bytesRead
            }
        } catch (e: Exception) {
            // Every failure inside the try, including the two above, is rewrapped with code 100006
            // and the byte count reached so far. That count helps tell a connection failure (0)
            // from a truncated stream.
            throw OffLineKitException(100006, " download fail : $totalBytesWritten :$e")
        } finally {
            StreamUtils.closeQuietly(fos)
            StreamUtils.closeQuietly(responseBody)
        }

        // MD5 is checked only for type 1 packages that carry a non-empty md5; any other package is
        // accepted as downloaded.
        if (offlineVersion.type == 1 && offlineVersion.md5.isNotEmpty()) {
            val md5Bytes = md5.digest()
            val bigInt = BigInteger(1, md5Bytes)
            // BigInteger drops leading zero bytes, so the hex string can be shorter than 32
            // characters. A digest starting with 0x0a yields 31 characters and gets one "0"
            // prepended.
            val buffer = StringBuilder(bigInt.toString(16))
            while (buffer.length < 32) {
                buffer.insert(0, "0")
            }
            // 比较包md5
            val downloadMd5 = buffer.toString()
            // The comparison is exact and toString(16) produces lowercase hex, so a server md5 in
            // uppercase never matches.
            if (downloadMd5 != offlineVersion.md5) {
                OfflineLog.log(" md5 server md5 ${offlineVersion.md5}, local md5 $downloadMd5")
                val params = HashMap<String, String>()
                params["version"] = offlineVersion.version
                params["download_url"] = offlineVersion.url!!
                params["local_md5"] = downloadMd5
                params["md5"] = offlineVersion.md5
                offlineURL.reportEvent("offline_md5_incorrect", params)
                // This throw is outside the try, so it keeps code 100005. retryDownload treats it
                // like any other failure and downloads once more.
                throw OffLineKitException(
                    100005, "server md5 ${offlineVersion.md5}, local md5 $downloadMd5"
                )
            }
        }
        // 下载成功
        offlineVersion.file = downloadFile
        // The second emission carries the same object as the first, now with file pointing at the
        // verified temp archive.
        emitter.emit(offlineVersion)
    }

    companion object {
        /**
         * Fetches the preload list for an app id. The query uses appid and the installed version
         * from getVersion, unlike the upgrade check, and sdk_version is fixed.
         */
        suspend fun checkPreloadList(
            appId: Int, env: String
        ): List<OfflineVersion>? {
            val params = HashMap<String, String>()
            // Host choice matches checkAndDownloadUpgrade's first attempt. There is no alternate
            // production host here.
            val url = if (TextUtils.equals(env, "0")) {
                when (OfflineConfig.defaultEnv) {
                    OfflineConfig.ApiEnv.Normal    -> "https://api.offline-data.example/"

                    OfflineConfig.ApiEnv.PIXOCIAL  -> "https://zip-data.brand-b.example"

                    else -> {
                        "https://zip-data.brand-c.example"
                    }
                }
            } else {
                params["istest"] = env
                "https://preapi.offline-data.example/"
            }

            params["platform"] = "2"
            params["appid"] = appId.toString()
            params["appVersion"] = AppVersionProvider.getVersion()
            params["sdk_version"] = "1.0.0"

            // handle1 yields null for a failed call, so a null triggers one identical retry
            // against the same service. A second null is returned to the caller as is.
            return withContext(Dispatchers.IO) {
                val service = RetrofitClient.getService(url)
                var result = HttpExceptionHandler.handle1 {
                    service.getH5List(params)
                }
                OfflineLog.log("result $result")
                if (result != null) return@withContext result
                result = HttpExceptionHandler.handle1 {
                    service.getH5List(params)
                }
                OfflineLog.log("result $result")
                result
            }
        }

        // 1.解析离线包解压目录对应的版本（如果签名相符）
        // 2.解析assets离线包对应的版本
        // 3.解析已下载单独压缩包对应的版本
        // 4.取最新版本作为默认版本（如果非仅获取miniAppVersion）
        fun resolveLocalVersion(context: Context, offlineURL: OfflineURL, checkMiniAppVersion: Boolean)
                : OfflineVersion? {
            // Three candidate versions are gathered: the unpacked cache directory, the asset zip
            // and an unpacked download. The newest usable one is then picked.
            val appId = offlineURL.fullAppId

            var miniAppVersion: OfflineVersion? = null
            // The false argument here contrasts with the true used when unpacking the asset below.
            val miniAppDir = OffLineKitFileManager.cacheFile(context, appId, false)
            // 解析离线包解压目录对应的版本
            if (miniAppDir.exists()) {
                val prefs = OfflinePrefs.prefs
                // 从旧版升级过来的不带环境的key转换成带环境的key
                var miniAppDirSign = prefs.getString("mini_app_dir_sign_" + offlineURL.fullAppId + offlineURL.env, null)
                // When no env-specific signature exists, the older key without env is read. If it
                // is found, it is copied to the env-specific key and deleted, so the migration
                // happens once.
                if (miniAppDirSign == null) {
                    miniAppDirSign = prefs.getString("mini_app_dir_sign_" + offlineURL.fullAppId, null)
                    if (miniAppDirSign != null) {
                        prefs.edit().putString("mini_app_dir_sign_" + offlineURL.fullAppId + offlineURL.env, miniAppDirSign).remove("mini_app_dir_sign_" + offlineURL.fullAppId).apply()
                    }
                }
                val miniAppDirMd5Sign = prefs.getString("mini_app_dir_md5_sign_" + offlineURL.fullAppId + offlineURL.env, null)
                // A TreeSet keeps the collected file names sorted, so its toString and therefore
                // its hash do not depend on traversal order.
                val fileNames = TreeSet<String>()
                var matchSign = false
                var currentSign = ""
                var fileSize = 0L
                // With no stored signature, the directory is never measured, matchSign stays false
                // and the directory is deleted below.
                if (!miniAppDirSign.isNullOrEmpty()) {
                    fileSize = OffLineKitFileManager.totalSize(miniAppDir, fileNames)
                    // The signature is the directory's lastModified joined to its total size. For
                    // example, 1000 and 52314 give "1000-52314", so any change to either
                    // invalidates it.
                    currentSign = "${miniAppDir.lastModified()}-$fileSize"
                    matchSign = miniAppDirSign == currentSign
                    OfflineLog.log("getMiniAppVersion $appId $miniAppDirSign $currentSign")
                }

                // The hash is computed even when the set is empty; it is the value later stored
                // with createOfflineVersion.
                val fileNamesMd5 = HashUtils.hash(fileNames.toString())
                var matchMd5 = matchSign
                // The file-name hash is checked only after the size signature matched. A missing
                // stored hash accepts the directory on its signature alone.
                if (matchMd5 && !miniAppDirMd5Sign.isNullOrEmpty()) {
                    matchMd5 = miniAppDirMd5Sign == fileNamesMd5
                    OfflineLog.log("getMiniAppVersion $appId $miniAppDirMd5Sign $fileNamesMd5")
                }

                OfflineLog.log("getMiniAppVersion $miniAppDir $matchMd5")
                // The !! relies on HashUtils.hash returning non-null whenever the signature
                // matched.
                if (matchMd5) {
                    miniAppVersion = OffLineKitFileManager.createOfflineVersion(miniAppDir, fileNamesMd5!!, fileSize)
                } else {
                    // A failed check is reported with the stored and current values before the
                    // directory is removed, so this version source drops out of the comparison.
                    val params = HashMap<String, String>()
                    params["sign"] = miniAppDirSign ?: ""
                    params["current_sign"] = currentSign
                    params["file_names_md5"] = miniAppDirMd5Sign ?: ""
                    params["current_file_names_md5"] = fileNamesMd5 ?: ""
                    offlineURL.reportEvent("offline_verify_failed", params)
                    OffLineKitFileManager.deleteFileOrDir(miniAppDir)
                }
            }

            // 当前app版本
            var appVersion: String? = offlineURL.params["app_version"]
            if (appVersion.isNullOrEmpty()) {
                appVersion = AppVersionProvider.getAppVersion()!!
            }

            // 包内压缩包版本
            var internalAppVersion: OfflineVersion? = null
            var modularVersion: String? = null
            // Two prefs keys cache the asset parse. The fullAppId key stores the app version that
            // was parsed, and fullAppId plus that app version stores the package version found.
            val modularAppVersion = OfflinePrefs.prefs.getString(offlineURL.fullAppId, null)
            // The cached result is used only when it was recorded for the current app version.
            // After an app update, the asset zip is parsed again.
            if (appVersion == modularAppVersion) {
                // 读取历史解压的离线包版本
                modularVersion = OfflinePrefs.prefs.getString(offlineURL.fullAppId + modularAppVersion, null)
            }
            OfflineLog.log("internal modularAppVersion $modularAppVersion, modularVersion $modularVersion")
            if (!modularVersion.isNullOrEmpty()) {
                // 存在历史离线包解析版本，直接使用已经解析过的版本
                internalAppVersion = OfflineVersion(modularVersion)
            } else {
                // 历史离线包解析版本为空，解析离线包版本
                var inputStream: ZipInputStream? = null
                try {
                    OfflineLog.log("internal assetZipPath " + offlineURL.assetZipPath)
                    // The asset is read as a stream until config.json is found, so the archive is
                    // never unpacked just to learn its version.
                    inputStream = ZipInputStream(context.assets.open(offlineURL.assetZipPath))
                    var zipEntry = inputStream.nextEntry
                    while (zipEntry != null) {
                        // Entries whose names contain "../" are skipped, so they can never supply
                        // the version.
                        if (zipEntry.name.contains("../")) {
                            zipEntry = inputStream.nextEntry
                            continue
                        }
                        // Only an entry named exactly config.json at the root of the archive is
                        // used.
                        if ("config.json" == zipEntry.name) {
                            internalAppVersion = OffLineKitFileManager.parseVersion(inputStream, "", 0L)
                            break
                        }
                        zipEntry = inputStream.nextEntry
                    }
                    OfflineLog.log("internal offlineVersionBean $internalAppVersion")
                    // An asset without config.json still counts as version "0". That value is
                    // cached, so the next call does not scan again.
                    if (internalAppVersion == null) {
                        internalAppVersion = OfflineVersion("0")
                    }
                    // The record for the previous app version is removed before the new pair is
                    // stored, so only one cached parse is kept per app.
                    if (modularAppVersion != null) {
                        OfflinePrefs.removeVersion(offlineURL.fullAppId, modularAppVersion)
                    }
                    // 记录模块版本
                    OfflinePrefs.putVersion(offlineURL.fullAppId, appVersion)
                    // 记录当前版本
                    OfflinePrefs.putModularVersion(
                        offlineURL.fullAppId, appVersion, internalAppVersion.version
                    )
                } catch (e: Exception) {
                    // 没有解析出包内压缩包版本
                    OfflineLog.log("internal $e")
                    // When the asset cannot be opened or parsed, nothing is cached and the asset
                    // is dropped from the comparison, so the next call tries again.
                    internalAppVersion = null
                } finally {
                    StreamUtils.closeQuietly(inputStream)
                }
            }

            // 已下载单独压缩包版本
            var downloadAppVersion: OfflineVersion? = null
            // A downloaded package lives here once unpacked and is verified like the cache
            // directory. On mismatch it is deleted without a report.
            val unzipAppDir = OffLineKitFileManager.tmpExFile(context, appId, false)
            if (unzipAppDir.exists()) {
                // 读取解压目录的签名
                val prefs = OfflinePrefs.prefs
                // 从旧版升级过来的不带环境的key转换成带环境的key
                var downloadAppDirSign = prefs.getString("download_app_dir_sign_" + offlineURL.fullAppId + offlineURL.env, null)
                if (downloadAppDirSign == null) {
                    downloadAppDirSign = prefs.getString("download_app_dir_sign_" + offlineURL.fullAppId, null)
                    if (downloadAppDirSign != null) {
                        prefs.edit().putString("download_app_dir_sign_" + offlineURL.fullAppId + offlineURL.env, downloadAppDirSign).remove("download_app_dir_sign_" + offlineURL.fullAppId).apply()
                    }
                }

                // The stored download hash is read through OfflinePrefs rather than a raw key,
                // unlike the cache directory's.
                val downloadAppDirMd5Sign = OfflinePrefs.getDownloadMd5Sign(offlineURL)
                var matchDownloadSign = false
                val fileNames = TreeSet<String>()
                var fileSize = 0L
                // Without a stored signature the download directory is never measured and is
                // therefore deleted.
                if (!downloadAppDirSign.isNullOrEmpty()) {
                    fileSize = OffLineKitFileManager.totalSize(unzipAppDir, fileNames)
                    val currentSign = "${unzipAppDir.lastModified()}-$fileSize"
                    matchDownloadSign = downloadAppDirSign == currentSign
                    OfflineLog.log("getDownloadVersion $unzipAppDir $matchDownloadSign")
                }
                val fileNamesMd5 = HashUtils.hash(fileNames.toString())
                var matchDownloadMd5 = matchDownloadSign
                if (matchDownloadMd5 && !downloadAppDirMd5Sign.isNullOrEmpty()) {
                    matchDownloadMd5 = downloadAppDirMd5Sign == fileNamesMd5
                    OfflineLog.log("getDownloadVersion $unzipAppDir $matchDownloadMd5")
                }
                if (matchDownloadMd5) {
                    downloadAppVersion = OffLineKitFileManager.createOfflineVersion(unzipAppDir, fileNamesMd5!!, fileSize)
                } else {
                    OffLineKitFileManager.deleteFileOrDir(unzipAppDir)
                }
            }
            OfflineLog.log("miniAppVersion $miniAppVersion, internalAppVersion $internalAppVersion, unzipAppVersion $downloadAppVersion")

            // 取当前最新版本
            if (internalAppVersion != null) {
                // A download beats the asset only if it is strictly newer. It then also has to
                // beat the unpacked version, if one exists.
                if (downloadAppVersion != null && downloadAppVersion.isNewerThan(internalAppVersion)) {
                    // When checkMiniAppVersion is true, nothing is moved and the download simply
                    // becomes the answer. Otherwise moveToCache must succeed, and on failure the
                    // previous unpacked version is kept.
                    if ((miniAppVersion == null || downloadAppVersion.isNewerThan(miniAppVersion)) && (checkMiniAppVersion || OffLineKitFileManager.moveToCache(
                            context, offlineURL, unzipAppDir, OfflinePrefs.getDownloadMd5Sign(offlineURL)
                        ))
                    ) {
                        miniAppVersion = downloadAppVersion
                    }
                } else if (miniAppVersion == null || internalAppVersion.isNewerThan(miniAppVersion)) {
                    // A check-only call returns the asset version without unpacking it.
                    if (checkMiniAppVersion){
                        miniAppVersion = internalAppVersion
                    }else{
                        var moveResult = false
                        try {
                            // The asset zip is unpacked into the cache directory, and fresh
                            // signatures are stored for it. That lets the next call verify it as
                            // the unpacked version.
                            val newMiniDir = OffLineKitFileManager.cacheFile(context, offlineURL.fullAppId, true)
                            val assetStream = context.assets.open(offlineURL.assetZipPath)
                            val fileNames = OffLineKitFileManager.unzipToDir(offlineURL, assetStream, newMiniDir, "0")
                            val md5FromSignature = HashUtils.hash(fileNames.toString())
                            val lastModified = newMiniDir.lastModified()
                            // The TreeSet here is thrown away; only the total size enters the
                            // signature, while the names for the hash come from unzipToDir.
                            val sigSignature = OffLineKitFileManager.totalSize(newMiniDir, TreeSet())
                            val miniSign = "$lastModified-$sigSignature"

                            OfflineLog.log("moveInternal2MiniAppDir $miniSign $md5FromSignature")

                            // Both signatures are written only after unpacking finished. A throw
                            // at any step leaves moveResult false and keeps the previous answer.
                            OfflinePrefs.setMiniSign(offlineURL, lastModified, sigSignature)
                            OfflinePrefs.setMiniMd5Sign(offlineURL, md5FromSignature)
                            val params = HashMap<String, String>()
                            params["file_names"] = fileNames.toString()
                            params["file_names_md5"] = md5FromSignature
                            params["file_size"] = sigSignature.toString()
                            offlineURL.reportEvent("offline_unzip_success", params)
                            moveResult = true
                        }catch (e: Exception){
                            Log.d("OfflineKit", "moveInternal2MiniAppDir $e")
                        }
                        if (moveResult){
                            miniAppVersion = internalAppVersion
                        }
                    }
                }
            } else if (downloadAppVersion != null) {
                // Without an asset version, the download competes only with the unpacked version,
                // under the same move rule.
                if ((miniAppVersion == null || downloadAppVersion.isNewerThan(miniAppVersion)) && (checkMiniAppVersion || OffLineKitFileManager.moveToCache(
                        context, offlineURL, unzipAppDir, OfflinePrefs.getDownloadMd5Sign(offlineURL)
                    ))
                ) {
                    miniAppVersion = downloadAppVersion
                }
            }
            // Existence is checked again here, so an unpacking run returns null if no cache
            // directory exists now. This happens, for instance, after it failed verification and
            // nothing replaced it.
            if (!checkMiniAppVersion) {
                return if (miniAppDir.exists()) {
                    miniAppVersion
                } else {
                    null
                }
            }
            // A check-only call returns the best candidate even if nothing is unpacked on disk.
            return miniAppVersion
        }
    }
}
