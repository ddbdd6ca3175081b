package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * All remote configs of an app. A 304 error code means the config has not changed since the
 * stored etag.
 */
data class GetConfigAllData(
    @SerializedName("error_code")
    var error_code: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("data")
    var data: Data? = null
) {
    data class Data(
        @SerializedName("etag")
        var etag: String = "",
        @SerializedName("is_etag_not_change")
        var is_etag_not_change: Boolean = false,
        @SerializedName("configs")
        var configs: List<Config> = emptyList()
    )

    /**
     * One config entry: its key, the scene it belongs to and its JSON value.
     */
    data class Config(
        @SerializedName("key")
        var key: String = "",
        @SerializedName("scene_biz_code")
        var scene_biz_code: String = "",
        @SerializedName("value")
        var value: String = ""
    )
}
