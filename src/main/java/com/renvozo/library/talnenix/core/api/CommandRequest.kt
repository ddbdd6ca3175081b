/*
 * Sends a request the caller describes: the URL, body parameters and extra headers all come from
 * CommandRequestData. This class only stamps the platform and account fields onto the body and
 * appends the caller's headers after the common ones.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.CommandRequestData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import okhttp3.Request

/**
 * 命令式请求
 */
class CommandRequest(private val requestData: CommandRequestData) :
    SubRequest(requestData.url) {

    override fun createFetchRequestParams(): Map<String, String> {
        // These writes go into the caller's own data map and overwrite any values it held. The
        // Google sub-channel sends platform 3, account_type 2 and the gid as account_id; otherwise
        // it sends 1, 1 and the uid.
        requestData.data["platform"] = if (RuntimeInfo.isGoogleSubChannel()) "3" else "1"
        requestData.data["account_type"] = if (RuntimeInfo.isGoogleSubChannel()) "2" else "1"
        requestData.data["account_id"] = if (RuntimeInfo.isGoogleSubChannel()) RuntimeInfo.getGid() else requestData.uid
        return requestData.data
    }

    override fun setCommonRequestHeaders(requestBuilder: Request.Builder) {
        // The common headers go first, and header() replaces any existing value, so a caller
        // header with the same name wins.
        super.setCommonRequestHeaders(requestBuilder)

        // 追加调用方指定的请求头
        for ((key, value) in requestData.header) {
            requestBuilder.header(key, value)
        }
    }

    override fun statisticsEvent() = "talnenix_command_request"
}
