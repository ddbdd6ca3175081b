/*
 * Uploads one file to the URL of the call's current route, either as one PUT or, when the file is
 * larger than the route's chunk size, as a series of block PUTs followed by a block-list PUT.
 * upload() must run before execute(), because it stores blobClient, which execute() reads on both
 * paths: its client for the block path and executeUpload for the single PUT. Each request body is
 * wrapped with a CancelCheck and a ProgressListener built from the same call, so cancellation and
 * progress read and write that call's state. On a 200 or 201 result execute() attaches a JSON
 * description of the upload and reports 100 percent; on any other status it marks the error's
 * subStep instead.
 */
package upload.azure

import android.util.Base64
import app.upload.LogMessage
import app.upload.UriFileUtils
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.nio.charset.Charset
import org.json.JSONObject
import puff.upload.PuffUploader
import upload.engine.BaseUploader
import upload.engine.BaseUploader.RequestBodyWrapper
import upload.engine.BaseUploader.UploadRequest
import upload.engine.EmptyUploadTask
import upload.engine.PathChunkSource
import upload.engine.UriChunkSource

class AzureUploader : PuffUploader {
    /**
     * Assigned only by upload(); because it is lateinit, calling execute() first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blobClient: EmptyUploadTask

    /**
     * Only builds the task from the server, a false flag and the write timeout; no bytes are sent
     * here and the listener is not used.
     */
    override fun upload(call: PuffCall, server: Puff.PuffServer, config: PuffConfig, wrappedListener: PuffUploader.UploadListener) {
        blobClient = EmptyUploadTask(server, false, config.writeTimeout)
    }

