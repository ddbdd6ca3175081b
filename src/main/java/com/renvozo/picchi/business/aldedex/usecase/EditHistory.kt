/*
 * Holds a session's undo and redo stacks of edit models and one mutable current model, and
 * publishes whether undo or redo is possible. The session calls resetToCurrent after construction.
 * When a page is applied, it pushes a copy of current, clears redo and calls updateCanUndoRedo.
 * setAdjustment edits current in place.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType

import app.aldedex.AdjustModel
import app.aldedex.CropModel
import app.aldedex.EditModel

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Width and height seed the crop rect as the whole image, for example 0, 0, 1080, 1920.
 */
class EditHistory(
    inputImage: String?,
    width: Float,
    height: Float,
) {

    // EditModel 的撤销/重做栈
    val undoStack = ArrayList<EditModel>()
    val redoStack = ArrayList<EditModel>()

    val canUndo = MutableStateFlow(false)

    val canUndoFlow: StateFlow<Boolean> = canUndo.asStateFlow()

    val canRedo = MutableStateFlow(false)

    val canRedoFlow: StateFlow<Boolean> = canRedo.asStateFlow()

    // 当前正在编辑的记录
    val current = EditModel(
        uuid = UUID.randomUUID().toString(),
        imageName = inputImage ?: "",
        originImageName = null,
        adjust = AdjustModel(0f, 0f, 0f, 0f),
        crop = CropModel(0f, AldeDexRatioType.Original.value, false, false, floatArrayOf(0f, 0f, width, height)),
        type = "None"
    )

    /**
     * The flows only change here, so every change to the stacks must be followed by this call.
     */
    fun updateCanUndoRedo() {
        // 初始状态之外至少还有一步，才允许撤回
        canUndo.value = undoStack.size > 1
        // Example: undoStack holding only the base snapshot gives false; the base plus one applied
        // step gives true.
        canRedo.value = redoStack.isNotEmpty()
    }

    /**
     * Leaves exactly one copy of current as the base entry that can never be undone.
     */
    fun resetToCurrent() {
        val state = current.copy()
        undoStack.clear()
        redoStack.clear()
        undoStack.add(state)
        updateCanUndoRedo()
    }

    /**
     * 直接将调整值写入 current 实例，不入历史栈
     */
    fun setAdjustment(value: Float, type: String) {
        // Unknown type strings change nothing.
        when (type) {
            "Brightness" -> current.adjust.brightness = value
            "Contrast" -> current.adjust.contrast = value
            "Saturation" -> current.adjust.saturation = value
            "Exposure" -> current.adjust.exposure = value
            "Rotate" -> current.crop.rotationDegree = value
        }
    }
}
