package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.usecase.RedoAction
import com.renvozo.picchi.business.aldedex.usecase.StateFlowUpdater
import com.renvozo.picchi.business.aldedex.usecase.UndoAction
import app.editor.EditModel

/**
 * Contract for one native edit tool. Loading, applying and preview rendering are suspend calls, so
 * they must be called from a coroutine.
 */
internal interface AldeDexHandler {

    suspend fun loadBitmap(): Bitmap?

    fun setMenuType(menuType: EditMenuType)

    fun setEnabled(enabled: Boolean)

    fun setRenderCallback(callback: StateFlowUpdater)

    fun setEventCallback(enableUndo: Boolean, onUndoClick: UndoAction?)

    fun updateShapeCallback(enabled: Boolean, callback: RedoAction?)

    fun reset()

    fun onMenuItemSelected(model: EditModel, value: Float?, action: String)

    fun setStrength(strength: Float)

    /**
     * Defaults to true, so a handler can report itself inactive only by overriding this.
     */
    fun isActive(): Boolean = true

    fun isAvailable(): Boolean

    fun isRunning(): Boolean

    suspend fun applyBitmap(bitmap: Bitmap)

    suspend fun renderPreview(
        manager: MTIKManager,
        display: MTIKDisplayView,
        width: Int,
        height: Int,
        menuType: EditMenuType
    )
}
