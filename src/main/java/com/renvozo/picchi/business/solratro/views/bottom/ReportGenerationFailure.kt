/*
 * Sends a retry exposure event for generation failures, tagged with the image picker flag and the
 * current project's image type.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.solratro.model.ErrorType
import com.renvozo.picchi.business.solratro.viewmodel.trackRetryExposure
import agent.display.ConversationViewState
import agent.display.ErrorInfo

internal fun reportGenerationFailure(
    errorInfo: ErrorInfo,
    canvasUIState: ConversationViewState
) {
    // Any other error type reports nothing.
    if (errorInfo.errorType == ErrorType.GenerationFailed) {
        // Passed on as the string "1" or "0".
        val hasImage = if (errorInfo.shouldShowImagePickerSection) "1" else "0"
        val image_type = AnalyticsReporter.getImageTypeForProject(canvasUIState.currentProjectId)
        trackRetryExposure("2", hasImage, image_type)
    }
}
