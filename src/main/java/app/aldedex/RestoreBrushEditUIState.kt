/*
 * Default restore-brush editor settings: Erase mode, canRecover false, brushSize 0.5, opacity 1,
 * hardness 0.6.
 */
package app.aldedex

import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode

data class RestoreBrushEditUIState(
    val brushMode: RestoreBrushBrushMode = RestoreBrushBrushMode.Erase,
    val canRecover: Boolean = false,
    val brushSize: Float = 0.5f,
    val brushOpacity: Float = 1f,
    val brushHardness: Float = 0.6f,
)
