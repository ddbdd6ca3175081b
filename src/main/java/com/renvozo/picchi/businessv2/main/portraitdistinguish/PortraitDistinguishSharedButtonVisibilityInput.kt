/*
 * Bundles nine boolean flags and a person count into one immutable value whose generated equals
 * compares every field.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishSharedButtonVisibilityInput(
    val isDetectionComplete: Boolean,
    val personCount: Int,
    val isKeyboardVisible: Boolean,
    val isEditMode: Boolean,
    val isDeletionPending: Boolean,
    val isProjectIdle: Boolean,
    val isCompareAvailable: Boolean,
    val isCreatorDnaContextVisible: Boolean,
    val hasCurrentCreatorDnaTask: Boolean,
    val isFeatureEnabled: Boolean
)
