/*
 * Bundles ten boolean flags and one person count into a single immutable value. Because it is a
 * data class, inputs with the same fields are equal and hash alike.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

data class PortraitDistinguishButtonVisibilityInput(
    val isDetectionComplete: Boolean,
    val personCount: Int,
    val isKeyboardVisible: Boolean,
    val isEditMode: Boolean,
    val isDeletionPending: Boolean,
    val isProjectIdle: Boolean,
    val isCompareAvailable: Boolean,
    val isLearnTaPanelVisible: Boolean,
    val hasCurrentCreatorDnaTask: Boolean,
    val isLiveCreatorDnaMode: Boolean,
    val isFeatureEnabled: Boolean,
)
