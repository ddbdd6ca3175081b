/*
 * Has the same two fields as FrameCandidate, and its toString prints under the name
 * FrameCandidate.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.RectF

internal data class FrameCandidateAlt(
    val frame: RectF,
    val area: Float
) {
    override fun toString(): String = "FrameCandidate(frame=$frame, area=$area)"
}
