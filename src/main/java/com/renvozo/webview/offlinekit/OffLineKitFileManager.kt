/*
 * Manages offline web packages under the app's external files dir. Downloads go to WebH5Download,
 * archives unpack into WebH5TmpEx, and finished packages live in WebH5Cache. unzipToTempDir
 * unpacks through unzipToDir, which keeps every entry inside the target and ensures config.json
 * has a version. It then stores a modified-time/size signature and a hash of the sorted file names
 * in OfflinePrefs and reports the result. moveToCache replaces the cached copy by rename, falls
 * back to copyTree, and records its own signature. offlineDir resolves the base folder once under
 * a lock.
 */
package com.renvozo.webview.offlinekit

import android.content.Context
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.offlinekit.bean.OfflineVersion
import app.storage.FileUtils
import app.storage.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.TreeSet
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject

object OffLineKitFileManager {

    /**
     * Filled lazily by offlineDir and reused for the rest of the process; null until the first
     * call.
     */
    private var externalFilesDir: File? = null

    /**
     * Copies a file or directory tree recursively. It returns an empty string on success, or the
     * text of the first error or exception. Copying stops at the first failing child, and files
     * already copied stay in dst. A directory whose listing is null copies nothing and still
     * reports success.
     */
    fun copyTree(src: File, dst: File): String {
        var error = ""
        try {
            if (src.isDirectory) {
                if (!dst.exists()) {
                    if (!dst.mkdirs()) {
                        return "mkdirs failed"
                    }
                }
                src.list()?.forEach { fileName ->
                    error = copyTree(File(src, fileName), File(dst, fileName))
                    if (error.isNotEmpty()) {
                        return error
                    }
                }
            } else {
                // An existing dst file is overwritten.
                val inputStream = FileInputStream(src)
                var outputStream: FileOutputStream? = null
                try {
                    outputStream = FileOutputStream(dst)
                    StreamUtils.copyStream(inputStream, outputStream)
                } finally {
                    StreamUtils.closeQuietly(inputStream)
                    StreamUtils.closeQuietly(outputStream)
                }
            }
        } catch (e: Exception) {
            error = e.toString()
        }
        return error
    }

    /**
     * A missing path returns true, so callers treat "already gone" as success.
     */
    fun deleteFileOrDir(file: File): Boolean {
        return if (!file.exists()) {
            true
        } else if (file.isDirectory) {
            FileUtils.deleteRecursively(file, true, true)
        } else {
            file.delete()
        }
    }

    /**
     * Sums file lengths recursively and adds each regular file's bare name, not its path, to
     * files; a missing path counts 0. Example: a/x.js (10 bytes) and b/x.js (5 bytes) give 15, and
     * the set holds only x.js.
     */
    fun totalSize(
        file: File, files: TreeSet<String>
    ): Long {
        if (file.exists()) {
            if (file.isDirectory) {
                var totalSize = 0L
                file.listFiles()?.forEach { item ->
                    totalSize += totalSize(item, files)
                }
                return totalSize
            } else {
                files.add(file.name)
                return file.length()
            }
        }
        return 0
    }