    /**
     * Returns the final response, or null when the block path reads an empty chunk.
     */
    override fun execute(request: PuffCall): Puff.PuffResponse? {
        var result: Puff.PuffResponse?
        val startTime = System.currentTimeMillis()

        val metrics = request.metrics
        metrics?.addLog(LogMessage("AzureUploader.startUpload()"))

        val bean: PuffBean = request.bean
        val token = request.currentRoute()
        val server = token.server
        metrics?.apply {
            expireTimeMillis = token.expireTimeMillis
        }

        val url = server.url
        request.metrics!!.domains.add(url)
        val uri = bean.uri
        // A URI takes precedence over filePath; both sources get the route's chunk size and the
        // bean's total size.
        val chunkSource = if (uri != null) {
            UriChunkSource(server.chunkSize, bean.fileSize).also {
                it.uri = uri
            }
        } else {
            val path = bean.filePath
            PathChunkSource(server.chunkSize, bean.fileSize).also {
                it.path = path
            }
        }
        // The block path is taken only when the chunk size is strictly smaller than the file, e.g.
        // with 4 MB chunks a 10 MB file is split into blocks while a 4 MB file goes as one PUT.
        if (chunkSource.chunkSize < chunkSource.fileSize) {
            val uploader: BaseAzureUploader = BlockUploader(blobClient.client)
            val cancelCheck = CancelCheck(request)
            val listener = ProgressListener(request)
            // Ids are kept in upload order because the block list commits them in that order.
            val blocks = ArrayList<String?>()
            var offset: Long = 0
            result = null
            var finished = false
            var blockIndex = 0

            try {
                while (!finished) {
                    val chunkData = chunkSource.readChunk(offset)
                    if (chunkData.isNotEmpty()) {
                        // Zero-padded to five digits so every id has the same length up to index
                        // 99999, e.g. index 3 gives "b:00003".
                        val blockName = String.format("b:%05d", blockIndex)
                        var blockId: String?
                        try {
                            // URL-safe Base64 without line breaks, so the encoded id can go
                            // straight into a query parameter.
                            blockId = Base64.encodeToString(blockName.toByteArray(Charset.defaultCharset()), Base64.NO_WRAP or Base64.URL_SAFE)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            blockId = null
                        }

                        // Falls back to an empty map so the header loop in uploadRequest always
                        // has a map to read.
                        val headers = server.headers ?: HashMap()
                        val req = UploadRequest(null, chunkData).apply {
                            requestId = "application/octet-stream"
                            this.headers = headers
                            task = metrics
                        }
                        val requestBody = req.data!!.toRequestBody("application/octet-stream".toMediaType())
                        // The listener's bytesWritten holds the bytes of all completed blocks, so
                        // progress for this body is reported on top of that base.
                        val wrappedBody = RequestBodyWrapper(requestBody, cancelCheck, listener)

                        var httpUrl: HttpUrl? = null
                        try {
                            httpUrl = url.toHttpUrl()
                        } catch (e: IllegalArgumentException) {
                            // an unparsable url leaves httpUrl null
                        }
                        // An unparsable url makes this dereference throw, which leaves execute()
                        // after the finally block has closed the chunk source.
                        val urlBuilder = httpUrl!!.newBuilder()

                        urlBuilder.addQueryParameter("comp", "block")
                        urlBuilder.addQueryParameter("blockid", blockId)
                        val blockUrl = urlBuilder.build()

                        val builder2 = Request.Builder().apply {
                            url(blockUrl)
                            put(wrappedBody)
                        }

                        result = uploader.uploadRequest(builder2, req)
                        val statusCode = result.statusCode
                        // The id is recorded even when the block failed, but the list is only
                        // committed if offset reaches the file size, which a failed block
                        // prevents.
                        blocks.add(blockId)
                        // Any status other than 200 or 201 ends the loop with result holding that
                        // failed response.
                        if (statusCode != 200 && statusCode != 201) {
                            finished = true
                        } else {
                            val fileSize = chunkSource.fileSize
                            // E.g. a 10 MB file in 4 MB chunks moves offset 0 to 4 to 8 to 10 MB
                            // and finishes after the third block.
                            if (offset < fileSize) {
                                offset += chunkData.size.toLong()
                                listener.bytesWritten = offset
                                ++blockIndex
                                if (offset >= fileSize) {
                                    listener.bytesWritten = offset
                                    finished = true
                                }
                            } else {
                                listener.bytesWritten = offset
                                finished = true
                            }
                        }
                    } else {
                        // An empty read leaves offset short of the file size, so no block list is
                        // sent and execute() returns null.
                        result = null
                        finished = true
                    }
                }

                val fileSize = chunkSource.fileSize
                // The commit runs only after every byte has been sent successfully.
                if (offset >= fileSize) {
                    var httpUrl: HttpUrl? = null
                    try {
                        httpUrl = url.toHttpUrl()
                    } catch (e: IllegalArgumentException) {
                        // an unparsable url leaves httpUrl null
                    }
                    val urlBuilder = httpUrl!!.newBuilder()
                    urlBuilder.addQueryParameter("comp", "blocklist")
                    val blockListURL = urlBuilder.build()

                    val mediaType = "application/xml".toMediaType()
                    // Builds a BlockList body with one Latest element per id, in upload order.
                    val sb = StringBuilder("<BlockList>")
                    repeat(blocks.size) {
                        sb.append("<Latest>").append(blocks[it]).append("</Latest>")
                    }

                    val cb = sb.append("</BlockList>").toString().toRequestBody(mediaType)

                    val builder = Request.Builder().also {
                        it.url(blockListURL)
                        it.put(cb)
                    }

                    val uploadRequest2 = UploadRequest(null, null).apply {
                        requestId = "application/xml"
                        task = metrics
                    }
                    // Replaces the last block's response, so the status checked below is the
                    // commit's status.
                    result = uploader.uploadRequest(builder, uploadRequest2)
                    if (!result.isSuccessful()) {
                        result.error.toString()
                    }
                }

                metrics?.addLog(LogMessage("AzureUploader.parallelUpload() :【 "
                        + (System.currentTimeMillis() - startTime)
                        + " ,statusCode:" + (result?.statusCode ?: "null")
                        + " 】"))
            } finally {
                // The chunk source is closed only on the block path, whichever status or exception
                // ended it.
                chunkSource.close()
            }

        } else {
            // A URI is read fully into memory, while a file path is streamed from disk by the
            // request body.
            var file: File? = null
            val data: ByteArray?
            if (uri != null) {
                data = UriFileUtils.readUriBytes(bean)
            } else {
                data = null
                val filePath = bean.filePath
                file = File(filePath)
            }
            val req = UploadRequest(file, data).apply {
                requestId = "application/octet-stream"
                task = metrics
                headers = server.headers
            }

            val client = blobClient
            val cancelCheck = CancelCheck(request)
            val listener = ProgressListener(request)
            // A file takes precedence over in-memory data; requestId supplies the media type for
            // either.
            val requestBody = if (req.file != null) {
                req.file!!.asRequestBody(req.requestId!!.toMediaType())
            } else {
                req.data!!.toRequestBody(req.requestId!!.toMediaType())
            }
            val wrappedBody = RequestBodyWrapper(requestBody, cancelCheck, listener)
            val reqBuilder = Request.Builder()
            reqBuilder.url(url)
            reqBuilder.put(wrappedBody)
            result = client.executeUpload(reqBuilder, req, false)

            metrics?.addLog(LogMessage(("AzureUploader.serialUpload() :【 "
                    + (System.currentTimeMillis() - startTime)
                    + " ,statusCode:" + result.statusCode + " 】")))
        }

        // Null only comes from the block path, when a block read comes back empty.
        if (result == null) {
            return null
        }
        // Applies to whichever response ended the chosen path: the commit of the block path or the
        // single PUT.
        val statusCode = result.statusCode
        if (statusCode != 200 && statusCode != 201) {
            result.error?.subStep = "u"
        } else {
            val json = JSONObject()
            json.put("signedUrl", url)
            json.put("data", server.host)
            json.put("accessUrl", token.accessUrl)
            json.put("key", token.key)
            result.response = json
            // The only place 100 percent is reported, since ProgressListener caps its value at 99.
            request.wrapper?.onProgress(token.key, bean.fileSize, 100.0)
        }

        metrics?.addLog(LogMessage("AzureUploader.upload() :【 "
                + (System.currentTimeMillis() - startTime)
                + " ,isSuccess:" + result.isSuccessful() + " 】"))

        return result
    }

