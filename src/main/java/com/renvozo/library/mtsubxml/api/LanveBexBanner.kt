/*
 * Holds one banner as decoded by Gson, where each SerializedName gives the JSON key that fills the
 * property; coverUri is declared non-null while video, scheme and the later fields may be absent.
 */
package com.renvozo.library.mtsubxml.api

import com.google.gson.annotations.SerializedName

data class LanveBexBanner(
    @SerializedName("id")
    val bannerId: Long,
    @SerializedName("type")
    val type: Int,
    /**
     * 封面
     */
    @SerializedName("cover_pic")
    val coverUri: String,
    /**
     * 视频
     */
    @SerializedName("video")
    val videoUri: String?,
    /**
     * 路径
     */
    @SerializedName("scheme")
    val scheme: String?,
    /**
     * 页面背景图
     */
    @SerializedName("pageCover")
    val pageCover: String? = null,
    @SerializedName("tab_button_text")
    val tab_button_text: String? = null,
    @SerializedName("banner_title")
    val banner_title: String = "",
    @SerializedName("front_picture_url")
    val front_picture_url: String? = null
) {
    /**
     * For example, type 2 gives true and type 1 gives false.
     */
    fun isTypeTwo(): Boolean {
        return 2 == type
    }
}
