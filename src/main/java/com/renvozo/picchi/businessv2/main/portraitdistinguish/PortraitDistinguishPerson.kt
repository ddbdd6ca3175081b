/*
 * Groups face candidates under one id, with one candidate kept as representative.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishPerson(
    val id: String,
    val representative: PortraitDistinguishFaceCandidate,
    val contributions: List<PortraitDistinguishFaceCandidate>
)
