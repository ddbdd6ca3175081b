/*
 * Hands out TokenBeans from a process-wide cache queue, requesting new ones through TokenApi when
 * no cached bean is fully valid. Every call uses one fixed cache key, so all sessions share one
 * queue, guarded by a lock on tokenCache that is not held during the request.
 */
package com.renvozo.library.mtaigc.token

import aigc.MtAigcLog
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.LinkedList

private typealias TokenCacheKey = String

// token 缓存，一次请求返回的多个 token 存入队列，后续优先从队列中取
private val tokenCache: LinkedHashMap<TokenCacheKey, LinkedList<TokenBean>> = LinkedHashMap()

private const val TOKEN_CACHE_KEY = "picchi,picchi-client"

private const val TOKEN_RETRY_MAX_COUNT = 3
private const val TOKEN_RETRY_ON_SERVER_ERROR_MAX_COUNT = TOKEN_RETRY_MAX_COUNT

object TokenManager {
    fun fetchToken(
        session: MtAigcSession,
        headers: Map<String, String>?,
        requestKey: String?,
    ): TokenBean {
        synchronized(tokenCache) {
            tokenCache[TOKEN_CACHE_KEY]?.let {
                // 依次取出缓存中的 token，丢弃无效的，找到有效的就使用这个 token
                while (it.isNotEmpty()) {
                    // Beans are popped before they are checked, so rejected ones are discarded.
                    val tokenBean = it.removeFirst()
                    if (tokenBean.tokenItems.isEmpty()) {
                        continue
                    }
                    if (tokenBean.tokenItems.all { tokenItem -> isTokenValid(tokenItem) }) {
                        if (MtAigcLog.enabled) {
                            MtAigcLog.debug("getToken from cache")
                        }
                        return tokenBean
                    }
                }
            }
        }

        for (i in 0 until TOKEN_RETRY_MAX_COUNT) {
            try {
                val token = TokenApi.requestTokens(session, requestKey, headers, i)
                if (MtAigcLog.enabled) {
                    MtAigcLog.debug("requestToken count ${token.size}")
                }
                synchronized(tokenCache) {
                    val cacheTokens = tokenCache.getOrPut(TOKEN_CACHE_KEY) {
                        LinkedList()
                    }
                    cacheTokens.addAll(token.filterNotNull())
                    // Results are appended and the head is returned; the lookup above leaves the
                    // queue empty, so unless another caller refilled it meanwhile this is the
                    // first new bean, and the rest stay cached.
                    return cacheTokens.removeFirst()
                }
            } catch (e: AigcException) {
                // 非 4xx 的错误才重试
                if (i + 1 < TOKEN_RETRY_ON_SERVER_ERROR_MAX_COUNT &&
                    (e.error.extCode == 0 && e.error.httpCode !in 400..499)
                ) {
                    // Retries only when extCode is 0, the HTTP code is outside 400..499 and an
                    // attempt remains: a 500 on attempt 0 or 1 retries, while a 404 or the third
                    // failure is logged and rethrown.
                    continue
                }
                if (MtAigcLog.enabled) {
                    MtAigcLog.logError("requestToken failed ${e.error}", e.error.cause)
                }
                throw e
            }
        }
        throw AigcException(error = MtAigcError(errorCode = -2, errorMsg = "unknown"))
    }

    @JvmStatic
    fun isTokenValid(tokenItem: TokenItem): Boolean {
        // Times are compared in epoch milliseconds; an expiredTime equal to now still counts as
        // valid.
        if (tokenItem.expiredTime < System.currentTimeMillis()) {
            if (MtAigcLog.enabled) {
                MtAigcLog.debug("token is expired")
            }
            return false
        }
        return true
    }

}
