/*
 * Downloads image URLs on the IO dispatcher into a dedicated subfolder of the app cache and
 * returns the absolute paths of the files written; clearCacheDir deletes that same subfolder. Both
 * functions use CACHE_DIR_NAME, so clearing removes every file that earlier downloads produced.
 * Callers should clear only after they are done with the returned paths.
 */
package com.renvozo.picchi.foundation.service.web.utils

import android.app.Application
import android.content.Context
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object H5WebImageDownloader {

    private const val CACHE_DIR_NAME = "h5_send_report"

    /**
     * 下载图片URL列表到App缓存目录
     * @param context Context
     * @param urls 图片URL列表
     * @return 本地文件路径列表（下载失败或文件为空的会被跳过）
     */
    suspend fun downloadToLocalPaths(context: Context, urls: List<String>): List<String> {
        return withContext(Dispatchers.IO) {
            // mkdirs runs on every call, so the folder is recreated after clearCacheDir has
            // removed it.
            val cacheDir = File(context.cacheDir, CACHE_DIR_NAME).also { it.mkdirs() }
            // mapNotNull keeps input order but drops failed or empty downloads, so the result can
            // be shorter than urls and its indexes need not match. An empty list gives an empty
            // list.
            urls.mapNotNull { url ->
                try {
                    val connection = URL(url).openConnection()
                    // The connect timeout is 30 seconds and the read timeout is 60 seconds.
                    connection.connectTimeout = 30_000
                    connection.readTimeout = 60_000
                    connection.getInputStream().use { inputStream ->
                        // 取URL最后一个"."之后的部分作为扩展名，不合法时回退为jpg
                        val extension = url.substringAfterLast(".", "jpg")
                            .let { ext -> if (ext.length in 1..5 && ext.all { it.isLetterOrDigit() }) ext else "jpg" }
                        // A random UUID name keeps duplicate URLs or repeated calls from
                        // overwriting each other. For example, ".../photo.png" gives png, while
                        // "host.com/img?id=7" yields "com/img?id=7", which fails the
                        // letter-or-digit check and falls back to jpg.
                        val file = File(cacheDir, "${UUID.randomUUID()}.$extension")
                        FileOutputStream(file).use { output ->
                            inputStream.copyTo(output)
                        }
                        // A zero-byte file stays on disk, but its path is dropped.
                        file.absolutePath.takeIf { file.length() > 0 }
                    }
                } catch (e: Exception) {
                    // Any Exception, such as a bad URL, a timeout or an IO error, skips only this
                    // URL, and the rest continue.
                    SafeLogger.error("H5WebImageDownloader", "download failed: $url ${e.message}", e)
                    null
                }
            }
        }
    }

    /**
     * 清理缓存
     */
    suspend fun clearCacheDir(application: Application): Result<Boolean> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val cacheDir = File(application.cacheDir, CACHE_DIR_NAME)
                // Result is success(false) if some entry could not be deleted. It is a failure
                // only if an exception was thrown.
                cacheDir.deleteRecursively()
            }
        }
    }
}
