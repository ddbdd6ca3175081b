/*
 * Serializable response holding area_type and area_cc, with the declared defaults used when a
 * field is absent.
 */
package http.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renvozo.picchi.foundation.http.bean.ServiceCcRes")
data class ServiceCcRes(
    @SerialName("area_type")
    val type:Int = 1,
    @SerialName("area_cc")
    val countryCode:String = ""
)
