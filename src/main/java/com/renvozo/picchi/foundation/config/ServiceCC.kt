/*
 * An immutable pairing of an integer type with a country code string.
 */
package com.renvozo.picchi.foundation.config

data class ServiceCC(val type: Int, val countryCode: String)
