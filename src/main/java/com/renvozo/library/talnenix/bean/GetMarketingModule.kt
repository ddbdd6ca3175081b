package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Marketing module of an entrance: the top banner, the horizontal banner and the top navigation
 * of the pay pages.
 */
data class GetMarketingModule(
    @SerializedName("marketing_info")
    var marketing_info: MarketingInfo? = null
) {
    data class MarketingInfo(
        @SerializedName("top_banner_position")
        var top_banner_position: TopBannerPosition? = null,
        @SerializedName("horizontal_banner_position")
        var horizontal_banner_position: HorizontalBannerPosition? = null,
        @SerializedName("top_navigation")
        var top_navigation: TopNavigation? = null
    )

    data class TopBannerPosition(
        @SerializedName("position_title")
        var position_title: String = "",
        @SerializedName("title_icon_url")
        var title_icon_url: String = "",
        @SerializedName("jumping_url")
        var jumping_url: String = "",
        @SerializedName("material_list")
        var material_list: List<Material>? = null
    )

    data class HorizontalBannerPosition(
        @SerializedName("banner_title")
        var banner_title: String? = null,
        @SerializedName("front_picture_url")
        var front_picture_url: String? = null
    )

    data class TopNavigation(
        @SerializedName("title_icon_url")
        var title_icon_url: String? = null
    )

    data class Material(
        @SerializedName("file_url")
        var file_url: String = "",
        @SerializedName("front_picture_url")
        var front_picture_url: String = "",
        /** 1 = image (file_url is the picture), otherwise a video with cover_url as its cover. */
        @SerializedName("material_type")
        var material_type: Int = 0,
        @SerializedName("cover_url")
        var cover_url: String = "",
        @SerializedName("skip_url")
        var skip_url: String = "",
        @SerializedName("promote_material_id")
        var promote_material_id: Long = 0L,
        @SerializedName("tab_button_text")
        var tab_button_text: String = "",
        @SerializedName("banner_title")
        var banner_title: String = ""
    )
}
