/*
 * Holds a source number and an auto-enhance flag for one album membership request.
 */
package com.renvozo.picchi.business.album.viewmodel

data class AlbumMembershipRequest(
    val source: Int,
    val isAutoEnhance: Boolean,
)
