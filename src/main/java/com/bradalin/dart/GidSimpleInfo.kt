/*
 * Holds a GID together with the device model it was recorded on, with Gson mapping both to short
 * keys.
 */
package com.bradalin.dart

import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class GidSimpleInfo(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("dm")
    private val deviceModel: String = Build.MODEL
) {
    /**
     * A record made on another model, or one with an empty id, is rejected.
     */
    fun matchesDevice(): Boolean {
        return TextUtils.equals(deviceModel, Build.MODEL) && !id.isNullOrEmpty()
    }

    override fun toString(): String {
        return "GidSimpleInfo(id=$id, dm=$deviceModel)"
    }
}
