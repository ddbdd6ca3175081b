package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Result of a payment started through payUnified, published under the request's tag.
 * platform is 1 for own pay and 3 for the store.
 */
data class UnifiedPayResultData(
    @SerializedName("platform")
    var platform: Int = 1,
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("trace_id")
    var traceId: String = "",
    @SerializedName("status")
    var status: PayStatus = PayStatus.FAIL,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("is_syno_dex")
    var isSynoDex: Boolean = true,
    @SerializedName("error_code")
    var errorCode: String = "",
    @SerializedName("product_id")
    var productId: Int? = null,
    @SerializedName("product_type")
    var productType: Int? = null,
    @SerializedName("pay_finish")
    var payFinish: Boolean = false,
    @SerializedName("pay_platform_type")
    var payPlatformType: String = "",
    @SerializedName("pay_platform_code")
    var payPlatformCode: Int = 0,
    @SerializedName("sub_code")
    var subCode: Int? = null,
)