    /**
     * Any failure, such as a missing config.json, malformed JSON or no version key, yields null
     * instead of an exception.
     */
    fun readVersion(
        unzipDirectory: File, appId: String, lastModified: Long
    ): OfflineVersion? {
        val configFile = File(unzipDirectory, "config.json")
        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(configFile)
            return parseVersion(
                stream, appId, lastModified
            )
        } catch (ignore: Exception) {
        } finally {
            StreamUtils.closeQuietly(stream)
        }
        return null
    }

    /**
     * The version of an unpacked package folder (its config.json; the folder's name is the app
     * id), with the folder's file-name md5 and size; null when it has no readable version.
     */
    fun createOfflineVersion(dir: File, fileNamesMd5: String, fileSize: Long): OfflineVersion? =
        readVersion(dir, dir.name, dir.lastModified())?.also {
            it.fileNamesMd5 = fileNamesMd5
            it.fileSize = fileSize
        }

    @Throws(IOException::class, JSONException::class)
    fun parseVersion(
        stream: InputStream, appId: String, lastModified: Long
    ): OfflineVersion {
        // getString throws JSONException when "version" is absent, and the exception propagates to
        // the caller.
        val config = JSONObject(StreamUtils.readStreamAsString(stream))
        val version = config.getString("version")
        return OfflineVersion(version).also {
            it.appId = appId
            it.lastModified = lastModified
        }
    }

    /**
     * Throws OffLineKitException on any failure. On success it returns the bare names of extracted
     * files, plus config.json when that file had to be created.
     */
    fun unzipToDir(
        offlineURL: OfflineURL, stream: InputStream, unzipDirectory: File, version: String
    ): TreeSet<String> {
        // Clearing first keeps stale files from an earlier unpack out of the new one.
        if (unzipDirectory.exists()) {
            if (!deleteFileOrDir(unzipDirectory)) {
                throw OffLineKitException(
                    OffLineKitException.DOWNLOADED_TMP_DELETE_FAIL,
                    "delete old file fail:  $unzipDirectory"
                )
            }
        }
        val fileNames = TreeSet<String>()
        val params = HashMap<String, String>()
        Logger.log(
            "MTCommandWebH5Utils",
            "unzipFile unzipDirectory = ${unzipDirectory.absolutePath}"
        )
        val unzipped = ZipInputStream(stream).use {
            extractEntries(it, unzipDirectory, fileNames, params)
        }
        // Partial output is removed, so a failed unpack leaves no directory; params may already
        // hold error_msg from extractEntries.
        if (!unzipped) {
            if (unzipDirectory.exists()) {
                deleteFileOrDir(unzipDirectory)
            }
            params["version"] = version
            offlineURL.reportEvent("offline_unzip_failed", params)
            throw OffLineKitException(
                OffLineKitException.UNZIP_EXTERNAL_FAIL,
                "unzip fail, $unzipDirectory"
            )
        }
        val config = File(
            unzipDirectory, "config.json"
        )
        // A package without config.json gets one holding only the given version. An existing
        // config keeps its own version and gains one only when the key is missing.
        if (!config.exists()) {
            fileNames.add("config.json")
            val configJSONObject = JSONObject()
            configJSONObject.put("version", version)
            writeConfigFile(
                config, configJSONObject.toString()
            )
        } else {
            val jsonObject = try {
                FileInputStream(config).use {
                    JSONObject(
                        StreamUtils.readStreamAsString(it)
                    )
                }
            } catch (ignore: Exception) {
                // An unreadable or malformed config.json fails the whole unpack.
                throw OffLineKitException(
                    OffLineKitException.UNZIP_EXTERNAL_FAIL,
                    "writeDefaultConfig $ignore"
                )
            }
            if (!jsonObject.has("version")) {
                jsonObject.put("version", version)
                writeConfigFile(
                    config, jsonObject.toString()
                )
            }
        }
        return fileNames
    }

    /**
     * Reports problems by returning false rather than throwing. The cases are a directory that
     * can't be created, an archive with no entries, an entry name containing "../", an entry
     * resolving outside unzipDirectory, and an exception, whose text goes into params.
     */
    private fun extractEntries(
        zipInputStream: ZipInputStream,
        unzipDirectory: File,
        fileNames: TreeSet<String>,
        params: HashMap<String, String>
    ): Boolean {
        try {
            if (!unzipDirectory.exists() && !unzipDirectory.mkdirs()) {
                Logger.log("MTCommandWebH5Utils", "unzipFile.mkdirs() fail")
                return false
            }
            var entry = zipInputStream.nextEntry ?: return false
            do {
                val entryPath = entry.name
                // 拒绝路径穿越
                if (entryPath.contains("../")) return false

                val outputFile = File(unzipDirectory, entryPath)
                // 防止路径穿越（Zip Slip）
                if (!outputFile.canonicalPath.startsWith(unzipDirectory.canonicalPath)) {
                    return false
                }

                if (!entry.isDirectory) {
                    // parentFile is non-null here because outputFile is built under
                    // unzipDirectory.
                    outputFile.parentFile!!.apply {
                        if (!exists()) mkdirs()
                    }
                    FileOutputStream(outputFile).use { stream ->
                        val buffer = ByteArray(4096)
                        var count: Int
                        // read returns -1 at the end of the current entry, so only that entry's
                        // bytes are written.
                        while (zipInputStream.read(buffer, 0, buffer.size).also {
                                count = it
                            } != -1) {
                            stream.write(buffer, 0, count)
                        }
                    }
                    // Only the bare name is recorded, so same-named files in different folders
                    // appear once in the set and in its hash.
                    fileNames.add(outputFile.name)
                } else if (!outputFile.exists() && !outputFile.mkdirs()) {
                    return false
                }
                // A null next entry ends the loop normally, and the method reports success.
                entry = zipInputStream.nextEntry ?: break
            } while (true)
        } catch (e: Exception) {
            params["error_msg"] = e.toString()
            Logger.logError("CommonWebView", e.toString())
            return false
        }
        return true
    }

    /**
     * Overwrites the file with the content encoded as UTF-8; any write error is rethrown as
     * UNZIP_EXTERNAL_FAIL.
     */
    fun writeConfigFile(file: File, content: String) {
        try {
            FileOutputStream(file).use {
                it.write(
                    content.toByteArray()
                )
                it.flush()
            }
        } catch (e: Exception) {
            throw OffLineKitException(
                OffLineKitException.UNZIP_EXTERNAL_FAIL,
                "writeDefaultConfig $e"
            )
        }
    }

    /**
     * Synchronized so concurrent first callers resolve the base folder once; a null from
     * getExternalFilesDir throws here through !!.
     */
    @Synchronized
    fun offlineDir(context: Context): File {
        if (externalFilesDir == null) {
            externalFilesDir = context.getExternalFilesDir(null)!!
        }
        // The WebH5Offline folder itself is never created by this method.
        return File(externalFilesDir!!.absolutePath, "WebH5Offline")
    }

    /**
     * This helper and the two below map a module id to a path in their own folder. They create
     * only that folder, and only when canCreate is true; the returned file is never created.
     * Example: modular "shop" gives WebH5Download/shop_tmp.
     */
    fun downloadTmpFile(context: Context, modular: String, canCreate: Boolean): File {
        val dir = File(offlineDir(context), "WebH5Download")
        if (canCreate && !dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "${modular}_tmp")
    }

    fun tmpExFile(context: Context, modular: String, canCreate: Boolean): File {
        val dir = File(offlineDir(context), "WebH5TmpEx")
        if (canCreate && !dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, modular)
    }

    fun cacheFile(context: Context, modular: String, canCreate: Boolean): File {
        val dir = File(offlineDir(context), "WebH5Cache")
        if (canCreate && !dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, modular)
    }

    /**
     * Replaces the cached package with file. The old cache is deleted first, then a rename is
     * tried, and if rename fails, for example across file systems, the tree is copied instead.
     * Either success records lastModified and size through setMiniSign and the hash through
     * setMiniMd5Sign. A copy failure reports offline_copy_failed and returns false, leaving any
     * partly copied cache in place.
     */
    fun moveToCache(
        context: Context, offlineURL: OfflineURL, file: File, md5: String?
    ): Boolean {
        val cacheDir = cacheFile(
            context, offlineURL.fullAppId, true
        )
        if (cacheDir.exists()) {
            // If the old cache can't be removed, nothing is moved and no event is reported.
            if (!deleteFileOrDir(cacheDir)) {
                return false
            }
        }
        val files = TreeSet<String>()
        if (file.renameTo(cacheDir)) {
            OfflinePrefs.setMiniSign(
                offlineURL, cacheDir.lastModified(), totalSize(cacheDir, files)
            )
            OfflinePrefs.setMiniMd5Sign(offlineURL, md5)
            return true
        } else {
            val msg = copyTree(file, cacheDir)
            if (msg.isEmpty()) {
                OfflinePrefs.setMiniSign(
                    offlineURL, cacheDir.lastModified(), totalSize(cacheDir, files)
                )
                OfflinePrefs.setMiniMd5Sign(offlineURL, md5)
                return true
            } else {
                val params = HashMap<String, String>()
                params["error_msg"] = msg
                offlineURL.reportEvent("offline_copy_failed", params)
                return false
            }
        }
    }

    fun unzipToTempDir(
        context: Context, offlineURL: OfflineURL, unzipFile: File, version: String
    ) {
        val tmpDir = tmpExFile(
            context, offlineURL.fullAppId, true
        )
        val fileNames = unzipToDir(
            offlineURL, unzipFile.inputStream(), tmpDir, version
        )
        // The hash covers the set's toString, such as "[a.js, config.json]", so it reflects the
        // sorted bare names, not file contents.
        val fileNamesMd5 = HashUtils.hash(fileNames.toString())
        // 记录解压后文件夹大小
        val lastModified = tmpDir.lastModified()
        // A fresh set is passed because only the size is needed here.
        val totalSize = totalSize(tmpDir, TreeSet<String>())
        OfflineLog.log("unzipToTempDir $lastModified-$totalSize $fileNamesMd5")
        // Both keys join fullAppId and env, so each environment keeps its own signature; the value
        // has the form "lastModified-totalSize".
        OfflinePrefs.prefs.edit().putString(
            "download_app_dir_sign_${offlineURL.fullAppId}${offlineURL.env}",
            "$lastModified-$totalSize"
        ).apply()
        OfflinePrefs.prefs.edit().putString(
            "download_app_dir_md5_sign_${offlineURL.fullAppId}${offlineURL.env}",
            fileNamesMd5
        ).apply()
        val params = HashMap<String, String>()
        params["file_names"] = fileNames.toString()
        params["file_names_md5"] = fileNamesMd5
        params["file_size"] = totalSize.toString()
        params["version"] = version
        offlineURL.reportEvent("offline_unzip_success", params)
    }
}
