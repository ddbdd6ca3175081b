/*
 * Holds a token with its state and lifetime, stamped with a creation time and device model so that
 * isValid can reject it later.
 */
package com.bradalin.dart

import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class GidToken(
    @SerializedName("st")
    val state: Short,
    @SerializedName("ex")
    private val expireMillis: Long,
    @SerializedName("tk")
    val token: String,
    @SerializedName("cs")
    private val createdMillis: Long = System.currentTimeMillis(),
    @SerializedName("dm")
    private val deviceModel: String = Build.MODEL,
) {
    /**
     * For example, with createdMillis 1000 and expireMillis 500, the token is valid only while the
     * current time is below 1500. It is also invalid on a different device model.
     */
    val isValid: Boolean
        get() = TextUtils.equals(deviceModel, Build.MODEL) && createdMillis + expireMillis > System.currentTimeMillis()

    override fun toString(): String {
        return "GidToken(state=$state, ex=$expireMillis, tk=$token, cs=$createdMillis, dm=$deviceModel)"
    }
}
