package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Products of an entrance or a product list, as the subscription server sends them.
 */
data class ProductListData(
    @SerializedName("data")
    var data: List<ListData> = emptyList(),
    @SerializedName("products")
    var products: List<ListData> = emptyList()
) {
    data class ListData(
        @SerializedName("product_id")
        var product_id: String = "",
        @SerializedName("third_product_id")
        var third_product_id: String = "",
        @SerializedName("product_name")
        var product_name: String = "",
        @SerializedName("product_type")
        var product_type: Int = 0,
        @SerializedName("product_type_extend")
        var product_type_extend: Int = 0,
        @SerializedName("product_style")
        var product_style: Int = 0,
        @SerializedName("product_desc")
        var product_desc: String = "",
        @SerializedName("mating_desc")
        var mating_desc: String = "",
        @SerializedName("common_desc")
        var common_desc: String = "",
        @SerializedName("show_name")
        var show_name: String = "",
        @SerializedName("promote_desc")
        var promote_desc: String = "",
        @SerializedName("group_id")
        var group_id: String = "",
        @SerializedName("platform")
        var platform: Int = 0,
        @SerializedName("preferred")
        var preferred: Int = 0,
        @SerializedName("member_type")
        var member_type: Int = 0,
        @SerializedName("sub_period")
        var sub_period: Int = 0,
        @SerializedName("sub_period_duration")
        var sub_period_duration: Int = 0,
        @SerializedName("first_pay_channel")
        var first_pay_channel: Int = 0,
        @SerializedName("price")
        var price: Long = 0L,
        @SerializedName("original_price")
        var original_price: Long = 0L,
        @SerializedName("format_price_no_symbol")
        var format_price_no_symbol: String = "",
        @SerializedName("format_original_price_no_symbol")
        var format_original_price_no_symbol: String = "",
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("money_symbol")
        var money_symbol: String = "",
        @SerializedName("product_price")
        var product_price: ProductPrice? = null,
        @SerializedName("promote_product_price")
        var promote_product_price: PromoteProductPrice? = null,
        @SerializedName("add_price")
        var add_price: ProductPrice? = null,
        @SerializedName("up_price")
        var up_price: ProductPrice = ProductPrice(),
        @SerializedName("promotions")
        var promotions: List<PromotionData>? = null,
        @SerializedName("outer_show_channel")
        var outer_show_channel: OuterShowChannel? = null,
        @SerializedName("check_box")
        var check_box: CheckBox = CheckBox(),
        @SerializedName("button_explain")
        var button_explain: ButtonExplain? = null,
        @SerializedName("bottom_explain")
        var bottom_explain: BottomExplain? = null,
        @SerializedName("up_levels")
        var up_levels: List<UpLevel>? = null,
        @SerializedName("rights_icon")
        var rights_icon: String = "",
        @SerializedName("retain_popup_code")
        var retain_popup_code: String = "",
        @SerializedName("add_on")
        var add_on: AddOn? = null,
        @SerializedName("promotion_num")
        var promotion_num: Int = 0,
        @SerializedName("promotion_unit")
        var promotion_unit: String = "",
        @SerializedName("promote_show_text")
        var promote_show_text: String = "",
        @SerializedName("promotion_banner")
        var promotion_banner: String = "",
        @SerializedName("custom_promotion_desc")
        var custom_promotion_desc: String = "",
        @SerializedName("price_show_text")
        var price_show_text: String = "",
        @SerializedName("customize_desc")
        var customize_desc: String = "",
        @SerializedName("promotion_explain")
        var promotion_explain: String = "",
        @SerializedName("countdown_time")
        var countdown_time: Long = 0L,
        @SerializedName("combination_product")
        var combination_product: ListData? = null,
        @SerializedName("popup_keys")
        var popup_keys: String = "",
        @SerializedName("promotion_switch")
        var promotion_switch: Int = 0,
        @SerializedName("promotion_close_explain")
        var promotion_close_explain: String = "",
        @SerializedName("country_code")
        var country_code: String = "",
        @SerializedName("student_auth_status")
        var student_auth_status: String = "",
        @SerializedName("countdown_flag")
        var countdown_flag: String = "",
        @SerializedName("sub_period_desc")
        var sub_period_desc: String = "",
        @SerializedName("meidou_rights")
        var meidou_rights: MeidouRights = MeidouRights(),
        @SerializedName("commodity_config")
        var commodity_config: CommodityConfig = CommodityConfig(),
    ) {
        /** 1 when the pay pages took this product from a retain popup; not sent by the server. */
        @Transient
        var is_retain: Int = 0

        /** Animation type of the red-packet promotion applied to this product; not sent by the server. */
        @Transient
        var sdk_promote_animation_type: Int = 1
        /** Red-packet price that the pay pages work out; not sent by the server. */
        @Transient
        var sdk_is_red_packet: Boolean = false
        @Transient
        var sdk_red_packet_type: Int = 0
        @Transient
        var sdk_promotion_price: Long = 0L
        @Transient
        var sdk_promotion_price_format: String = ""

        /** Add-on state that AddOnUtils sets on the product it returns; not sent by the server. */
        @Transient
        var sdk_has_add_on_context: Boolean = false
        @Transient
        var sdk_is_add_on: Boolean = false
        @Transient
        var sdk_add_on_main_product_id: String = ""
        @Transient
        var sdk_add_on_candidate_product_id: String = ""
        @Transient
        var sdk_add_on_popup_code: String = ""
        @Transient
        var sdk_add_on_source: String = ""
    }

    data class ProductPrice(
        @SerializedName("price")
        var price: Long = 0L,
        @SerializedName("format_price_no_symbol")
        var format_price_no_symbol: String = "",
        @SerializedName("format_original_price_no_symbol")
        var format_original_price_no_symbol: String = "",
        @SerializedName("format_single_price_no_symbol")
        var format_single_price_no_symbol: String = "",
        @SerializedName("original_price")
        var original_price: Long = 0L,
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("money_symbol")
        var money_symbol: String = "",
        @SerializedName("single_price")
        var single_price: Long = 0L,
    )

    data class PromoteProductPrice(
        @SerializedName("price")
        var price: Long = 0L,
        @SerializedName("format_price_no_symbol")
        var format_price_no_symbol: String = "",
        @SerializedName("format_original_price_no_symbol")
        var format_original_price_no_symbol: String = "",
        @SerializedName("format_single_price_no_symbol")
        var format_single_price_no_symbol: String = "",
        @SerializedName("original_price")
        var original_price: Long = 0L,
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("money_symbol")
        var money_symbol: String = "",
        @SerializedName("product_price_explain")
        var product_price_explain: String = "",
    )

    data class PromotionData(
        @SerializedName("promotion_id")
        var promotion_id: Long = -1L,
        @SerializedName("promotion_type")
        var promotion_type: Int = 0,
        @SerializedName("promotion_explain")
        var promotion_explain: String = "",
        @SerializedName("outer_show_channel")
        var outer_show_channel: OuterShowChannel? = null,
    )

    data class OuterShowChannel(
        @SerializedName("pay_channel")
        var pay_channel: String = "",
        @SerializedName("pay_channel_name")
        var pay_channel_name: String = "",
        @SerializedName("marketing_tip")
        var marketing_tip: String = "",
    )

    data class CheckBox(
        @SerializedName("show_flag")
        var show_flag: Boolean = false,
        @SerializedName("must_check")
        var must_check: Boolean = true,
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("link_words")
        var link_words: String = "",
        @SerializedName("link_url")
        var link_url: String = "",
        @SerializedName("question_mark_flag")
        var question_mark_flag: Boolean = false,
        @SerializedName("check_tips")
        var check_tips: String = "",
        @SerializedName("protocol_words")
        var protocol_words: String = "",
        @SerializedName("protocol_type")
        var protocol_type: Int = 0,
    ) {
        /** Whether the user ticked the box (kept on the page, not sent by the server). */
        @Transient
        var checked: Boolean = false
    }

    data class ButtonExplain(
        @SerializedName("main_explain")
        var main_explain: String = "",
        @SerializedName("extra_explain")
        var extra_explain: String = "",
    )

    data class BottomExplain(
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("icon")
        var icon: String = "",
        @SerializedName("explain2")
        var explain2: String = "",
        @SerializedName("icon2")
        var icon2: Int = 0,
    )

    /** Virtual-currency (meidou) rights a product grants; count is empty for a plain subscription. */
    data class MeidouRights(
        @SerializedName("count")
        var count: String = "",
    )

    /** What a virtual-currency commodity holds (count of coins given). */
    data class CommodityConfig(
        @SerializedName("count")
        var count: String = "",
    )

    data class UpLevel(
        @SerializedName("level_name")
        var level_name: String = "",
        @SerializedName("level_period")
        var level_period: Int = 0,
        @SerializedName("level_quantity")
        var level_quantity: Int = 0,
        @SerializedName("preferred")
        var preferred: Int = 0,
        @SerializedName("price")
        var price: Long = 0L,
        @SerializedName("original_price")
        var original_price: Long = 0L,
        @SerializedName("money_symbol")
        var money_symbol: String? = null,
        @SerializedName("check_box")
        var check_box: CheckBox = CheckBox()
    )

    /** Products that can be added to the main product (at most three are shown). */
    data class AddOn(
        @SerializedName("title")
        var title: String = "",
        @SerializedName("products")
        var products: List<ListData> = emptyList(),
    )
}
