/*
 * Quota numbers for the three membership tiers, for one media kind.
 */
package com.renvozo.picchi.businessv2.album

data class CommercialQuota(
    val nonMember: Int,
    val standardMember: Int,
    val premiumMember: Int,
)
