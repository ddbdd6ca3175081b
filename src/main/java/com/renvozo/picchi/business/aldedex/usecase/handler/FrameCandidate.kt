/*
 * Holds a frame rectangle together with an area value that is stored separately from it.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.RectF

internal data class FrameCandidate(
    val frame: RectF,
    val area: Float
)
