package com.renvozo.webview.core

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * One value that a page keeps in LocalStorageManager: its scope and key, the value, who wrote it
 * and when, and when it expires (0 = never; age, in seconds, sets it on write).
 */
class LocalStorage : UnProguard {
    @SerializedName("scope")
    var scope: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("value")
    var value: String = ""

    @SerializedName("age")
    var age: Int = 0

    @SerializedName("updateBy")
    var updateBy: String? = null

    @SerializedName("createdDate")
    var createdDate: Long = System.currentTimeMillis()

    @SerializedName("expiredDate")
    var expiredDate: Long = 0

    @SerializedName("updatedDate")
    var updatedDate: Long = System.currentTimeMillis()
}
