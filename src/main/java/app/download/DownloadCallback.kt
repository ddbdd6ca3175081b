/*
 * Writes an HTTP download response into a file with resume support, using two one-element arrays
 * shared with the caller: downloaded holds the byte offset reached and totalSize the expected
 * length. onResponse picks the start offset, works out the total length from the response headers,
 * and streams the body in chunks while reporting progress through the listener. In finally, it
 * stores the file pointer back into downloaded so a later request can continue from there.
 * Transport failures and rejected responses are both reported through the listener's callback.
 */
package app.download

import app.aimodel.DownloadProgressListener
import com.google.gson.Gson
import com.renvozo.mtaimodelsdk.utils.DebugUtil
import http.body.Call
import http.body.HttpCallback
import http.body.HttpResponse
import http.body.ResponseBody
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class DownloadCallback(
    networkReporter: NetworkReporter, private val task: DownloadProgressListener, private val targetFile: File,
    private val downloaded: LongArray,
    private val totalSize: LongArray
) : HttpCallback {
    /**
     * On a network failure only the exception message reaches the callback, and downloaded is left
     * unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        task.callback.onError(e.message)
        DebugUtil.getInstance().e(targetFile.name + "" + e.toString())
    }

    override fun onResponse(call: Call, response: HttpResponse) {
        val callback = task.callback
        val body: ResponseBody? = response.body
        val inputStream = body!!.byteStream()

        val outputStream = RandomAccessFile(targetFile, "rw")
        // 服务器忽略 Range（返回 200 完整内容）时从文件开头写入
        val createPoint = if (response.code == 200) 0L else downloaded[0]
        downloaded[0] = createPoint
        if (createPoint != 0L) {
            outputStream.seek(createPoint) // 从断点位置继续写入
        }

        totalSize[0] = run {
            // 检查响应头中包含 Content-Range（如 bytes 0-1023/2048）的情况
            val contentRange = HttpResponse.header("Content-Range", response)

            // Example: Content-Range bytes 1024-2047/2048 yields a total of 2048, which is the
            // full file size rather than the length of this part.
            val cl = if (contentRange != null && contentRange.contains("/")) {
                // 从 Content-Range 中提取总长度（格式：bytes 起始-结束/总长度）
                contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length)
                    .toLong()
            } else {
                // 优先用 ContentLength
                body.contentLength().takeIf { it > 0 }
                    // 兜底从 Content-Length Header 读取
                    ?: HttpResponse.header("Content-Length", response)?.let {
                        try {
                            it.toLong()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    ?: response.networkResponse?.let {
                        HttpResponse.header("Content-Length", it)
                    }?.let {
                        try {
                            it.toLong()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    ?: run {
                        DebugUtil.getInstance()
                            .e("文件长度获取异常，content-range信息如下：${Gson().toJson(response)}")
                        -1L
                    }
            }
            return@run cl
        }

        val buff = ByteArray(1024 * 2)
        DebugUtil.getInstance()
            .i("${targetFile.name}：下载状态：${response.code}, ${response.message}")

        var currentSize = 0 ///当前读取到的

        try {
            // Writing proceeds only for a 2xx status with a known total larger than the offset.
            // For instance, a total of 2048 with 2048 already downloaded takes the else branch.
            if (response.code in 200..299 && totalSize[0] != -1L && totalSize[0] > downloaded[0]) {
                while (inputStream.read(buff).also { currentSize = it } != -1) {
                    outputStream.write(buff, 0 , currentSize)
                    // The offset grows by the bytes actually read, which can be fewer than the
                    // 2048-byte buffer.
                    val currentLength = downloaded[0] + currentSize
                    // 已下载长度
                    downloaded[0] = currentLength
                    task.onProgress(
                        call,
                        totalSize[0],
                        downloaded[0]
                    )
                }
            } else {
                // 错误状态码、总长度未知或不大于已下载长度时删除文件并报错
                targetFile.delete()
                val errorStr = "文件长度获取异常，总共大小：" + totalSize[0] + "，已下载大小：" + downloaded[0]
                callback.onError(IOException(errorStr).message)
            }
        } catch (e: IOException) {
            DebugUtil.getInstance().e(targetFile.name + "")
            val currentError =
                "${targetFile.name}" + "" + currentSize + "，总共大小：" + totalSize[0] + "，已下载大小：" + downloaded[0]
            DebugUtil.getInstance().e(currentError)
            e.printStackTrace()
            callback.onError(e.message)
        } finally {
            //记得保存一下当前的断点位置，才不会重头来
            downloaded[0] = outputStream.filePointer
            // The file pointer was read before closing, so it reflects the last byte written even
            // when the loop stopped on an IOException.
            outputStream.close()
            inputStream.close()
            DebugUtil.getInstance()
                .i(targetFile.name + "：流关闭 下载的位置=" + downloaded[0])
        }
    }
}
