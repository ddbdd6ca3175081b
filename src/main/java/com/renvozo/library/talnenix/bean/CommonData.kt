package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

/**
 * Plain yes/no answer of the subscription server.
 */
class CommonData {
    @SerializedName("result")
    var result: Boolean = false
}
