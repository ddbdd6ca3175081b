package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Materials that are bought with virtual currency.
 */
data class MDMaterialReqData(
    @SerializedName("material_ids")
    var materialIds: List<String> = emptyList(),
    @SerializedName("biz_client_id")
    var bizClientId: String = "",
    @SerializedName("biz_preview_mode")
    var bizPreviewMode: Int = 0
) {
    @SerializedName("biz_version")
    var bizVersionName: String = ""

    @SerializedName("biz_component_version")
    var bizComponentVersion: String = ""

    @SerializedName("biz_client_os")
    var bizClientOs: String = ""

    @SerializedName("biz_client_model")
    var bizClientModel: String = ""
}