    /**
     * Checked by the body wrapper, so setting canceled on the call is seen during the write.
     */
    class CancelCheck(private val task: PuffCall): BaseUploader.CancelSignal {
        override fun isCancelled(): Boolean {
            return task.canceled
        }
    }

    /**
     * Combines the base set by execute() between blocks with the byte count reported for the body
     * being written.
     */
    class ProgressListener(private val task: PuffCall): BaseUploader.ProgressListener2 {
        var bytesWritten: Long = 0
        var progress: Double = 0.0

        override fun onProgress(bytes: Long) {
            val fileSize = task.bean.fileSize
            // A zero file size reports 0 rather than dividing by zero.
            var statics = if (fileSize == 0L) {
                0.0
            } else {
                Math.min((bytesWritten + bytes).toDouble() / fileSize, 1.0)
            }

            var uploadedSize: Long = bytesWritten + bytes
            // 健壮性保护，防止出现 uploadedSize > fileSize 的情况
            if (fileSize > 0 && uploadedSize >= fileSize) {
                uploadedSize = fileSize
            }

            // E.g. fileSize 1000, bytesWritten 0 and bytes 995 give 0.995, capped to 0.99, so the
            // callback receives 995 bytes and 99.0.
            if (statics >= 0.99f) {
                statics = 0.99f.toDouble()
            }
            // Keeps the reported fraction from ever moving backwards between callbacks.
            progress = Math.max(statics, progress)
            val metrics = task.metrics
            // Stores the unclamped sum, unlike uploadedSize passed to the callback, which never
            // exceeds a positive file size.
            metrics.uploadedSize = bytesWritten + bytes
            val route = task.currentRoute()
            if (task.wrapper != null && route != null) {
                task.wrapper?.onProgress(route.key, uploadedSize, 100 * progress)
                StringBuilder("AzureProgressCallback.onWrite() call --> bytesWritten = ").append(bytes)
                    .append(", uploadedSize = ").append(uploadedSize)
                    .append(", statics.uploadedSize = ").append(metrics.uploadedSize)
                    .append(", fileSize = ").append(metrics.fileSize)
                    .append(", progress = ").append(statics)
            }
        }
    }
}
