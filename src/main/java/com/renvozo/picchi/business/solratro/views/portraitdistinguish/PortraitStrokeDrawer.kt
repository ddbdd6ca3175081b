/*
 * Draws face contour outlines over an image that is shown centered in the draw area. invoke first
 * works out the rectangle the image occupies from aspectRatio and fitWidth. For each face, it maps
 * two ranges of detection points into that rectangle through PortraitDistinguishCoordinateMapper.
 * The two contours are stroked with a color that depends on whether the face's personId is in
 * selectedFaceIds.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishCoordinateMapper
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishLayoutRect
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceLocation
import kotlin.math.min

class PortraitStrokeDrawer(
    val aspectRatio: Float,
    val fitWidth: Boolean,
    val faces: List<PortraitDistinguishFaceLocation>,
    val selectedFaceIds: Set<String>,
    val strokeWidth: Float,
) : (DrawScope) -> Unit {
    override fun invoke(
        scope: DrawScope,
    ) {
        val areaWidth = scope.size.width
        val areaHeight = scope.size.height
        // The image is treated as aspectRatio by 1, and both sides are scaled by the same
        // displaySize. The result is centered, so left and right are equal distances from the
        // area's edges.
        val layoutRect = if (areaWidth > 0f && areaHeight > 0f && aspectRatio > 0.0f) {
            val width: Float = aspectRatio
            val height: Float = 1.0f
            val displaySize = if (fitWidth) {
                // With fitWidth the larger scale wins and the image covers the area, possibly
                // overflowing it. Otherwise the smaller scale keeps it inside. For example, take a
                // 400 by 400 area with aspectRatio 0.5, which gives the candidate scales 800 and
                // 400. With fitWidth, displaySize is 800, giving the rect (0, -200, 400, 600).
                // Without it, displaySize is 400, giving the rect (100, 0, 300, 400).
                maxOf(areaWidth / width, areaHeight / height)
            } else {
                min(areaWidth / width, areaHeight / height)
            }
            val renderedWidth: Float = width * displaySize
            val renderedHeight: Float = height * displaySize
            PortraitDistinguishLayoutRect(
                left = (areaWidth - renderedWidth) / 2.0f,
                top = (areaHeight - renderedHeight) / 2.0f,
                right = (areaWidth + renderedWidth) / 2.0f,
                bottom = (areaHeight + renderedHeight) / 2.0f
            )
        } else {
            // A zero-sized rect is used when the area or aspectRatio is not positive. The size
            // check below then skips every face, so nothing is drawn.
            PortraitDistinguishLayoutRect(
                left = 0.0f,
                top = 0.0f,
                right = 0.0f,
                bottom = 0.0f
            )
        }
        for (face in faces) {
            val detectionImageSize = face.detectionImageSize
            val nonNormalizedFacePoints = face.nonNormalizedFacePoints
            // Index 29 is read below, so a face needs at least 30 points. A face with fewer
            // points, or with an empty detection size, is skipped.
            if (detectionImageSize.width <= 0 || detectionImageSize.height <= 0 || nonNormalizedFacePoints.size <= 29) {
                continue
            }
            if (layoutRect.right - layoutRect.left <= 0.0f || layoutRect.bottom - layoutRect.top <= 0.0f) {
                continue
            }
            // Points 3..13 and 18..29 form two contours, shifted 1dp in opposite directions
            val mappedLeftContour = mutableListOf<Offset>()
            // The 1dp shift is converted to pixels with the scope's density. The left contour gets
            // the negative value and the right contour the positive one.
            val outwardOffset = scope.toPx(Dp(1f))
            for (index in 3..13) {
                val point = PortraitDistinguishCoordinateMapper.mapDetectionPointToDisplay(
                    detectionPoint = nonNormalizedFacePoints[index],
                    detectionImageSize = detectionImageSize,
                    layoutRect = layoutRect,
                    outwardOffset = -outwardOffset
                )
                // The mapper may return null for a point. Such points are dropped, which makes the
                // count check further down fail.
                if (point != null) {
                    mappedLeftContour.add(Offset(point.x, point.y))
                }
            }
            val mappedRightContour = mutableListOf<Offset>()
            for (index in 18..29) {
                val point = PortraitDistinguishCoordinateMapper.mapDetectionPointToDisplay(
                    detectionPoint = nonNormalizedFacePoints[index],
                    detectionImageSize = detectionImageSize,
                    layoutRect = layoutRect,
                    outwardOffset = outwardOffset
                )
                if (point != null) {
                    mappedRightContour.add(Offset(point.x, point.y))
                }
            }
            // Only drawn when every contour point could be mapped
            if (mappedLeftContour.size == 11 && mappedRightContour.size == 12) {
                // A selected face is stroked with borderColor and every other face with
                // translucentWhite; both contours of one face share the color.
                val strokeColor = if (selectedFaceIds.contains(face.personId)) {
                    borderColor
                } else {
                    translucentWhite
                }
                // strokeWidth is taken in dp and converted to pixels. The round cap and join below
                // give the contour ends and corners rounded shapes.
                val strokeWidthPx = scope.toPx(Dp(strokeWidth))
                scope.drawPath(
                    path = mappedLeftContour.contourToPath(),
                    color = strokeColor,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )
                scope.drawPath(
                    path = mappedRightContour.contourToPath(),
                    color = strokeColor,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )
            }
        }
    }
}
