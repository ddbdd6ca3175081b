/*
 * A Gson model that maps JSON keys ty and st to type and open.
 */
package reporting

import com.google.gson.annotations.SerializedName

data class CCBean(
    @SerializedName("ty")
    val type: String = "",
    @SerializedName("st")
    val open: Int = 0,
)
