package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products of an entrance grouped by tab, with the entrance's red-packet promotion and the
 * retention pop-ups that may follow a close or a cancelled payment.
 */
data class ProductListsData(
    @SerializedName("product_list")
    var product_list: List<ProductList> = emptyList(),
    @SerializedName("retain_popup")
    var retain_popup: List<RetainPopup> = emptyList(),
    @SerializedName("red_envelope_promotion")
    var red_envelope_promotion: RedEnvelopePromotion = RedEnvelopePromotion(),
    @SerializedName("hit_user_layer_code")
    var hit_user_layer_code: String = "",
    @SerializedName("entrance_mode")
    var entrance_mode: Int = 0
) {
    /** Smallest countdown of the first list's products (ProductPriceFormatter); MAX_VALUE = none. */
    @Transient
    var sdk_countdown: Long = Long.MAX_VALUE

    data class ProductList(
        @SerializedName("style")
        var style: Int = 0,
        @SerializedName("products")
        var products: List<ProductListData.ListData> = emptyList(),
        /** 1 = the pay window shows the rights block for this list. */
        @SerializedName("show_rights")
        var show_rights: Int = 0,
        /** 1 = this list is the one selected first. */
        @SerializedName("select")
        var select: Int = 0
    )

    data class RedEnvelopePromotion(
        @SerializedName("top_title")
        var top_title: String = "",
        @SerializedName("button_title")
        var button_title: String = "",
        @SerializedName("trigger_period_duration")
        var trigger_period_duration: Int = 0,
        @SerializedName("red_envelope_promotion_list")
        var red_envelope_promotion_list: List<RedEnvelopePromotionInner>? = null
    )

    data class RedEnvelopePromotionInner(
        @SerializedName("product_id")
        var product_id: String = "",
        @SerializedName("envelope_type")
        var envelope_type: Int = 0,
        @SerializedName("promote_animation_type")
        var promote_animation_type: Int? = null,
        @SerializedName("promotion_num")
        var promotion_num: Int = 0,
        @SerializedName("promote_product_price")
        var promote_product_price: Long = 0L
    )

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
        @SerializedName("background_image")
        var background_image: String = "",
        @SerializedName("retain_product_list")
        var retain_product_list: List<ProductListData.ListData> = emptyList(),
        @SerializedName("check_box")
        var check_box: ProductListData.CheckBox = ProductListData.CheckBox()
    )
}
