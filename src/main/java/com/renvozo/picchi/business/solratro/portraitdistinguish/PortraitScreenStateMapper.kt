/*
 * Converts a face candidate into a face location assigned to the captured person. It copies the
 * candidate's identity, order and face data, and four list fields start empty.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceLocation
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPerson

/**
 * Maps a face candidate to a face location of [person], with the remaining lists left empty.
 */
class PortraitScreenStateMapper(val person: PortraitDistinguishPerson) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val candidate = value as PortraitDistinguishFaceCandidate
        // The arguments are positional: person id, input id, source id, face index and order, then
        // two empty lists, then face boxes, feature and extra boxes, then two more empty lists.
        // Their order must match the constructor.
        return PortraitDistinguishFaceLocation(
            person.id,
            candidate.inputId,
            candidate.sourceId,
            candidate.faceIndex,
            candidate.order,
            emptyList(),
            emptyList(),
            candidate.faceBoxes,
            candidate.faceFeature,
            candidate.extraFaceBoxes,
            emptyList(),
            emptyList(),
        )
    }
}
