/*
 * Copies an InputStream to a path under the external storage root, and saves a Bitmap as a JPEG
 * file. On Android Q and later the copy goes through MediaStore: a pending entry is inserted,
 * filled, then either published or deleted. Older versions write the file directly and pass it to
 * the media scanner. The function reads the input stream to its end and closes it itself, so
 * callers must not reuse the stream.
 */
package com.renvozo.webview.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.storage.StreamUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Returns the absolute path of the saved file, or null when no entry can be created, the parent
 * directory cannot be made or copying fails. A file already at the path is returned as is, and the
 * stream is only closed.
 */
fun InputStream.saveStreamToPublicStorage(
    context: Context,
    relativeSavePath: String,
    mimeType: String,
): String? {
    var result: String? = null
    val publicAbsoluteDestFile = File(Environment.getExternalStorageDirectory(), relativeSavePath)
    //如果目标文件已经存在，那么直接返回该文件的路径
    if (publicAbsoluteDestFile.exists()) {
        Logger.log("CommonWebView", "file exists")
        StreamUtils.closeQuietly(this)
        return publicAbsoluteDestFile.path
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentResolver: ContentResolver = context.contentResolver
        val currentTime = System.currentTimeMillis()
        var savedFileOutputStream: OutputStream? = null
        var allDone = false
        val values: ContentValues = ContentValues()
        // For "Pictures/app/a.jpg" the display name becomes "a.jpg" and RELATIVE_PATH becomes
        // "Pictures/app"; a bare name gives a null parent.
        val destFile = File(relativeSavePath)
        val destFileDirectory = destFile.parent
        values.put(MediaStore.Images.Media.DISPLAY_NAME, destFile.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, destFileDirectory)
        // IS_PENDING 1 hides the entry from other apps while its bytes are written; it is cleared
        // only after a successful copy.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentTime)
        // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds, so
        // 12345 ms is stored as 12.
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime / 1000)
        var uri: Uri

        try {
            // The collection is picked by MIME prefix: "video/mp4" goes to the Video table, and
            // any other type, such as "image/png", goes to the Images table. A null insert or an
            // exception closes the stream and returns null.
            when {
                mimeType.startsWith("video/") -> {
                    uri =
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                            ?: run {
                                StreamUtils.closeQuietly(this)
                                return null
                            }
                }
                else -> {
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: run {
                            StreamUtils.closeQuietly(this)
                            return null
                        }
                }
            }
        } catch (e: Exception) {
            Logger.log("CommonWebView", "$e")
            StreamUtils.closeQuietly(this)
            return null
        }
        try {
            savedFileOutputStream = contentResolver.openOutputStream(uri)
            // A null output stream is turned into an exception so that the catch runs and allDone
            // stays false, which later deletes the pending entry.
            if (savedFileOutputStream == null) {
                throw NullPointerException()
            } else {
                val buf = ByteArray(8192)
                var len: Int
                while ((this.read(buf).also { len = it }) != -1) {
                    savedFileOutputStream.write(buf, 0, len)
                }
                savedFileOutputStream.flush()
                allDone = true
            }
        } catch (e: Exception) {
            Logger.log("CommonWebView", "$e")
        } finally {
            // Both streams are closed here whether the copy finished or failed.
            if (savedFileOutputStream != null) {
                StreamUtils.closeQuietly(savedFileOutputStream)
            }
            StreamUtils.closeQuietly(this)
        }

        // The entry is published and a path returned only when the whole stream was copied;
        // otherwise the pending entry is removed and the result stays null.
        if (allDone) {
            // The same values are sent again with IS_PENDING cleared, which publishes the entry.
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(uri, values, null, null)
            result = File(Environment.getExternalStorageDirectory(), relativeSavePath).toString()
        } else {
            try {
                contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                Logger.log("CommonWebView", "$e")
            }
        }
    } else {
        val applicationContext = context.applicationContext
        val publicDestFile =
            File(Environment.getExternalStorageDirectory(), relativeSavePath)
        // The parent is created first because FileOutputStream does not create missing
        // directories.
        val publicDestFileParent: File = publicDestFile.parentFile!!
        if (!publicDestFileParent.exists()) {
            if (!publicDestFileParent.mkdirs()) {
                Logger.log("CommonWebView", "file exists")
                StreamUtils.closeQuietly(this)
                return null
            }
        }
        var savedFileOutputStream: OutputStream? = null
        if (publicDestFile.exists()) {
            Logger.log("CommonWebView", "file exists")
        } else {
            try {
                savedFileOutputStream = FileOutputStream(publicDestFile)
                val buf = ByteArray(8192)
                var len: Int
                while ((this.read(buf).also { len = it }) != -1) {
                    savedFileOutputStream.write(buf, 0, len)
                }
                savedFileOutputStream.flush()
                // Scanning adds the written file to the media index; no callback is given, so the
                // scan is not awaited.
                MediaScannerConnection.scanFile(
                    applicationContext,
                    arrayOf(publicDestFile.toString()),
                    null,
                    null
                )
                result = publicDestFile.path
            } catch (e: Exception) {
                Logger.log("CommonWebView", "$e")
            } finally {
                if (savedFileOutputStream != null) {
                    StreamUtils.closeQuietly(savedFileOutputStream)
                }
                StreamUtils.closeQuietly(this)
            }
        }
    }
    return result
}

/**
 * 保存成功返回jpg文件路径，失败返回null
 */
fun Bitmap.saveBitmapAsJpeg(): String? {
    val format = Bitmap.CompressFormat.JPEG
    val quality = 100
    val capturedFilePath = com.renvozo.webview.core.MediaFileStore.createImageFile(null, "jpg")
    val stream: FileOutputStream = FileOutputStream(capturedFilePath)
    // Compresses at full quality into the file at the path from createImageFile, and returns that
    // path only when compress reports success.
    val saved = compress(format, quality, stream)
    StreamUtils.closeQuietly(stream)
    return if (saved) capturedFilePath else null
}
