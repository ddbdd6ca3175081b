/*
 * Downloads material zips over HTTP and unpacks each into a folder named by its id under the app's
 * files directory. downloadAndUnzipMaterials launches one coroutine per request, and each runs
 * prepareMaterial. prepareMaterial serializes work per id through a shared mutex map and skips ids
 * whose folder already exists. Otherwise it downloads, unzips and then removes the zip. Each
 * request writes its progress into a shared array guarded by a lock, and the callback always
 * receives the mean across all requests.
 */
package com.renvozo.picchi.foundation.layerflow.helper

import android.content.Context
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object MaterialHelper {
    /**
     * Holds one mutex per material id for the object's lifetime, so concurrent calls for the same
     * id run one after another rather than writing the same zip twice.
     */
    private val inflightLocks = ConcurrentHashMap<String, Mutex>()

    suspend fun prepareMaterial(
        materialDir: File,
        request: MaterialDownloadRequest,
        index: Int,
        total: Int,
        progressList: FloatArray,
        progressLock: Any,
        progressCallback: (Float) -> Unit,
    ) {
        val materialId = request.id
        val targetZip = File(materialDir, "$materialId.zip")
        val targetDir = File(materialDir, materialId)
        val lock = inflightLocks.computeIfAbsent(materialId) { Mutex() }
        // This only logs; the real wait happens in withLock below, so the lock may already be free
        // by then.
        if (lock.isLocked) {
            SafeLogger.info("MaterialHelper", "wait inflight material id=$materialId")
        }
        lock.withLock {
            // Checked inside the lock, so a caller that waited on another download of the same id
            // sees the finished folder and reports 1 for its slot at once.
            if (File(materialDir, materialId).isDirectory) {
                reportProgress(progressList, progressLock, index, 1f, progressCallback)
                SafeLogger.info("MaterialHelper", "material already ready id=$materialId dir=${targetDir.absolutePath}")
                return
            }
            SafeLogger.info(
                "MaterialHelper",
                "start download material id=$materialId zip=${targetZip.absolutePath} unzipDir=${targetDir.absolutePath}",
            )
            // A false result makes check throw IllegalStateException, which fails the surrounding
            // coroutineScope. Byte progress for this index is reported while the download streams.
            check(downloadMaterial(request, targetZip) { progress -> reportProgress(progressList, progressLock, index, progress, progressCallback) }) {
                "download material failed: $materialId"
            }
            // unzipMaterial deletes the zip whether extraction succeeds or not.
            check(unzipMaterial(request, targetZip, targetDir)) { "unzip material failed: $materialId" }
            reportProgress(progressList, progressLock, index, 1f, progressCallback)
            SafeLogger.info(
                "MaterialHelper",
                "material ready id=$materialId dir=${targetDir.absolutePath} progress=${index + 1}/$total",
            )
        }
    }

    /**
     * Runs every request concurrently on the IO dispatcher and returns true once all are ready. If
     * any one throws, the scope fails, the rest are cancelled and false is returned.
     */
    suspend fun downloadAndUnzipMaterials(
        context: Context,
        downloadRequests: List<MaterialDownloadRequest>,
        progressCallback: (Float) -> Unit,
    ): Boolean = withContext(Dispatchers.IO) {
        val materialDir = context.filesDir
        // Holds one slot per request, all starting at 0. For example, with 4 requests and one
        // finished, the callback receives 0.25.
        val progressList = FloatArray(downloadRequests.size) { 0f }
        val progressLock = Any()
        runCatching { coroutineScope {
            downloadRequests.mapIndexed { index, request ->
                async {
                    prepareMaterial(
                        materialDir = materialDir,
                        request = request,
                        index = index,
                        total = downloadRequests.size,
                        progressList = progressList,
                        progressLock = progressLock,
                        progressCallback = progressCallback,
                    )
                }
            }.awaitAll()
        } }.onFailure {
            SafeLogger.error("MaterialHelper", "download materials failed", it)
        }.isSuccess
    }

    /**
     * Streams the URL body into targetFile. It throws on a non-2xx status or an I/O error.
     * Progress is reported as bytes read over Content-Length, and only when that length is known.
     */
    private fun downloadFile(
        url: String,
        targetFile: File,
        progressCallback: (Float) -> Unit,
    ) {
        targetFile.parentFile?.mkdirs()
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 30_000
            readTimeout = 60_000
            requestMethod = "GET"
            instanceFollowRedirects = true
        }
        try {
            connection.connect()
            // The range runs from 200 up to, but not including, HTTP_MULT_CHOICE (300), so only
            // 2xx responses pass.
            check(connection.responseCode in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE) {
                "HTTP ${connection.responseCode}"
            }
            // contentLengthLong is -1 when unknown, and takeIf turns that, or 0, into null so no
            // division happens. For example, with 1,000,000 bytes expected and 250,000 read, the
            // callback receives 0.25.
            val totalBytes = connection.contentLengthLong.takeIf { it > 0L }
            var downloaded = 0L
            connection.inputStream.use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        if (totalBytes != null) {
                            progressCallback(downloaded.toFloat() / totalBytes)
                        }
                    }
                }
            }
        } finally {
            // Runs even when the status check or the copy throws.
            connection.disconnect()
        }
    }

    /**
     * Converts any exception from downloadFile into false and deletes the partial zip, so a retry
     * does not reuse it.
     */
    private fun downloadMaterial(
        request: MaterialDownloadRequest,
        targetZip: File,
        progressCallback: (Float) -> Unit,
    ): Boolean {
        val materialId = request.id
        val downloadUrl = request.downloadUrl
        return runCatching {
            downloadFile(downloadUrl, targetZip, progressCallback)
            SafeLogger.info(
                "MaterialHelper",
                "download material success id=$materialId zip=${targetZip.absolutePath} url=$downloadUrl",
            )
        }.onFailure {
            SafeLogger.error("MaterialHelper", "download material failed: id=$materialId", it)
            targetZip.delete()
        }.isSuccess
    }

    private fun unzip(zipFile: File, targetDir: File) {
        targetDir.mkdirs()
        // The trailing separator stops a sibling path such as "mat2" from passing the prefix test
        // for "mat".
        val targetRoot = targetDir.canonicalPath + File.separator
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val outFile = File(targetDir, entry.name)
                // canonicalPath resolves "..", so an entry named "../x" lands outside targetDir.
                // The check then throws and aborts the whole extraction.
                val outPath = outFile.canonicalPath
                // Reject entries that would land outside the target directory.
                check(outPath == targetDir.canonicalPath || outPath.startsWith(targetRoot)) {
                    "Invalid zip entry: ${entry.name}"
                }
                if (entry.isDirectory) {
                    outFile.mkdirs()
                } else {
                    outFile.parentFile?.mkdirs()
                    FileOutputStream(outFile).use { output ->
                        input.copyTo(output)
                    }
                }
                input.closeEntry()
                entry = input.nextEntry
            }
        }
    }

    private fun unzipMaterial(
        request: MaterialDownloadRequest,
        targetZip: File,
        targetDir: File,
    ): Boolean {
        val materialId = request.id
        return runCatching {
            // Removes whatever is at the target path, so extraction starts from an empty folder.
            if (targetDir.exists()) targetDir.deleteRecursively()
            unzip(targetZip, targetDir)
            SafeLogger.info("MaterialHelper", "unzip material success id=$materialId dir=${targetDir.absolutePath}")
        }.onFailure {
            SafeLogger.error("MaterialHelper", "unzip material failed: id=$materialId", it)
            // Leaves no partial folder behind, so the isDirectory check in prepareMaterial will
            // not treat a failed extraction as ready later.
            targetDir.deleteRecursively()
        }.also {
            // Runs on both success and failure, so the zip is always deleted once this call
            // finishes.
            targetZip.delete()
        }.isSuccess
    }

    private fun reportProgress(
        progressList: FloatArray,
        progressLock: Any,
        index: Int,
        progress: Float,
        callback: (Float) -> Unit,
    ) {
        // The write and the sum share one lock so coroutines on different IO threads see a
        // consistent array. For example, slots [1, 0.5, 0] give 0.5. The callback itself runs
        // outside the lock.
        val total = synchronized(progressLock) {
            // Clamps so that reading more bytes than the stated Content-Length cannot push a slot
            // above 1.
            progressList[index] = progress.coerceIn(0f, 1f)
            progressList.sum() / progressList.size
        }
        callback(total)
    }

}
