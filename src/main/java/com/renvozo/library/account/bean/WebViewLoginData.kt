/*
 * Holds login display settings that Gson fills from the JSON keys named in each @SerializedName,
 * with type choosing one of three layouts that the three predicate methods test.
 */
package com.renvozo.library.account.bean

import com.google.gson.annotations.SerializedName

class WebViewLoginData {

    /**
     * fullscreen / half / popup
     */
    @SerializedName("type")
    var type: String = "fullscreen"

    @SerializedName("source")
    var source: String = ""

    @SerializedName("halfSecondTitle")
    var halfSecondTitle: String = ""

    @SerializedName("popupTitleImage")
    var popupTitleImage: String = ""

    @SerializedName("popupCloseIcon")
    var closeIcon: String? = null // 弹窗关闭按钮

    /**
     * Gson fills this property from the key popupOtherTextColor, not from a key that matches the
     * property name.
     */
    @SerializedName("popupOtherTextColor")
    var popupCountdownTextColor: String? = null

    @SerializedName("popupOkBgColor")
    var popupOkBgColor: String? = null

    @SerializedName("popupOkTextColor")
    var popupOkTextColor: String? = null

    @SerializedName("popupOkText")
    var popupOkText: String? = null

    /**
     * Each check is an exact, case-sensitive string match, so any other type value makes all three
     * return false.
     */
    fun isFullScreen(): Boolean {
        return "fullscreen" == type
    }

    fun isPopup(): Boolean {
        return "popup" == type
    }

    fun isHalfScreen(): Boolean {
        return "half" == type
    }
}
