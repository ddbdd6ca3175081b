package com.renvozo.picchi.business.solratro.portraitdistinguish

import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishImageSize
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishPoint

internal object PortraitDistinguishCoordinateMapper {

    /**
     * Converts a point from the detection-input coordinate space to the
     * display-view coordinate space.
     *
     * Returns null when the detection image size or displayed image rect is
     * degenerate (zero or negative dimension).
     */
    fun mapDetectionPointToDisplay(
        point: PortraitDistinguishPoint,
        detectionImageSize: PortraitDistinguishImageSize,
        displayedImageRect: PortraitDistinguishLayoutRect,
        containerLeftPaddingPx: Float,
    ): PortraitDistinguishPoint? {
        // Detection size is checked first, so the divisions below never divide by zero.
        if (detectionImageSize.width <= 0 || detectionImageSize.height <= 0) return null
        val displayedWidth = displayedImageRect.right - displayedImageRect.left
        if (displayedWidth <= 0f) return null
        val displayedHeight = displayedImageRect.bottom - displayedImageRect.top
        if (displayedHeight <= 0f) return null

        // The padding shifts only x. Example: x=200 in a 1000-wide detection image shown 500 wide
        // at left 20 with padding 8 maps to 128.
        return PortraitDistinguishPoint(
            x = displayedWidth * point.x / detectionImageSize.width + displayedImageRect.left + containerLeftPaddingPx,
            y = displayedHeight * point.y / detectionImageSize.height + displayedImageRect.top,
        )
    }
}
