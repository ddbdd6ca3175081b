/*
 * Maps each VipMemberType to a short text label: free, vip or svip.
 */
package com.renvozo.picchi.foundation.service

fun toLabel(memberType: VipMemberType): String = when (memberType) {
    VipMemberType.NON_MEMBER -> "free"
    VipMemberType.STANDARD_MEMBER -> "vip"
    VipMemberType.PREMIUM_MEMBER -> "svip"
}
