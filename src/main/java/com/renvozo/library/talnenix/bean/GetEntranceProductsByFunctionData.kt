package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products that unlock one function (/v2/entrance/products_by_function.json): the subscriptions
 * (sub_info) and the virtual-currency purchase (purchase_info), each optional.
 */
data class GetEntranceProductsByFunctionData(
    @SerializedName("sub_info")
    var sub_info: ProductsInfo? = null,
    @SerializedName("purchase_info")
    var purchase_info: ProductsInfo? = null,
) {
    data class ProductsInfo(
        @SerializedName("products")
        var products: MutableList<ProductListData.ListData>? = null,
        @SerializedName("meidou_entrance")
        var meidou_entrance: MeidouEntrance = MeidouEntrance(),
    )

    /** The virtual-currency entrance that sells the coins. */
    data class MeidouEntrance(
        @SerializedName("app_id")
        var app_id: Long = 0L,
        @SerializedName("entrance_biz_code")
        var entrance_biz_code: String = "",
    )
}
