package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products by their ids.
 */
data class QueryProductByIdsData(
    @SerializedName("product_ids")
    var product_ids: String,
    @SerializedName("country_code")
    var country_code: String = ""
)
