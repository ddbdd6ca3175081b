package com.renvozo.library.talnenix.bean

import android.app.Activity
import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

/**
 * A payment started through payUnified: the product type and the payload of the pay platform
 * (own pay only on Android), with the tag under which the result is published.
 */
data class UnifiedPayReqData(
    @SerializedName("app_id")
    var app_id: Long = -1L,
    @SerializedName("product_type")
    var productType: Int = 0,
    @SerializedName("tag")
    var tag: String = "",
    @SerializedName("trace_id")
    var traceId: String = TalneNixUUID.getUUID(),
    @SerializedName("platform")
    var platform: Int = -1,
    @SerializedName("own_payload")
    var ownPayload: OwnPayload? = null,
    @SerializedName("google_payload")
    var googlePayload: GooglePayload? = null,
) {
    /** Shown while the pay platform starts, dismissed when the result is dispatched. */
    @Transient
    var loadingCallback: LoadingCallback? = null

    data class OwnPayload(
        @SerializedName("financial_content")
        var financialContent: String? = null,
        @SerializedName("pay_mode")
        var payMode: Int = 0,
        @SerializedName("syno_dex_channel")
        var synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
    )

    data class GooglePayload(
        @SerializedName("product_id")
        var productId: String = "",
    )

    interface LoadingCallback {
        fun show(activity: Activity)

        fun dismiss(activity: Activity)
    }
}
