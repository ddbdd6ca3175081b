/*
 * Treats two face candidates as the same person when the face kit core's similarity between their
 * feature vectors reaches the configured same-person threshold.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper

object FaceCandidateMatcher {
    fun isSameFace(
        left: PortraitDistinguishFaceCandidate,
        right: PortraitDistinguishFaceCandidate
    ): Boolean {
        // If either vector is empty, the result is no match, and neither the config nor the
        // similarity is computed.
        if (left.featureVector.isEmpty() || right.featureVector.isEmpty()) return false
        val threshold = ConfigConvertHelper.getDistinguishPortraitsConfig().samePersonThreshold
        val similarity =
            Picchi.faceKitCore.computeSimilarity(left.featureVector, right.featureVector)
        // Inclusive: similarity exactly at the threshold counts as the same face.
        return similarity >= threshold
    }
}
