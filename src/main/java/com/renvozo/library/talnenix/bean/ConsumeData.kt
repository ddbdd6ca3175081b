/*
 * Holds a single boolean "result" field read from a JSON response.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class ConsumeData(
    @SerializedName("result")
    var result:Boolean
)
