/*
 * Builds and sends the AIGC submit, status and cancel calls over AigcHttpClient. submitTask turns
 * a MtAigcRequest into a JSON body through buildRequestBody, which calls buildContext to pack
 * session, host values, ids and upload metadata into a Base64 context string. submitTask and
 * queryTaskStatus then run their call synchronously and parse the reply through Gson type tokens
 * into AigcStatusResponse. While a call executes, it is parked in the caller's
 * RequestParams.endpoint and cleared afterwards. Any exception in those two methods surfaces as an
 * AigcException with error code -5 for submit or -6 for status, while cancelTask only enqueues and
 * logs.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import android.util.Base64
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.RequestParams
import com.renvozo.library.mtaigc.http.ResponseBean
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.UploadAigcResource
import com.renvozo.library.mtaigc.token.AigcCredentials
import com.renvozo.library.mtaigc.token.TokenItem
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap
import aigc.MtAigcLog
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Response

/**
 * AIGC API 请求工具类。
 *
 * 提供构建请求上下文、请求体，以及发起提交任务和查询状态请求的静态方法。
 */
internal object AigcRequests {
    /**
     * 构建 context 参数（Base64 编码的 JSON）。
     *
     * @param baseContext 基础 context JSON 字符串（可为 null）
     * @param localInfo 本地信息 JSON（可为 null）
     * @param merge 是否合并 baseContext
     * @param session 会话信息
     * @param extra 扩展字段
     * @param info AIGC APM 上报信息（可为 null）
     * @param task 关联的 MtAigcRequest（用于从 UploadAigcResource 提取 MetaData 填入 ext_info）
     * @return 以 "v1:" 前缀标记的 Base64 编码 context 字符串
     */
    @JvmStatic
    fun buildContext(
        baseContext: String?,
        localInfo: JSONObject?,
        merge: Boolean,
        session: MtAigcSession,
        extra: LinkedHashMap<String, Any?>?,
        info: AigcApmInfo?,
        task: MtAigcRequest?
    ): String {
        var contextObj: JSONObject = JSONObject()
        // baseContext is read only when merge is true; otherwise the context starts empty and any
        // keys in baseContext are dropped.
        if (baseContext != null && merge) {
            try {
                contextObj = JSONObject(baseContext)
            } catch (_: Exception) {
                // 解析失败时使用空 JSON
            }
        }

        if (localInfo != null) {
            // local_info is stored as a JSON string, not a nested object, so the server receives
            // it escaped.
            contextObj.put("local_info", localInfo.toString())
        }
        contextObj.put("platform", 1)
        contextObj.put("sdk_version", "1.0.0.0")

        // country_code and language are written only when MtAigc.uploadHost and MtAigc.apiHost are
        // non-null; when one is null, a same-named key already taken from baseContext stays
        // unchanged.
        val countryCode: String? = MtAigc.uploadHost
        if (countryCode != null) {
            contextObj.put("country_code", countryCode)
        }

        val language: String? = MtAigc.apiHost
        if (language != null) {
            contextObj.put("language", language)
        }

        contextObj.put("member_level", 0)

        contextObj.put("uid", MtAigc.tagSuffix)
        contextObj.put("gnum", MtAigc.tag)
        contextObj.put("session_id", session.sessionId)

        // 从上传完成的 UploadAigcResource 中提取 MetaData，填入 ext_info.src_media_list
        val srcMediaList: JSONArray = JSONArray()
        // Only UploadAigcResource entries whose metadata yields JSON are added. When none do, ext_info
        // is left out entirely.
        val resources: Array<AigcResource>? = task?.aigcResources
        if (resources != null) {
            for (res: AigcResource? in resources) {
                if (res is UploadAigcResource) {
                    val metaData: AigcResourceMetadata? = res.getInfo()
                    if (metaData != null) {
                        val json: JSONObject? = metaData.toJson()
                        if (json != null) {
                            srcMediaList.put(json)
                        }
                    }
                }
            }
        }
        if (srcMediaList.length() > 0) {
            val extInfo: JSONObject = JSONObject()
            extInfo.put("src_media_list", srcMediaList)
            contextObj.put("ext_info", extInfo)
        }

        // Extra entries are written last, so they overwrite any same-named key set above; for
        // example a task_id already in baseContext is replaced by the one from buildRequestBody.
        // With org.json a null value removes the key instead of storing null.
        if (extra != null) {
            for (entry: MutableMap.MutableEntry<String, Any?> in extra.entries) {
                contextObj.put(entry.key, entry.value)
            }
        }

        val jsonStr: String = contextObj.toString()

        // The APM info receives the plain JSON text, before it is encoded.
        if (info != null) {
            info.fillContext(jsonStr)
        }

        val bytes: ByteArray = jsonStr.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the Base64 on a single line, so the returned value is v1: followed
        // directly by the encoded UTF-8 JSON.
        val base64: String = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return "v1:${base64}"
    }

