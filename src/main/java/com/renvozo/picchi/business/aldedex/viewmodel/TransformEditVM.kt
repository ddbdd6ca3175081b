/*
 * Backs the crop and transform panel. Rotation, ratio and flip changes are written into the
 * current crop of the session's edit history, then a render model is pushed and session state is
 * synced. applyTransform handles item taps: flips act at once and are not kept as the selected
 * item, while Rotate and Size become the selected tab. init runs it for the default item.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.business.aldedex.usecase.handler.EditHandler
import app.editreport.EditAnalytics
import app.aldedex.CropEditUIState
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.parseMenuType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class TransformEditVM : ViewModel() {
    private val session = AldeDexSessionUseCase
    private val _uiState = MutableStateFlow(CropEditUIState())
    val uiState = _uiState.asStateFlow()

    init { applyTransform(_uiState.value.selectedItem) }

    fun applyTransform(type: String) {
        EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), type)
        // Before the session is ready, no sub-type or flip is applied, but a Rotate or Size tap
        // still updates the selection.
        if (AldeDexSessionUseCase.stateFlow.value.isReady) {
            parseMenuType(type)?.let { menuType: EditMenuType ->
                AldeDexSessionUseCase.renderUseCase?.selectSubType(menuType)
                if (menuType is EditMenuType.Edit && menuType.subType == EditMenuType.EditSubType.Flip) {
                    // With no history the crop is untouched, yet the flip branch still syncs
                    // state.
                    AldeDexSessionUseCase.editHistory?.current?.crop?.let {
                        // Mirroring also mirrors the rotation direction.
                        when (type) {
                            "HorizontalFlip" -> {
                                // Example: horizontalFlip false with rotation 15 becomes true with
                                // -15; a second tap restores false and 15.
                                it.horizontalFlip = !it.horizontalFlip
                                it.rotationDegree = -it.rotationDegree
                            }

                            "VerticalFlip" -> {
                                it.verticalFlip = !it.verticalFlip
                                it.rotationDegree = -it.rotationDegree
                            }
                        }
                    }
                    AldeDexSessionUseCase.editHistory?.let {
                        // Sent after the crop change, with the flip type passed as the item key.
                        AldeDexSessionUseCase.renderUseCase?.updateModel(
                            with(AldeDexSessionUseCase) { it.current.toRenderModel() },
                            null,
                            type,
                        )
                    }
                    AldeDexSessionUseCase.syncState()
                }
            }
        }
        // Flip items are one-shot actions, so the selected tab does not change for them.
        if (type == "Rotate" || type == "Size") {
            _uiState.update { it.copy(selectedItem = type) }
        }
    }

    /** Rotation ruler: the crop's angle, rendered at once. */
    fun updateRotation(degree: Float) {
        val history = AldeDexSessionUseCase.editHistory ?: return
        // The crop is changed before the render model is built, so the model carries the new
        // angle.
        history.current.crop.rotationDegree = degree
        AldeDexSessionUseCase.renderUseCase?.updateModel(
            with(AldeDexSessionUseCase) { history.current.toRenderModel() }, degree, "Rotate",
        )
        AldeDexSessionUseCase.syncState()
    }

    /** Ratio row: the crop frame keeps the chosen ratio. */
    fun switchRatioType(type: AldeDexRatioType) {
        _uiState.update { it.copy(selectedRatio = type) }
        // Both the stored crop and an EditHandler get the ratio; any other handler sees only the
        // stored value.
        AldeDexSessionUseCase.editHistory?.current?.crop?.ratioType = type.value
        (AldeDexSessionUseCase.renderUseCase?.currentHandler as? EditHandler)?.setRatio(type)
        AldeDexSessionUseCase.syncState()
    }

    fun cancel() = AldeDexSessionUseCase.cancelPageQuietly(AldeDexPage.Crop)

    fun apply() = AldeDexSessionUseCase.applyPage(AldeDexPage.Crop)
}
