package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Redeem-code prefixes of an app: a code is accepted only when one prefix_regular matches it whole.
 */
data class GetRedeemPrefixData(
    @SerializedName("prefix_list")
    var prefix_list: List<Prefix> = emptyList()
) {
    data class Prefix(
        @SerializedName("prefix_regular")
        var prefix_regular: String = ""
    )
}
