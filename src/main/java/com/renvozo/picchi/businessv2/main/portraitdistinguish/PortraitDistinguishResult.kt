/*
 * Outcome of a portrait-distinguish run: no face, failure, or success carrying the face
 * candidates.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

sealed interface PortraitDistinguishResult {
    data object NoFace : PortraitDistinguishResult
    data object Failure : PortraitDistinguishResult
    data class Success(val candidates: List<PortraitDistinguishFaceCandidate>) : PortraitDistinguishResult
}
