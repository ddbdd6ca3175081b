/*
 * Connects the image kit's AIGC delegate to the MtAigc task library. executeImageTask turns a JSON
 * parameter string into resources (URL references or base64-decoded bitmaps) and an MtAigcRequest,
 * then registers an ImageAigcTask in the shared session and submits it to a thread pool. The
 * manager passes itself as the listener, so upload progress, effect progress and completion come
 * back here and go on to the stored MTIKAIGC instance. On completion the response is flattened
 * into a JSON map, statistics go through the header, and the cached response for the current cache
 * key is evicted. One MtAigcSession is shared by the whole process, while aigcInstance,
 * curEffectCacheKey and startTime assume one task in flight per manager.
 */
package com.renvozo.picchi.foundation.service.imagekit

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcConfig
import com.renvozo.library.mtaigc.MtAigcListener
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcProgressReporter
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.renvozo.library.mtaigc.aigc.AigcTaskManager
import com.renvozo.library.mtaigc.aigc.AigcTaskRunnable
import com.renvozo.library.mtaigc.aigc.ImageAigcTask
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import com.renvozo.mtimagekit.MTIKAIGC
import com.renvozo.mtimagekit.MTIKAIGCDelegate
import com.renvozo.mtimagekit.MTIKNetHeader
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager
import com.renvozo.pug.core.Pug

import app.main.MainApplication

import aigc.MtAigcLog

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Base64
import java.util.Locale
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Both interfaces are implemented so this one object can be handed to AigcProgressReporter and
 * AigcTaskRunnable as the callback target.
 */
@Keep
class MTIKAIGCManager : MTIKAIGCDelegate, MtAigcListener {

    companion object {
        private const val APP_KEY = "picchi"
        private const val CN_UPLOAD_TYPE = "photo_public"
        /**
         * Chosen over CN_UPLOAD_TYPE at upload time when ResourceUploadManager.isDomestic() is
         * false.
         */
        private const val OVERSEA_UPLOAD_TYPE = "photo_starii_public"
        private const val TAG = ""
        private const val TOKEN_TYPE = "picchi-client"
        private const val UPLOAD_EXT = "jpg"

        /**
         * Process-wide session that every manager instance gets through getSharedSession, so
         * cancelAll on one manager reaches tasks started by the others.
         */
        private var sharedSession: MtAigcSession? = null

        /**
         * Double-checked creation: the fast path returns an existing session without locking, and
         * the null check repeated inside the lock keeps MtAigc.init from running twice when two
         * threads both miss the fast path.
         */
        @JvmStatic
        fun getSharedSession(): MtAigcSession {
            sharedSession?.let { return it }
            return synchronized(this) {
                sharedSession ?: run {
                    MtAigc.init(MtAigcConfig(MainApplication.getApplication(), MtAigc.ApiEnv.API))
                    // Debug logging is switched on only in the TEST environment, and every
                    // MtAigcLog call below is gated on this flag.
                    MtAigcLog.enabled = DebugEnvConfig.env == Env.TEST
                    configureMtAigc()

                    // MtAigc 未完成初始化时无法创建 session
                    MtAigc.currentConfig
                        ?: error("")

                    // Stored only after the currentConfig check passes; otherwise error throws
                    // IllegalStateException, nothing is cached and the next call repeats the whole
                    // initialization.
                    MtAigcSession().also { sharedSession = it }
                }
            }
        }

        /**
         * Reads the current account, region, locale and Teemo gid on every call, so calling it
         * again overwrites the values pushed earlier.
         */
        private fun configureMtAigc() {
            // MtAigc keeps these under its own names: tagSuffix is the uid, picchiHost the access
            // token, uploadHost the country code, apiHost the language and tag the gid (gnum).
            MtAigc.tagSuffix = AccountManager.getUserId()
            // A null access token is pushed as an empty string.
            MtAigc.picchiHost = AccountManager.getAccessToken().orEmpty()
            MtAigc.uploadHost = RegionHelper.resolveRegion()
            MtAigc.apiHost = Locale.getDefault().toLanguageTag()

            val gid = Teemo.getGid()
            MtAigc.tag = gid
        }

        /**
         * With no session yet it only creates one, and creation already pushes the identity.
         * Otherwise it re-pushes the identity and gives the existing session a fresh random UUID
         * session id, so later requests carry the new values.
         */
        @JvmStatic
        @Keep
        fun refreshIdentity() {
            val session = sharedSession ?: run {
                getSharedSession()
                return
            }
            configureMtAigc()
            session.sessionId = UUID.randomUUID().toString()
            if (MtAigcLog.enabled) {
                MtAigcLog.debugWithTag(
                    "",
                    "updateSessionId : ${session.sessionId}"
                )
            }
        }
    }

