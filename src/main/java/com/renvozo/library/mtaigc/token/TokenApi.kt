/*
 * Fetches batches of tokens over HTTP and chooses the endpoint from the configured environment.
 * requestTokens builds the form parameters and headers and sends them through the token client. It
 * parses the reply into a ResponseBean and turns each element of its data array into a TokenBean.
 * Every failure reaches the caller as an AigcException with code -2. getTokenUrl maps the
 * environment and a caller-supplied index to a host.
 */
package com.renvozo.library.mtaigc.token

import aigc.MtAigcLog
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigc.ApiEnv
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcRequests
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.ResponseBean
import okhttp3.Response
import java.lang.reflect.Type

/**
 * 文件：TokenApi
 * 描述： Token api
 *
 */
@Suppress("UNCHECKED_CAST")
internal object TokenApi {

    /**
     * MtAigc.apiHost is read on first access only, so later changes to it are not reflected here.
     */
    private val releaseUrls by lazy {
        val urls = arrayOf(
            MtAigc.apiHost,
            MtAigc.apiHost,
            )
        urls
    }

    private val preUrl by lazy { MtAigc.apiHost }

    private val preStariiUrl by lazy { MtAigc.apiHost }

    private val releaseStariiUrls by lazy {
        arrayOf(
            MtAigc.apiHost,
            MtAigc.apiHost
        )
    }

    private val prePixocialUrl by lazy { "https://prestrategy.policy.example/ai/policy" }

    private val releasePixocialUrl by lazy { "https://strategy.policy.example/ai/policy" }

    /**
     * 请求 token
     *
     * @param session [MtAigcSession]
     * @param userState 客户端提供的用户状态
     * @param headers 自定义 header
     * @param index 请求的服务器地址索引
     */
    @Throws(AigcException::class)
    fun requestTokens(session: MtAigcSession, userState: String?, headers: Map<String, String>?, index: Int): ArrayList<TokenBean?> {
        // count is sent as the string "5", not as a number.
        val param = mutableMapOf<String, Any>()
        param["app"] = "picchi"
        param["count"] = "5" //count = 5
        param["type"] = "picchi-client"

        val header = mutableMapOf<String, String>()

        // The request context is built from the caller's user state and session. The remaining
        // arguments are left null or false.
        val context = AigcRequests.buildContext(userState, null, false, session, null, null, null)
        param["context"] = context

        // Caller headers are added after Access-Token, so a caller-supplied Access-Token replaces
        // the one taken from picchiHost.
        val picchiHost = MtAigc.picchiHost
        if (picchiHost != null) {
            header["Access-Token"] = picchiHost
        }
        if (headers != null) {
            header.putAll(headers)
        }
        val httpClient = AigcHttpClient.tokenHttpClient
        return try {
            val tokens = ArrayList<TokenBean?>()
            val aigcApi = getTokenUrl(index)
            if (MtAigcLog.enabled) {
                MtAigcLog.debug("start request token url = $aigcApi")
            }

            // The call runs synchronously on the current thread.
            val response: Response = httpClient.sendRequest(aigcApi, param, header, null, true).execute()
            // The anonymous TypeToken subclass keeps the generic ResponseBean<JsonElement> type
            // that erasure would otherwise drop.
            val typeToken: Type = object : TypeToken<ResponseBean<JsonElement>>() {}.type
            val responseBean: ResponseBean<JsonElement> = ResponseBean.parseResponse(-2, response, typeToken)

            // Success needs code 0, errorCode 0 and non-null data. If data is not a JSON array,
            // asJsonArray throws, and the generic catch below wraps that as error -2.
            if (responseBean.code == 0 && responseBean.errorCode == 0 && responseBean.data != null) {
                val data: JsonArray = (responseBean.data as JsonElement).asJsonArray
                for (i in 0 until data.size()) {
                    val jsonObject = data[i].asJsonObject
                    tokens.add(TokenBean(jsonObject))
                }

                // A successful reply with an empty array is still treated as a failure.
                if (tokens.isEmpty()) {
                    val error = MtAigcError(
                        -2, tips = responseBean.tips, errorMsg = responseBean.toString()
                    )
                    throw AigcException(error)
                }
            } else {
                val error =
                    MtAigcError(-2, responseBean.code, responseBean.tips, errorMsg = responseBean.toString(), serverMsg = responseBean.message)
                throw AigcException(error)
            }
            tokens
        } catch (e: AigcException) {
            if (MtAigcLog.enabled) {
                MtAigcLog.warn("token request error: ${e.error}")
            }
            throw e
        } catch (e: Exception) {
            throw AigcException(MtAigcError(-2, errorMsg = e.message, cause = e))
        }
    }

    /**
     * For STARII_API and the default case, index rotates through the host array. With two hosts,
     * index 3 gives 3 % 2 = 1. index must not be negative, because -1 % 2 = -1 would be out of
     * bounds. The PRE, STARII_PRE and PIXOCIAL environments ignore index.
     */
    fun getTokenUrl(index: Int): String {
        return when (MtAigc.config.env) {
            ApiEnv.PRE -> preUrl
            ApiEnv.STARII_PRE -> preStariiUrl
            ApiEnv.STARII_API -> {
                val urls = releaseStariiUrls
                urls[index % urls.size]
            }
            ApiEnv.PIXOCIAL_API -> releasePixocialUrl
            ApiEnv.PIXOCIAL_PRE -> prePixocialUrl
            else -> {
                val urls = releaseUrls
                urls[index % urls.size]
            }
        }
    }
}
