package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Rights of one commodity (/v2/user/rights_info.json).
 */
class UserRightsInfoData(
    @SerializedName("main_title")
    var main_title: String = "",
    @SerializedName("sub_title")
    var sub_title: String = "",
    @SerializedName("show_items")
    var show_items: List<ShowItems> = emptyList(),
    @SerializedName("show_tips")
    var show_tips: List<String>? = null
) {
    /** One right: its name, its value, and the words of the value shown highlighted. */
    class ShowItems(
        @SerializedName("key")
        var key: String = "",
        @SerializedName("value")
        var value: String = "",
        @SerializedName("light_words")
        var light_words: String = ""
    )
}
