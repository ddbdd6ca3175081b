/*
 * Holds one edit session's image paths and current image, whether an edit is applying, undo and
 * redo availability, usage flags, and initialization progress or error.
 */
package app.aldedex

data class AldeDexSessionState(
    val currentImagePath: String = "",
    val originPreviewPath: String = "",
    val current: AldeDexCurrentImageState = AldeDexCurrentImageState(),
    val compareImagePathForPage: String? = null,
    val isApplyingSubEdit: Boolean = false,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val hasDoEffect: Boolean = false,
    val hasCurrentSessionProUsage: Boolean = false,
    val isInitializing: Boolean = false,
    val isReady: Boolean = false,
    val initializeError: String? = null,
)
