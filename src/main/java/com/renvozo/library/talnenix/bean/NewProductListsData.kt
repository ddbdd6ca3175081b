package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products of an entrance (by biz code) with the retention pop-ups that may follow a close or a
 * cancelled payment.
 */
data class NewProductListsData(
    @SerializedName("product_list")
    var product_list: List<ProductListData.ListData> = emptyList(),
    @SerializedName("retain_popup")
    var retain_popup: List<RetainPopup>? = null
) {
    /**
     * trigger_timing holds '0' (any), '1' (close) and/or '2' (pay cancelled); at most
     * trigger_frequency pop-ups are shown within trigger_period_duration days.
     */
    data class RetainPopup(
        @SerializedName("retain_popup_code")
        var retain_popup_code: String = "",
        @SerializedName("popup_biz_type")
        var popup_biz_type: Int = 0,
        @SerializedName("product_id")
        var product_id: String = "",
        @SerializedName("trigger_timing")
        var trigger_timing: String = "",
        @SerializedName("trigger_period_duration")
        var trigger_period_duration: Int = 0,
        @SerializedName("trigger_frequency")
        var trigger_frequency: Int = 0,
        @SerializedName("retain_product_list")
        var retain_product_list: List<ProductListData.ListData> = emptyList(),
        @SerializedName("main_show_text")
        var main_show_text: String = "",
        @SerializedName("secondary_show_text")
        var secondary_show_text: String = "",
        @SerializedName("button_show_text")
        var button_show_text: String = "",
        @SerializedName("check_box")
        var check_box: ProductListData.CheckBox = ProductListData.CheckBox(),
        @SerializedName("background_image")
        var background_image: PopupImage = PopupImage(),
        @SerializedName("promote_coupon_image")
        var promote_coupon_image: PopupImage = PopupImage(),
    )

    data class PopupImage(
        @SerializedName("file_url")
        var file_url: String = ""
    )
}
