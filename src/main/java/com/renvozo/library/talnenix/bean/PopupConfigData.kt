package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Pop-up configuration of a product (/v2/entrance/popup_config.json).
 */
data class PopupConfigData(
    @SerializedName("show_popup")
    var show_popup: Boolean = false,
    @SerializedName("popup_config")
    var popup_config: PopupConfig = PopupConfig()
) {
    data class PopupConfig(
        @SerializedName("banners")
        var banners: List<Banner> = emptyList()
    )

    data class Banner(
        @SerializedName("file_url")
        var file_url: String = ""
    )
}
