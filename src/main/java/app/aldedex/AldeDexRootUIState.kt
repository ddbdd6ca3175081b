/*
 * Immutable snapshot of the root edit screen: session startup progress or error, the open sub-edit
 * page and tab, undo, redo and compare controls, restore-brush availability, a cancellable loading
 * task, and screen-capture protection. The defaults describe a screen that is still initializing,
 * with nothing available.
 */
package app.aldedex

import com.renvozo.picchi.business.aldedex.model.AldeDexPage

data class AldeDexRootUIState(
    val isInitializing: Boolean = true,
    val isSessionReady: Boolean = false,
    val initErrorMessage: String? = null,
    val activeEditPage: AldeDexPage? = null,
    val selectedTabType: String = "RestoreBrush",
    val isApplyingSubEdit: Boolean = false,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val hiddenUndoRedo: Boolean = false,
    val hiddenCompare: Boolean = false,
    val compareEnable: Boolean = false,
    val isComparing: Boolean = false,
    val restoreBrushUnavailableMessage: String? = null,
    val isRestoreBrushAvailable: Boolean = false,
    val cancellableLoadingTask: AldeDexCancelableLoadingTask? = null,
    val shouldEnableScreenCaptureProtection: Boolean = false,
)
