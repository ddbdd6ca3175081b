/*
 * Pairs an optional DeviceInfo with an optional GidToken, both null by default, and prints both in
 * toString.
 */
package com.bradalin.dart

data class GidResultBean(
    val gidInfoInternal: DeviceInfo? = null,
    val gidToken: GidToken? = null
) {
    override fun toString(): String {
        return "GidResBean(gidInfoInternal=$gidInfoInternal, gidToken=$gidToken)"
    }
}
