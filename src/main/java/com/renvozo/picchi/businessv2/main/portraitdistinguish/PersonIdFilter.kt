/*
 * Predicate object for filtering candidates by personId; an empty allowedIds set rejects every
 * candidate.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

/**
 * 只保留 id 在 allowedIds 中的人脸候选。
 */
class PersonIdFilter(private val allowedIds: Set<String>) :
    (PortraitDistinguishFaceCandidate) -> Boolean {
    override fun invoke(candidate: PortraitDistinguishFaceCandidate): Boolean =
        candidate.personId in allowedIds
}
