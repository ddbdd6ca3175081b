package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Banner material of one entrance.
 */
data class GetBannerDataReqData(
    @SerializedName("entrance_biz_code")
    var entrance_biz_code: String,
    @SerializedName("material_partition_type")
    var material_partition_type: String = ""
)
