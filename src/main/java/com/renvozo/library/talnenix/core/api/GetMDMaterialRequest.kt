/*
 * Builds the material price query: the app id, client id and preview mode are always sent,
 * material ids are joined with commas, and four optional client descriptors follow only when
 * non-empty.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.MDMaterialReqData

/**
 * 获取素材商品信息
 */
class GetMDMaterialRequest(
    private val appId: String,
    private val materialParams: MDMaterialReqData
) :
    SubRequest("/v1/meidou/material/price.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = appId
        // For example, ids 12 and 34 become "12,34"; an empty collection yields an empty string,
        // which is still sent.
        map["material_ids"] = materialParams.materialIds.joinToString(",")
        map["biz_client_id"] = materialParams.bizClientId
        map["biz_preview_mode"] = materialParams.bizPreviewMode.toString()

        // The optional fields are checked with isNotEmpty, so whitespace-only values are still
        // sent.
        if (materialParams.bizVersionName.isNotEmpty()) {
            map["biz_version"] = materialParams.bizVersionName
        }

        if (materialParams.bizComponentVersion.isNotEmpty()) {
            map["biz_component_version"] = materialParams.bizComponentVersion
        }

        if (materialParams.bizClientOs.isNotEmpty()) {
            map["biz_client_os"] = materialParams.bizClientOs
        }

        if (materialParams.bizClientModel.isNotEmpty()) {
            map["biz_client_model"] = materialParams.bizClientModel
        }
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_md_material_price"
    }
}
