/*
 * Models face detection progress as a closed set of states.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

sealed interface DetectionState {
    data object Pending : DetectionState
    data class Detecting(val attempt: Int) : DetectionState
    data object NoFace : DetectionState
    data class Success(val faceCount: Int) : DetectionState
    data object Failed : DetectionState

    /**
     * True for NoFace, Success and Failed; the when has no else, so any new state must be
     * classified here.
     */
    val isResolved: Boolean
        get() = when (this) {
            Pending,
            is Detecting -> false

            NoFace,
            is Success,
            Failed -> true
        }
}
