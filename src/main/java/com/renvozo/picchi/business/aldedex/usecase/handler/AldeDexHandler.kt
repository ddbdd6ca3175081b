/*
 * Declares the contract an edit tool handler offers its host. It covers loading, applying and
 * fetching bitmaps; picking a menu type, item or strength; undo and redo with an icon-refresh
 * callback; and rendering a preview into an MTIKDisplayView at a given size. The suspend members
 * must run inside a coroutine, while the rest are plain calls.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import app.editor.EditModel

interface AldeDexHandler {

    suspend fun loadBitmap(): Bitmap?

    fun setMenuType(type: EditMenuType)

    fun setEnabled(enabled: Boolean)

    fun setRenderCallback(listener: ((Boolean) -> Unit)?)

    /** Undo: runs the last step back when isRedo (the undo flag read before) holds, then calls back. */
    fun setEventCallback(isRedo: Boolean, updateActionIcon: () -> Unit)

    /** Redo: the counterpart of setEventCallback. */
    fun updateShapeCallback(isRedo: Boolean, updateActionIcon: () -> Unit)

    fun reset()

    fun onMenuItemSelected(model: EditModel, value: Float?, key: String?)

    fun setStrength(strength: Float)

    /**
     * Defaults to true, so any handler that does not override it reports itself active.
     */
    fun isActive(): Boolean = true

    fun isAvailable(): Boolean

    fun isRunning(): Boolean

    suspend fun applyBitmap(bitmap: Bitmap?)

    suspend fun fetchResultBitmap(): Bitmap?

    suspend fun setSourceImageAfterApply(bitmap: Bitmap?)

    suspend fun renderPreview(
        manager: MTIKManager,
        display: MTIKDisplayView,
        width: Int,
        height: Int,
        menuType: EditMenuType
    )
}
