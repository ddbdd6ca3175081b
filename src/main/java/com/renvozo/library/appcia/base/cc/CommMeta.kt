/*
 * Gson maps a JSON response's numeric "code" and text "msg" into this pair.
 */
package com.renvozo.library.appcia.base.cc

import com.google.gson.annotations.SerializedName

data class CommMeta(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
)