    /**
     * Kit object that receives the callbacks; set by executeImageTask and cleared on completion,
     * cancel and cancelAll, so callbacks arriving after that are dropped.
     */
    private var aigcInstance: MTIKAIGC? = null

    /**
     * Bound lazily by ensureSession; cancel and the cache eviction in onAigcComplete read it
     * directly and do nothing while it is still null.
     */
    private var session: MtAigcSession? = null
    /**
     * Cache key of the last request: cancel uses it to pick tasks and onAigcComplete to evict the
     * cached response.
     */
    private var curEffectCacheKey: String? = null
    /**
     * Set at executeImageTask and reset to 0 on completion to measure end-to-end cost.
     */
    private var startTime: Long = 0

    private fun ensureSession(): MtAigcSession {
        return session ?: getSharedSession().also { session = it }
    }

    /**
     * Converts a Gson tree into org.json values so that JSONObject(responseMap) can serialize it.
     * Objects and arrays are reparsed from their string form, so {"a":1} becomes a JSONObject and
     * the primitive 3 becomes the Number 3. JsonNull and unknown kinds give null, and the caller
     * then omits the key.
     */
    private fun convertJsonElementToSerializableObject(jsonElement: JsonElement?): Any? {
        if (jsonElement == null) return null
        return try {
            when {
                jsonElement.isJsonObject -> JSONObject(jsonElement.toString())
                jsonElement.isJsonArray -> JSONArray(jsonElement.toString())
                jsonElement.isJsonPrimitive -> {
                    val p = jsonElement.asJsonPrimitive
                    when {
                        p.isString -> p.asString
                        p.isNumber -> p.asNumber
                        p.isBoolean -> p.asBoolean
                        else -> null
                    }
                }

                else -> null
            }
        } catch (exception: JSONException) {
            // A failed conversion counts as "no extra" rather than failing the whole response.
            Pug.w(TAG, "Failed to convert JsonElement, fallback to null", exception)
            null
        }
    }

    private fun addMediaInfo(
        response: MtAigcResponse,
        index: Int,
        mediaInfoList: MutableList<MutableMap<String, Any>>,
        responseMap: MutableMap<String, Any>,
        mediaData: Pair<String, Any>
    ) {
        // One entry per result: the media_data pair plus media_extra from resultMediaInfoList at
        // the same index, when the library supplied one.
        val mediaInfo = mutableMapOf<String, Any>(mediaData)
        response.resultMediaInfoList?.getOrNull(index)?.mediaExtra?.let { extra ->
            convertJsonElementToSerializableObject(extra)?.let {
                mediaInfo["media_extra"] = it
            }
        }
        mediaInfoList.add(mediaInfo)
        // Re-putting the same list object on every add keeps the key present even after an earlier
        // error removed it.
        responseMap["media_info_list"] = mediaInfoList
    }

    private fun formatByteSize(bytes: Long): String {
        // 1.048576E6 is 1024 × 1024, so 2,097,152 bytes gives 2.0.
        val mb = bytes / 1.048576E6
        return String.format(Locale.US, "", mb)
    }