    /**
     * 构建提交任务的请求体 JSON。
     *
     * @param task 客户端任务请求
     * @param session 会话信息
     * @param imageUrls 已上传的图片 URL 列表
     * @param uploadResources 已上传的资源列表
     * @param info AIGC APM 上报信息（可为 null）
     * @return 请求体 JSONObject
     */
    private fun buildRequestBody(
        task: MtAigcRequest,
        session: MtAigcSession,
        imageUrls: ArrayList<String>,
        uploadResources: Array<AigcResource>,
        info: AigcApmInfo?
    ): JSONObject {
        val body: JSONObject = JSONObject()
        body.put("params", task.aigcParams)

        val initImagesArray: JSONArray = JSONArray()
        // Each URL pairs with the resource at the same index, so uploadResources must have at
        // least as many entries as imageUrls; a shorter array throws
        // ArrayIndexOutOfBoundsException, which submitTask turns into a -5 AigcException.
        for (i: Int in imageUrls.indices) {
            val imgObj: JSONObject = JSONObject()
            imgObj.put("url", imageUrls[i])
            // profile is added only when the resource yields a media descriptor; otherwise the
            // entry holds just the url.
            val descriptor: JSONObject? = uploadResources[i].mediaJson
            if (descriptor != null) {
                imgObj.put("profile", descriptor)
            }
            initImagesArray.put(imgObj)
        }
        body.put("init_images", initImagesArray)

        val extra: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
        var extendId: String? = null
        if (TextUtils.isEmpty(extendId)) {
            extendId = "0"
        }

        // Each id goes into the context only when non-empty, so null and empty strings are both
        // skipped.
        if (!TextUtils.isEmpty(task.tokenSuffix)) {
            extra.put("task_id", task.tokenSuffix ?: "")
        }
        if (!TextUtils.isEmpty(task.tokenPrefix)) {
            extra.put("right_id", task.tokenPrefix ?: "")
        }
        if (!TextUtils.isEmpty(task.remoteKey)) {
            extra.put("trace_id", task.remoteKey ?: "")
        }

        // The task's own extra JSON is merged as the base context, task.json becomes local_info,
        // and the ids collected above are applied on top.
        val contextStr: String = buildContext(task.extra, task.json, true, session, extra, info, task)
        body.put("context", contextStr)

        body.put("task", task.task)
        body.put("task_type", task.taskType)

        return body
    }

    /**
     * 取消指定 taskId 的远程任务（异步，不阻塞调用方）。
     *
     * 向服务端发送取消请求。
     *
     * @param tokenItem Token 配置（基地址、取消路径等）
     * @param cancelTaskId 要取消的远程任务 ID
     * @param requestHeaders 额外请求头
     */
    @Throws(AigcException::class, Exception::class)
    fun cancelTask(
        tokenItem: TokenItem,
        cancelTaskId: String,
        requestHeaders: Map<out String?, Any?>?
    ) {
        // An empty id or no cancel path makes this a logged no-op; TextUtils.isEmpty treats null
        // and empty alike.
        if (TextUtils.isEmpty(cancelTaskId) || TextUtils.isEmpty(tokenItem.cancelPath)) {
            if (MtAigcLog.enabled) {
                MtAigcLog.debug("cancelTaskId is null or cancelPath is null, cancelTaskId : ${cancelTaskId} , cancelPath : ${tokenItem.cancelPath}")
            }
            return
        }

        val baseUrl: String? = tokenItem.currentActiveUrl
        val path: String? = tokenItem.cancelPath
        val cancelUrl = "$baseUrl/$path"

        if (MtAigcLog.enabled) {
            MtAigcLog.debug("cancelWithTaskId cancelTaskId : ${cancelTaskId} , cancelRequestUrl = $cancelUrl")
        }

        // A fresh client is built from the token's timeouts for every call.
        val client: AigcHttpClient = AigcHttpClient.Factory.create(tokenItem.connectTimeout, tokenItem.socketTimeout)
        val body: JSONObject = JSONObject()
        body.put("task_id", cancelTaskId)
        val call: Call = client.postJson(cancelUrl, tokenItem.credentials, body, requestHeaders)
        // enqueue returns at once; the outcome is only logged by CancelCallback, so the caller
        // never learns whether the cancel took effect.
        call.enqueue(CancelCallback(cancelTaskId))
    }

