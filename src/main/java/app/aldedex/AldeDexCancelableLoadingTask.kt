package app.aldedex

import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType

/**
 * Loading state with request identity for cancelable overlays.
 *
 * @property type Which cancelable loading flow is active.
 * @property requestId Identity of the loading request.
 * @property message Loading message shown by the overlay.
 */
data class AldeDexCancelableLoadingTask(
    val type: AldeDexCancelableLoadingTaskType,
    val requestId: String,
    val message: String,
)
