/*
 * Picks the navigation button type for a canvas. Single-image and grid views get Home, and a
 * single conversation opened from a multi-image set gets Back.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.ConversationViewState
import agent.display.NavUiState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.business.solratro.model.NavBtnType

object NavButtonUseCase : BaseComposeHolder() {
    fun buildNavButtonState(
        canvasUIState: ConversationViewState
    ): NavUiState {
        // This when has no else branch, so a new ConversationViewState subtype will not compile
        // until it is mapped here.
        val navBtnType = when (canvasUIState) {
            is ConversationViewState.SingleImage -> NavBtnType.Home
            is ConversationViewState.MultiImageGrid -> NavBtnType.Home
            is ConversationViewState.MultiImageSingleView -> NavBtnType.Back
        }
        return NavUiState(navBtnType)
    }

}