    /**
     * 查询任务状态（同步版本）。
     *
     * 向服务端查询任务处理结果。
     *
     * @param apiExecutor 远程调用执行器
     * @param tokenItem Token 配置
     * @param credentials 认证凭证
     * @param taskId 远程任务 ID
     * @param requestHeaders 额外请求头
     * @return 解析后的状态结果
     * @throws AigcException 查询失败时抛出
     */
    @Throws(AigcException::class)
    fun queryTaskStatus(
        apiExecutor: RequestParams,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        taskId: String,
        requestHeaders: Map<out String?, Any?>?
    ): AigcStatusResponse {
        try {
            val params: MutableMap<String, String> = LinkedHashMap()
            params.put("task_id", taskId)

            val client: AigcHttpClient = AigcHttpClient.Factory.create(tokenItem.connectTimeout, tokenItem.socketTimeout)
            val url = tokenItem.currentActiveUrl + "/" + tokenItem.statusPath
            val call: Call = client.sendRequest(url, params, requestHeaders, credentials, false)

            // The call is exposed through apiExecutor only while execute runs; the finally block
            // clears endpoint even when execute throws. baseUrl holds the task id here, whereas
            // submitTask sets it to null.
            apiExecutor.endpoint = call
            apiExecutor.baseUrl = taskId
            apiExecutor.tokenItem = tokenItem
            val response: Response
            try {
                response = call.execute()
            } finally {
                apiExecutor.endpoint = null
            }

            // The TypeToken subclass keeps the generic ResponseBean<AigcStatusResponse> type
            // available to Gson at runtime; -6 is handed to parseResponse as this call's error
            // code.
            val listType: Type = StatusResponseTypeToken().type
            val resp: ResponseBean<AigcStatusResponse?> =
                ResponseBean.parseResponse<AigcStatusResponse?>(-6, response, listType)
            // Success needs all three: code 0, errorCode 0 and non-null data; for example code 0
            // with null data still falls through to the error below.
            if (resp.code == 0 && resp.errorCode == 0 && resp.data != null) {
                return resp.data
            }

            // The error keeps the server code as extCode, the HTTP status and the server message
            // alongside the fixed -6.
            var error: MtAigcError = MtAigcError(errorCode = -6,
                extCode = resp.code,
                tips = resp.tips,
                httpCode = response.code,
                errorMsg = resp.toString(),
                serverMsg = resp.message
            )
            throw AigcException(error)
        } catch (e: AigcException) {
            throw e
        } catch (e: Exception) {
            val error = MtAigcError(errorCode = -6, errorMsg = e.message, cause = e)
            throw AigcException(error)
        }
    }

    /**
     * 提交任务到 AIGC 引擎（同步版本）。
     *
     * 构建请求体并发送请求提交任务，解析服务端返回的任务状态。
     *
     * @param apiExecutor 远程调用执行器
     * @param request 客户端任务请求
     * @param tokenItem Token 配置
     * @param credentials 认证凭证
     * @param session 会话信息
     * @param urlList 已上传的图片 URL 列表
     * @param aigcResources 已上传的资源列表
     * @param info AIGC APM 上报信息（可为 null）
     * @return 解析后的状态结果
     * @throws AigcException 提交失败时抛出
     */
    @Throws(AigcException::class)
    fun submitTask(
        apiExecutor: RequestParams,
        request: MtAigcRequest,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        session: MtAigcSession,
        urlList: ArrayList<String>,
        aigcResources: Array<AigcResource>,
        info: AigcApmInfo?
    ): AigcStatusResponse {
        try {
            val requestBody: JSONObject = buildRequestBody(request, session, urlList, aigcResources, info)
            // sync_timeout falls back to 9 when the token's value is not positive; for example
            // syncTimeout 0 sends 9, while syncTimeout 20 sends 20.
            requestBody.put("sync_timeout", if (tokenItem.syncTimeout > 0) tokenItem.syncTimeout else 9)

            val url = tokenItem.currentActiveUrl + "/" + tokenItem.pushPath
            val client: AigcHttpClient = AigcHttpClient.Factory.create(tokenItem.connectTimeout, tokenItem.socketTimeout)
            // Extra headers for the submit come from the request's paramsMap.
            val call: Call = client.postJson(url, credentials, requestBody, request.paramsMap)

            apiExecutor.endpoint = call
            apiExecutor.baseUrl = null
            apiExecutor.tokenItem = tokenItem
            val resp: Response
            try {
                resp = call.execute()
            } finally {
                apiExecutor.endpoint = null
            }

            val listType: Type = SubmitResponseTypeToken().type
            val js: ResponseBean<AigcStatusResponse?> =
                ResponseBean.parseResponse<AigcStatusResponse?>(-5, resp, listType)
            if (js.code == 0 && js.errorCode == 0 && js.data != null) {
                return js.data
            }

            val error = MtAigcError(errorCode = -5,
                extCode = js.code,
                tips = js.tips,
                httpCode = resp.code,
                errorMsg = js.toString(),
                serverMsg = js.message
            )
            // The parsed data, if any, travels with the exception, unlike in queryTaskStatus.
            throw AigcException(error, js.data)
        } catch (e: AigcException) {
            throw e
        } catch (e: Exception) {
            // Only unexpected exceptions are logged here; AigcExceptions from the check above pass
            // through unlogged.
            if (MtAigcLog.enabled) {
                MtAigcLog.logError("submit task", e)
            }
            val error = MtAigcError(errorCode = -5, errorMsg = e.message, cause = e)
            throw AigcException(error)
        }
    }
}
