/*
 * Turns a Uri into a local file path, either by reading the file path the media store records for
 * it or by copying its bytes into a new file in the app cache. resolveFilePath chooses between
 * them: on Android 10 and later content Uris are always copied, and otherwise the direct path is
 * tried first with the copy as fallback. Both helpers log failures and return null.
 */
package com.renvozo.picchi.foundation.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.main.MainApplication
import java.io.File
import java.util.UUID

object UriFileUtil {

    fun copyUriToCachePath(context: Context, uri: Uri): String? {
        return try {
            val cacheDir = File(context.cacheDir, "appeal_upload")
            cacheDir.mkdirs()
            val mimeType = context.contentResolver.getType(uri)
            // The extension comes from the end of the reported MIME type, so a null or
            // unrecognised type, such as image/heic, falls back to jpg.
            val ext = when {
                mimeType?.endsWith("png") == true -> "png"
                mimeType?.endsWith("gif") == true -> "gif"
                mimeType?.endsWith("webp") == true -> "webp"
                else -> "jpg"
            }
            // A random UUID name keeps repeated copies of the same Uri from overwriting each
            // other.
            val outFile = File(cacheDir, "${UUID.randomUUID()}.$ext")
            context.contentResolver.openInputStream(uri)?.use { input ->
                outFile.outputStream().use { output -> input.copyTo(output) }
            }
            // If openInputStream returns null, no copy happens and no file exists, so null is
            // returned.
            if (outFile.exists()) outFile.absolutePath else null
        } catch (e: Exception) {
            SafeLogger.error("FileUtil", "copyUriToCache error: " + e.message, null)
            null
        }
    }

    fun uriToFilePath(uri: Uri): String? {
        return try {
            val filePath = when (uri.scheme) {
                "content" -> {
                    val context = MainApplication.instance
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            cursor.getString(columnIndex)
                        } else null
                    }
                }
                else -> uri.path
            }
            // The return inside takeIf exits uriToFilePath itself with null when the file is
            // missing; otherwise the path is kept.
            filePath?.takeIf {
                val file = File(filePath)
                if (!file.exists()) {
                    SafeLogger.error("FileUtil", "uriToFilePath 文件不存在: $filePath", null)
                    return null
                }
            true }
        } catch (e: Exception) {
            SafeLogger.error("FileUtil", "uriToFilePath error: " + e.message, null)
            null
        }
    }

    fun resolveFilePath(context: Context, uri: Uri): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri.scheme == "content") {
            return copyUriToCachePath(context, uri)
        }
        return uriToFilePath(uri) ?: copyUriToCachePath(context, uri)
    }
}
