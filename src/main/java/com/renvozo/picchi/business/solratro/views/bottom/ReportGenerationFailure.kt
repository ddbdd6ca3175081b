package com.renvozo.picchi.business.solratro.views.bottom

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.ErrorType
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroTracker
import agent.display.ConversationViewState
import agent.display.ErrorInfo

private fun reportGenerationFailure(
    errorInfo: ErrorInfo,
    canvasUIState: ConversationViewState
) {
    // Only generation failures are reported; other error types send no event.
    if (errorInfo.errorType == ErrorType.GenerationFailed) {
        // The tracker takes this flag as the string "1" or "0", not a Boolean.
        val hasImage = if (errorInfo.shouldShowImagePickerSection) "1" else "0"
        val image_type = Picchi.analyticsReporter.getImageTypeForProject(canvasUIState.currentProjectId)
        SolraTroTracker.trackErrorEvent("2", hasImage, image_type)
    }
}
