/*
 * Builds the query for fetching all app configuration entries. The endpoint URL is formed once, at
 * construction, by joining an environment-specific base URL from the companion's getBaseUrl with a
 * fixed path. createFetchRequestParams then supplies the org, app, etag and scene codes to the
 * SubRequest base. RuntimeInfo.apiEnvironment is read when the object is built, so an environment
 * change affects only requests built afterwards.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.ac.ACValue
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.core.config.RuntimeInfo

/**
 * 获取 云控 基本信息
 */
class GetConfigAllRequest(
    private val orgId: String,
    private val appId: String,
    private val etag: String,
    private val scene_biz_code: String
) :
    SubRequest(getBaseUrl(RuntimeInfo.apiEnvironment) + "/v1/app-config/all-configs") {
    override fun createFetchRequestParams(): Map<String, String> {
        // A blank appId yields an empty map, so no org, etag or scene code is sent either.
        if (appId.isBlank()) {
            return mapOf()
        }

        val map = HashMap<String, String>(8)
        map["org_id"] = orgId
        map["app_id"] = appId
        map["etag"] = etag
        map["scene_biz_codes"] = scene_biz_code
        return map

    }

    override fun statisticsEvent(): String {
        return "talnenix_get_app_config_all"
    }

    interface GetConfigAllRequestCallback {
        fun requestOk(requestBody: GetConfigAllData) {}
        fun requestError(error: ErrorData) {}
    }

    companion object {
        /**
         * Maps each environment to an index (ONLINE 0, PRE 1, BETA 2, DEV 3) and passes it to
         * ACValue.getConfigBaseUrl. Any throwable there yields an empty string, so the request URL
         * becomes just the path.
         */
        fun getBaseUrl(envType: TalneNixAppOptions.ApiEnvironment): String {
            val env = when (envType) {
                TalneNixAppOptions.ApiEnvironment.ONLINE -> {
                    0
                }
                TalneNixAppOptions.ApiEnvironment.PRE -> {
                    1
                }
                TalneNixAppOptions.ApiEnvironment.BETA -> {
                    2
                }
                TalneNixAppOptions.ApiEnvironment.DEV -> {
                    3
                }
            }
            return try {
                ACValue.getConfigBaseUrl(env)
            } catch (ignore: Throwable) {
                ""
            }
        }
    }

}
