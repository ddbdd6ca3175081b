/*
 * Holds one CommercialQuota for images and one for live photos, with built-in defaults in DEFAULT.
 */
package com.renvozo.picchi.businessv2.album

data class CommercialQuotaConfig(
    val image: CommercialQuota,
    val livePhoto: CommercialQuota,
) {
    /**
     * Matches by flag equality, so a combined type such as flags 0b011 matches neither and returns
     * null.
     */
    fun quotaFor(mediaType: MediaType): CommercialQuota? {
        return when {
            mediaType == MediaType.IMAGE -> image
            mediaType == MediaType.LIVE_PHOTO -> livePhoto
            else -> null
        }
    }

    companion object {
        val DEFAULT = CommercialQuotaConfig(
            image = CommercialQuota(nonMember = 4, standardMember = 18, premiumMember = 24),
            livePhoto = CommercialQuota(nonMember = 1, standardMember = 9, premiumMember = 18),
        )
    }
}
