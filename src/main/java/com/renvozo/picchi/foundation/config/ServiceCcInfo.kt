package com.renvozo.picchi.foundation.config

/**
 * Built from a successful fetch; on error null is stored instead.
 */
data class ServiceCcInfo(
    val type: Int,
    val countryCode: String,
){
    // Printed under the "ServiceCC" label in logs
    override fun toString(): String {
        return "ServiceCC(type=$type, countryCode=$countryCode)"
    }
}
