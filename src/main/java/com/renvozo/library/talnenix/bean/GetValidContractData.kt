package com.renvozo.library.talnenix.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Valid auto-renew contracts of an account in one vip group (/v2/contract/sub/valid_contract_by_group.json).
 */
data class GetValidContractData(
    @SerializedName("data")
    var data: List<ListData>? = null
) {
    /** One contract; handed between the manager pages as a Parcelable extra. */
    @Parcelize
    data class ListData(
        @SerializedName("contract_id")
        var contract_id: String = "",
        @SerializedName("app_id")
        var app_id: String = "",
    ) : Parcelable
}
