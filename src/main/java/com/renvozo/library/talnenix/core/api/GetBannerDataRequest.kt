/*
 * Fetches banner data by business code, sending only the biz code and the material partition type
 * from the request; no app or account keys are added here.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.GetBannerDataReqData

internal class GetBannerDataRequest(private val request: GetBannerDataReqData) :
    SubRequest("/v2/entrance/banner_by_biz_code.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        map["entrance_biz_code"] = request.entrance_biz_code
        map["material_partition_type"] = request.material_partition_type
        return map
    }

    override fun statisticsEvent() = "talnenix_banner_by_biz_code"

}
