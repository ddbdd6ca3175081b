/*
 * Builds the parameter map for the material price endpoint from an app id and an
 * MDMaterialReqData. app_id, material_ids, biz_client_id and biz_preview_mode are always sent. The
 * four version and client descriptors are added only when non-empty.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.MDMaterialReqData

internal class GetMYMaterialRequest(private val appId: String, private val materialParams: MDMaterialReqData) :
    SubRequest("/v1/virtual/currency/material/price.json") {
    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = appId
        // Ids are joined with commas and no spaces, so ids a and b give "a,b". An empty list gives
        // an empty string, which is still sent.
        map["material_ids"] = materialParams.materialIds.joinToString(",")
        map["biz_client_id"] = materialParams.bizClientId
        map["biz_preview_mode"] = materialParams.bizPreviewMode.toString()
        // These checks use isNotEmpty, so a whitespace-only value is still sent, unlike the blank
        // checks in the record requests.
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
        return "talnenix_my_material_price"
    }


}
