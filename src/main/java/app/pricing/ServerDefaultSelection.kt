package app.pricing

import com.google.gson.annotations.SerializedName

/**
 * 服务器下发的默认选中页签与商品。
 */
internal data class ServerDefaultSelection(
    @SerializedName("default_selected_tab_code")
    val defaultSelectedTabCode: String,
    @SerializedName("default_selected_product_id")
    val defaultSelectedProductId: String,
)
