/*
 * Wraps a config fetch callback so that failures pass straight through. A successful body may
 * trigger an exception statistic and a refresh of the cached ETag and config JSON, and is then
 * always forwarded to the wrapped callback.
 */
package com.renvozo.library.talnenix.core

import android.content.Context
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.core.api.GetConfigAllRequest
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.SPUtils

/** 网络拉取回调：缓存成功结果，并把原始错误结果透传给上层。 */
class TalneNixLogicGetConfigAllCallback(
    private val appId: String,
    private val callback: GetConfigAllRequest.GetConfigAllRequestCallback,
    private val context: Context,
) : TalneNix.RequestCallback<GetConfigAllData> {

    override fun onFailure(error: ErrorData) {
        callback.requestError(error)
    }

    override fun onCallback(requestBody: GetConfigAllData) {
        // code == 304 代表服务端走 ETag 命中，是正常链路。
        if (requestBody.error_code != "304" &&
            requestBody.data == null
        ) {
            // Reached only when the body has no data and is not an ETag hit, so the report carries
            // just the app id.
            val report = hashMapOf("app_id" to appId)
            StatisticsUtils.talnenixExceptionEvent(report, "1")
        }
        val data = requestBody.data
        // Caching needs a non-empty ETag and a changed config, so a 304 hit leaves the stored ETag
        // and JSON untouched.
        if (data != null && data.etag.isNotEmpty() && !data.is_etag_not_change) {
            SPUtils.setConfigETag(context, data.etag)
            val str = GsonUtils.Gson().toJson(data)
            SPUtils.setConfigAll(context, str)
        }
        // Forwarded whether or not anything was cached.
        callback.requestOk(requestBody)
    }
}
