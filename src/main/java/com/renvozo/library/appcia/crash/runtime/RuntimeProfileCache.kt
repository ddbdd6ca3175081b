/*
 * Stores one runtime profile payload per app version, ABI and install in the app cache directory.
 * The file name carries the version code, ABI, a package fingerprint and a schema number, so
 * existence alone means a match. Writes wrap the payload in header and footer lines, go through a
 * temporary file and then remove other profile files. Reads strip those markers back out. Every
 * public entry point catches its own failures and returns false or an empty string instead of
 * throwing.
 */
package com.renvozo.library.appcia.crash.runtime

import android.content.Context
import com.renvozo.library.appcia.base.log.AppCIALog
import java.io.File
import java.io.FileFilter
import java.security.MessageDigest

internal object RuntimeProfileCache {

    private const val SCHEMA = 1
    private const val PREFIX = ".rtp_"
    private const val SUFFIX = ".dat"
    private const val APPCIA_DIR = ".appcia"
    private const val PROFILE_DIR = ".profile"
    private const val HEADER = "# profile:runtime"
    private const val FOOTER = "# profile:end"

    /**
     * Checks existence only, not content, since every key field is already encoded in the file
     * name.
     */
    fun hasValidCache(context: Context, versionCode: Int, abi: String): Boolean {
        return runCatching { expectedFile(context, versionCode, abi).exists() }.getOrDefault(false)
    }

    fun readUploadPayload(context: Context, versionCode: Int, abi: String): String {
        return runCatching {
            val file = expectedFile(context, versionCode, abi)
            // This return leaves the whole function with an empty string, skipping the filtering
            // below.
            if (!file.exists() || file.length() <= 0L) return ""
            // Drops blank lines, the header and footer, and any other line starting with "#", so
            // comment-like payload lines are lost on read.
            file.readLines()
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .filterNot { it == HEADER || it == FOOTER || it.startsWith("#") }
                .joinToString("\n")
                .trim()
        }.onFailure {
            AppCIALog.d1("MtCrashCollector", "rtp read fail $it")
        }.getOrDefault("")
    }

    fun writeUploadPayload(
        context: Context,
        versionCode: Int,
        abi: String,
        payload: String,
    ): Boolean {
        // Blank payloads are never written, so an existing cache stays untouched.
        if (payload.isBlank()) return false
        return runCatching {
            val target = expectedFile(context, versionCode, abi)
            val dir = target.parentFile ?: return@runCatching false
            if (!dir.exists() && !dir.mkdirs()) return@runCatching false
            // Write to a temporary file first, then swap it in place.
            val tmp = File(dir, "${target.name}.tmp")
            // The payload is trimmed and framed by HEADER and FOOTER lines that readUploadPayload
            // later removes.
            tmp.writeText("$HEADER\n${payload.trim()}\n$FOOTER\n")
            // The old target is deleted first because renameTo may fail when the destination
            // already exists on some filesystems.
            if (target.exists()) {
                target.delete()
            }
            val ok = tmp.renameTo(target)
            if (ok) {
                // Stale files are only removed after a successful rename, so a failed write never
                // deletes older profiles.
                cleanupStaleFiles(dir, target)
            }
            ok
        }.onFailure {
            AppCIALog.d1("MtCrashCollector", "rtp write fail $it")
        }.getOrDefault(false)
    }

    fun expectedFile(context: Context, versionCode: Int, abi: String): File {
        val dir = File(File(context.cacheDir, APPCIA_DIR), PROFILE_DIR)
        val fingerprint = packageFingerprint(context)
        // For example, version 42, ABI "arm64" and fingerprint "a1b2c3" give
        // ".rtp_42_arm64_a1b2c3_s1.dat".
        return File(dir, "${PREFIX}${versionCode}_${abi}_${fingerprint}_s${SCHEMA}${SUFFIX}")
    }

    private fun cleanupStaleFiles(dir: File, keep: File) {
        dir.listFiles(FileFilter { file -> file.name.startsWith(PREFIX) && file.name.endsWith(SUFFIX) })
            ?.filter { it.absolutePath != keep.absolutePath }
            ?.forEach { runCatching { it.delete() } }
    }

    // Short hash over the installed APK files and native library dir, so a reinstall yields a new cache file.
    private fun packageFingerprint(context: Context): String {
        val appInfo = context.applicationInfo
        val payload = buildString {
            append(appInfo.sourceDir.filePart())
            appInfo.splitSourceDirs
                ?.sorted()
                ?.forEach { path ->
                    append('|')
                    append(path.filePart())
                }
            append('|')
            append(appInfo.nativeLibraryDir.orEmpty())
        }
        // Keeps only the first six hex characters of the SHA-1 digest.
        return sha1(payload).take(6)
    }

    private fun String?.filePart(): String {
        if (isNullOrBlank()) return ""
        val file = File(this)
        // The size and modification time make the fingerprint change when a file is replaced at
        // the same path. A null or blank path contributes an empty string.
        return "${file.absolutePath}:${file.length()}:${file.lastModified()}"
    }

    private fun sha1(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-1").digest(value.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
