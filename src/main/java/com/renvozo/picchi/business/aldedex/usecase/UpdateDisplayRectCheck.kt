/*
 * Returns null when the current handler is not a BaseFilterHandler, and Unit otherwise, including
 * when it has no display view.
 */
package com.renvozo.picchi.business.aldedex.usecase

import android.graphics.RectF
import com.renvozo.picchi.business.aldedex.usecase.handler.BaseFilterHandler

internal fun AldeDexRenderUseCase.checkDisplayRect(): Unit? {
    val handler = currentHandler as? BaseFilterHandler<*> ?: return null
    val displayView = handler.displayView ?: return Unit
    val displayRect = displayView.let { view ->
        val rect = view.texRectInDisplayView()
        // When the texture rect is null or empty and the view has been laid out, the full view
        // bounds are used instead, so a 1080x720 view gives RectF(0, 0, 1080, 720).
        if ((rect == null || rect.isEmpty) && view.width > 0 && view.height > 0) RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()) else rect
    }
    return Unit
}
