/*
 * A Gson request body that asks for entrance banners by category group code and app id, with a
 * fresh trace id per instance.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

data class EntranceBannerListByGroupReqData(
    @SerializedName("category_group_code")
    var category_group_code: String,
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {
    /**
     * Declared in the class body, so it is serialized but left out of equals, copy and toString.
     */
    @SerializedName("material_partition_type")
    var material_partition_type = 2
}