    /**
     * Processes URLs in order and blocks the calling thread on network I/O. Because forEachIndexed
     * is inline, each return below leaves the whole function: the first failure drops
     * media_info_list, sets ErrorCode/ErrorMsg and skips the remaining URLs.
     */
    private fun downloadImageUrls(
        response: MtAigcResponse,
        result: List<String>,
        mediaInfoList: MutableList<MutableMap<String, Any>>,
        responseMap: MutableMap<String, Any>
    ) {
        result.forEachIndexed { index, urlString ->
            try {
                // The query part after '?' is dropped and the rest is lowercased before it is
                // compared with the allowed image extensions.
                val extension = urlString
                    .substringBefore("")
                    .substringBefore('?')
                    .lowercase(Locale.ROOT)
                val canDownload = extension in setOf("jpeg", "jpg", "png")
                if (!canDownload) {
                    // Results that are not jpeg/jpg/png are passed on as the URL string itself,
                    // keeping the index so media_extra stays aligned.
                    addMediaInfo(response, index, mediaInfoList, responseMap, "media_data" to urlString)
                    return@forEachIndexed
                }
                Pug.i(TAG, "start download url: $urlString")
                val url = URL(urlString)
                val connection = url.openConnection() as HttpURLConnection
                // A connect or read timeout throws SocketTimeoutException, which is an IOException
                // and is handled by the outer catch.
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                connection.requestMethod = "GET"

                try {
                    val responseCode = connection.responseCode
                    // Any status other than 200 discards the entries already collected and reports
                    // -1.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Pug.e(TAG, "download failed, responseCode: $responseCode")
                        responseMap.remove("media_info_list")
                        responseMap["ErrorCode"] = -1
                        responseMap["ErrorMsg"] = "get URL base64 data failure, responseCode: $responseCode"
                        return
                    }

                    // contentLength is -1 when the server sends no length, so the percentage is
                    // only computed when it is positive.
                    val totalBytes = connection.contentLength.toLong()
                    val totalStr = if (totalBytes > 0) formatByteSize(totalBytes) else "unknown"
                    Pug.i(TAG, "download content length: $totalStr")
                    val imageData = connection.inputStream.use { inputStream ->
                        ByteArrayOutputStream().use { byteArrayOutputStream ->
                            val buffer = ByteArray(4096)
                            var bytesRead: Int
                            var bytesReadTotal = 0L
                            var lastLogTime = System.currentTimeMillis()

                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                byteArrayOutputStream.write(buffer, 0, bytesRead)
                                bytesReadTotal += bytesRead

                                val now = System.currentTimeMillis()
                                // Logs at most every 500 ms; with 1,500,000 of 3,000,000 bytes
                                // read, percent is 1,500,000 × 100 / 3,000,000 = 50.
                                if (now - lastLogTime >= 500) {
                                    val progress = formatByteSize(bytesReadTotal)
                                    if (totalBytes > 0) {
                                        val percent = (bytesReadTotal * 100 / totalBytes).toInt()
                                        Pug.i(TAG, "downloading: $progress / $totalStr ($percent%)")
                                    } else {
                                        Pug.i(TAG, "downloading: $progress")
                                    }
                                    lastLogTime = now
                                }
                            }

                            Pug.i(TAG, "download complete: ${formatByteSize(bytesReadTotal)}")
                            byteArrayOutputStream.toByteArray()
                        }
                    }
                    val base64 = Base64.getEncoder().encodeToString(imageData)
                    // The encoding is empty only when the body had zero bytes, which is reported
                    // with code 404.
                    if (base64.isEmpty()) {
                        Pug.e(TAG, "down url image fail")
                        responseMap.remove("media_info_list")
                        responseMap["ErrorCode"] = 404
                        responseMap["ErrorMsg"] = "urls image down fail"
                        return
                    }
                    addMediaInfo(response, index, mediaInfoList, responseMap, "media_data" to base64)
                } finally {
                    // Runs on success, on the early non-200 return and when an exception is
                    // thrown.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                // Covers malformed URLs, connection and read failures and timeouts, all reported
                // with the same -1 code as a bad status.
                Pug.e(TAG, "download exception: ${e.message}")
                responseMap.remove("media_info_list")
                responseMap["ErrorCode"] = -1
                responseMap["ErrorMsg"] = "download failed: ${e.message}"
                return
            }
        }
    }

    private fun handleError(
        response: MtAigcResponse,
        responseMap: MutableMap<String, Any>
    ) {
        // A timeout cause maps to -100. Otherwise the library error code is used, or the HTTP code
        // when that code is 0, so errorCode 0 with httpCode 500 gives 500.
        response.error?.let { error ->
            var errCode = if (error.cause is SocketTimeoutException) {
                -100
            } else {
                error.errorCode.takeIf { it != 0 }
                    ?: error.httpCode
            }

            responseMap["ErrorCode"] = errCode
            // A missing message becomes an empty string, so the key is always present on error.
            responseMap["ErrorMsg"] = error.errorMsg ?: ""
        }
    }

    private fun handleSuccess(
        response: MtAigcResponse,
        responseMap: MutableMap<String, Any>
    ) {
        // Only the top-level keys of the result parameters are copied, and unparsable parameters
        // are logged and skipped.
        response.rawResult?.result?.parameters?.toString()?.takeIf { it.isNotEmpty() }?.let {
            try {
                val json = JSONObject(it)
                // Values stay org.json types, which JSONObject(responseMap) can serialize later.
                responseMap["parameters"] = json.keys().asSequence().associate { key -> key to json[key] }
            } catch (e: JSONException) {
                Pug.w(TAG, "parse parameters failed", e)
            }
        }

        val mediaInfoList: MutableList<MutableMap<String, Any>> = mutableListOf()
        val base64s = response.rawResult?.result?.base64
        val urls = response.imageUrls

        // Inline base64 results take priority over URLs and need no network; they carry no
        // media_extra.
        if (!base64s.isNullOrEmpty()) {
            base64s.forEach { base64 ->
                mediaInfoList.add(mutableMapOf("media_data" to base64))
            }
            responseMap["media_info_list"] = mediaInfoList
        } else if (!urls.isNullOrEmpty()) {
            downloadImageUrls(response, urls, mediaInfoList, responseMap)
        } else {
            // When there are neither base64 results nor URLs, only ErrorMsg is set, without an
            // ErrorCode.
            responseMap["ErrorMsg"] = "urls is null"
            return
        }
    }

    // 取消当前 cache key 对应的任务，之后不再回调结果
    override fun cancel() {
        // Only tasks whose request cache key equals curEffectCacheKey are cancelled. The task list
        // is locked because pool threads add to and use it.
        curEffectCacheKey?.let { targetCacheKey ->
            Pug.i(TAG, "curEffectCacheKey = $targetCacheKey")
            session?.let { curSession ->
                val taskManager = curSession.taskManager.value
                synchronized(taskManager.tasks) {
                    val tasks = taskManager.tasks
                    for (index in tasks.indices) {
                        val task = tasks[index]
                        if (task.request.getCacheKey() == targetCacheKey) {
                            task.cancel()
                        }
                    }
                }
            }
        }
        // Cleared even when nothing was found, so a late completion is not delivered.
        aigcInstance = null
    }

    //取消所有 session 中的任务
    override fun cancelAll() {
        // ensureSession lets this work before any execute. Because the session is shared, it
        // cancels uploads and tasks of every manager using it.
        val curSession = ensureSession()
        Pug.d(TAG, "cancelAll session = $curSession")
        if (MtAigcLog.enabled) {
            MtAigcLog.debugWithTag("", "cancelAll")
        }

        val uploadManager = curSession.uploadManager.value
        if (MtAigcLog.enabled) {
            MtAigcLog.debugWithTag("AigcUploadManager", "cancelAll")
        }
        // Under the upload manager's lock, each upload's future is cancelled with interruption,
        // marked cancelled and its network call cancelled, and the map is then cleared.
        synchronized(uploadManager.lock) {
            for (entry in uploadManager.tasks.entries) {
                val uploadTask = entry.value.first
                uploadTask.future.cancel(true)
                uploadTask.isCancelled = true
                uploadTask.puffCall?.cancel()
            }
            uploadManager.tasks.clear()
        }

        val taskManager = curSession.taskManager.value
        synchronized(taskManager.tasks) {
            val tasks = taskManager.tasks
            for (index in tasks.indices) {
                // Tasks are cancelled but left in the list.
                tasks[index].cancel()
            }
        }
        aigcInstance = null
    }

    /**
     * Throws JSONException on malformed input or on a media entry without media_data.
     */
    @Throws(JSONException::class)
    override fun executeImageTask(
        aigcInstance: MTIKAIGC?,
        strJsonParam: String
    ) {
        startTime = System.currentTimeMillis()
        this.aigcInstance = aigcInstance
        val curSession = ensureSession()
        val jsonParam = JSONObject(strJsonParam)
        // Holds every top-level key of the parameter JSON; the control keys read next are removed
        // later so the rest can become the request parameter.
        val sessionId = jsonParam.keys().asSequence().associate { key -> key to jsonParam[key] }.toMutableMap()

        val taskType = sessionId["task_type"] as? String
        val task = sessionId["task"] as? String
        val mtccHeader = sessionId["mtcc_header"] as? String
        // Any failure while turning context into a string is logged and replaced by an empty
        // string.
        val context = runCatching { sessionId["context"]?.toString().orEmpty() }
            .onFailure { Pug.w(TAG, it.toString(), it) }
            .getOrDefault("")
        val resources = mutableListOf<AigcResource>()
        val mediaList = sessionId["media_info_list"] as? JSONArray
        mediaList?.let {
            for (i in 0 until it.length()) {
                val mediaJson = it.getJSONObject(i)
                val mediaData = mediaJson.getString("media_data")
                val mediaProfiles = mediaJson.optJSONObject("media_profiles")
                val isMediaDataUrl = mediaProfiles?.optString("media_data_type") == "url"
                val isUrl = isMediaDataUrl && (mediaData.startsWith("http://") || mediaData.startsWith("https://"))
                val resource = when {
                    isUrl -> {
                        val urlResource = UrlAigcResource(mediaData).apply {
                            // The payload is removed from the JSON attached to the resource, so
                            // the raw media_data is not carried along a second time.
                            mediaJson.remove("media_data")
                            mediaJson.put("version", "")
                            this.mediaJson = mediaJson
                        }
                        urlResource
                    }

                    else -> {
                        // Invalid base64 throws IllegalArgumentException, which is not caught
                        // here. Bytes that do not decode as an image give a null bitmap, and that
                        // entry is skipped.
                        val imageData = Base64.getDecoder().decode(mediaData)
                        val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                        bitmap?.let {
                            // The MD5 of the base64 text becomes the resource cache key through
                            // KeyedBitmapAigcResource, so identical inputs map to the same key.
                            val md5 = md5Hex(mediaData)
                            mediaJson.remove("media_data")
                            mediaJson.put("version", "")
                            val transformation = ImageTransformation()
                            // Initialized before isDomestic is queried to choose the upload file
                            // type.
                            ResourceUploadManager.ensureInit()
                            val uploadType = if (ResourceUploadManager.isDomestic()) CN_UPLOAD_TYPE else OVERSEA_UPLOAD_TYPE
                            val bitmapResource = KeyedBitmapAigcResource(
                                bitmap,
                                transformation,
                                UploadParams(
                                    fileType = uploadType
                                ),
                                md5
                            ).apply {
                                this.mediaJson = mediaJson
                            }
                            bitmapResource
                        }
                    }
                }

                resource?.let {
                    resources.add(it)
                    Pug.i(TAG, "cache key :${resource.resolveCacheKey()}, cache exist:${curSession.isCached(resource.resolveCacheKey())}")
                }
            }
        }

        // If nothing parsed, the raw media list stays in the map and ends up in the serialized
        // parameter.
        if (resources.isNotEmpty()) {
            sessionId.remove("media_info_list")
        }

        // Control keys are consumed here and are not sent again inside the parameter JSON.
        sessionId.keys.removeAll {
            it == "token_type"
                    || it == "task_type"
                    || it == "task"
                    || it == "mtcc_header"
        }
        // An explicit string "parameter" wins. Otherwise the remaining map is serialized, so
        // {"task":"x","strength":0.5} becomes {"strength":0.5}.
        val parameter = sessionId["parameter"] as? String
            ?: JSONObject(sessionId).toString()
        val request = MtAigcRequest(
            resources.toTypedArray(),
            taskType ?: "",
            task ?: "",
            parameter,
            context
        ).apply {

            if (!mtccHeader.isNullOrEmpty()) {
                // The header is attached only when it is non-empty.
                paramsMap[""] = mtccHeader
            }
            // Uses the header recordID, then a non-empty rightID string, else null.
            tokenPrefix = aigcInstance?.header?.recordID?.takeIf { it.isNotEmpty() }
                ?: (sessionId["rightID"] as? String)?.takeIf { it.isNotEmpty() }
        }
        // Saved before submission so cancel can find the task at once.
        curEffectCacheKey = request.getCacheKey()
        Pug.i(TAG, "cache key MtAigcRequest cache key:${request.getCacheKey()}, cache exist:${curSession.isCached(request.getCacheKey())}")

        if (MtAigcLog.enabled) {
            MtAigcLog.debugWithTag("", "executeImageTask")
        }
        val uploadManager = curSession.uploadManager.value
        val progressReporter = AigcProgressReporter(this)
        val imageTask = ImageAigcTask(curSession, uploadManager, request, progressReporter)
        val taskManager = curSession.taskManager.value
        // The task is added under the list lock before submission, so cancel and cancelAll can see
        // it even before it starts running.
        synchronized(taskManager.tasks) {
            taskManager.tasks.add(imageTask)
        }
        AigcTaskManager.commonThreadPool.value.submit(AigcTaskRunnable(taskManager, imageTask, this))
    }

    @Keep
    override fun onUploadProgressChanged(progress: Float) {
        // Progress is forwarded only while an instance is attached; after cancel it is dropped.
        aigcInstance?.let {
            it.onAigcUploadProgressChange(progress)
        }
    }

    /**
     * The push-start event needs no action here.
     */
    override fun onAigcPushStart() {
    }

    @Keep
    override fun onAigcProgressChanged(progress: AigcStatusResponse) {
        aigcInstance?.let {
            it.onAigcEffectProgressChange(progress.progress)
        }
    }

    @Keep
    override fun onAigcComplete(aigcResponse: MtAigcResponse) {
        // Measures from executeImageTask to now; the library's own compress, upload, AIGC and
        // total timings are logged beside it.
        val cost = System.currentTimeMillis() - startTime
        startTime = 0
        val compressBeforeUpload = aigcResponse.compressTimeLazy.value.toLong()
        val uploadCost = aigcResponse.uploadTimeLazy.value.toLong()
        val aigcCost = aigcResponse.aigcTimeLazy.value.toLong()
        val sdkTotal = aigcResponse.totalTimeLazy.value.toLong()

        Pug.i(TAG, "cache key 压缩:" + compressBeforeUpload + "" + uploadCost + "" + aigcCost + "" + sdkTotal + "" + cost + "")
        Pug.i(TAG, "--------------------------------------------------------")
        Pug.i(TAG, "--------------------------------------------------------")
        Pug.i(TAG, "--------------------------------------------------------")
        val responseMap = mutableMapOf<String, Any>()

        // handleError returns Unit, which is non-null, so the success branch runs only when error
        // is null.
        aigcResponse.error?.let {// 失败
            handleError(aigcResponse, responseMap)
        } ?: run {// 成功
            handleSuccess(aigcResponse, responseMap)
        }
        val strCbResp = JSONObject(responseMap).toString()


        //上报
        aigcInstance?.let {
            // Statistics are reported before the result is delivered, and clearing the instance
            // keeps a second completion from reaching the kit.
            responseCallBack(aigcResponse, it.header)
            it.onAigcComplete(strCbResp)
            aigcInstance = null
        }

        // 清理当前 cache key 对应的结果缓存
        curEffectCacheKey?.takeIf { session?.isCached(it) == true }?.let { targetCacheKey ->
            val startTime = System.currentTimeMillis()
            val curSession = session
            curSession?.run {
                // Removes the cached response from responses and then the first linkedResponses
                // entry holding the same object, under the cache lock, so the next identical
                // request is run again rather than served from cache.
                val responseCache = taskManager.value.responseCache
                synchronized(responseCache) {
                    val cachedResponse = responseCache.responses.remove(targetCacheKey)
                    val iterator = responseCache.linkedResponses.entries.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().value == cachedResponse) {
                            iterator.remove()
                            break
                        }
                    }
                }
            }
            Pug.i(TAG, "clear ai cache time:${System.currentTimeMillis() - startTime}")
            // Cleared only when a cached entry existed; otherwise the key stays and cancel will
            // still target it.
            curEffectCacheKey = null
        }
    }

    /**
     * Does nothing for a null response or header. It otherwise copies the header statistics, adds
     * a success flag of "1" or "0", the HTTP and error codes on failure, the task id when present
     * and the SDK total time, stores them as a new HashMap and triggers the kit callback.
     */
    @Keep
    fun responseCallBack(aigcResponse: MtAigcResponse?, header: MTIKNetHeader?) {
        aigcResponse ?: return
        val error = aigcResponse.error
        header?.apply {
            val map = this.statistics?.toMutableMap() ?: mutableMapOf()
            map["success"] = if (error == null) "1" else "0"

            error?.let {
                map["http"] = it.httpCode.toString()
                map["error_code"] = it.errorCode.toString()
            }

            aigcResponse.rawResult
                ?.result?.id
                ?.let {
                    map["task_id"] = it
                }

            // This is the library's total time, not the cost measured in onAigcComplete.
            map["time"] = aigcResponse.totalTimeLazy.value.toLong().toString()
            this.statistics = HashMap(map)
            MTIKAIGC.triggerCallback(this)
        }
    }

    /** The MD5 of [text] (UTF-8) as 32 lower-case hex digits: the upstream image's cache key. */
    private fun md5Hex(text: String): String =
        java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    // 使用上游传入的 cache key，为空时退回默认 cache key
    class KeyedBitmapAigcResource(
        bitmap: Bitmap,
        transformation: ImageTransformation,
        uploadParams: UploadParams,
        private val cacheKey2: String?
    ) : com.renvozo.library.mtaigc.resource.BitmapAigcResource(bitmap, transformation, uploadParams) {
        /**
         * Uses the upstream MD5 when it is present and non-blank, otherwise the base class
         * cacheKey.
         */
        override fun resolveCacheKey(): String {
            return when {
                cacheKey2.isNullOrBlank() -> cacheKey
                else -> cacheKey2
            }
        }
    }


}
