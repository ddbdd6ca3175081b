package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * Price of a paid function.
 */
data class FunctionPriceReqData(
    @SerializedName("function_code")
    var function_code: String = "",
    @SerializedName("count")
    var count: Int = 1,
    @SerializedName("account_id")
    var account_id: String = "",
    @SerializedName("account_type")
    var account_type: Int = 0,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {
    @SerializedName("product_lang")
    var product_lang: String = ""

    @SerializedName("biz_scene")
    var biz_scene: String = ""

    @SerializedName("timezone")
    var timezone: String = ""

    @SerializedName("custom_data")
    var custom_data: String = ""
}
