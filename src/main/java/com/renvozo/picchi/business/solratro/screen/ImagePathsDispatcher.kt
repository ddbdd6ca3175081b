/*
 * Routes picked image paths by the current canvas view. Outside the single-image view the whole
 * list goes to onPathsSelected, and inside it only the count goes to onSelectedCount. A toast is
 * shown in both cases.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.R
import agent.display.CanvasState
import agent.display.ConversationViewState
import toast.ToastUtil

class ImagePathsDispatcher(
    private val onPathsSelected: (List<String>) -> Unit,
    private val onSelectedCount: (Int) -> Unit,
    private val uiState: State<CanvasState?>,
) : (List<String>) -> Unit {
    override fun invoke(p1: List<String>) {
        // Requires uiState to hold CanvasState.Ready, because any other value, null included,
        // makes this cast throw.
        val canvasUIState = (uiState.value as CanvasState.Ready).canvasUIState
        if (canvasUIState !is ConversationViewState.MultiImageSingleView) {
            onPathsSelected(p1)
        } else {
            onSelectedCount(p1.size)
        }
        ToastUtil.show(R.string.picchi_use_input_image_toast)
    }
}
